/*
 * Tile display data for an item: name, color, image change and version. Its copy deep-copies the
 * image and carries the base fields over through the SyncEntity constructor.
 */
package app.item.model;

import com.google.gson.annotations.SerializedName;

import base.FileChange;
import base.SyncEntity;

public class ItemTile extends SyncEntity {

    @SerializedName("item_cid")
    public String itemId;

    @SerializedName("name")
    public String name;

    @SerializedName("image_data")
    public FileChange imageData;

    @SerializedName("color")
    public int color;

    @SerializedName("version")
    public long version;

    public ItemTile() {
        // The name starts empty rather than null.
        name = "";
    }

    public ItemTile copy() {
        ItemTile cpy = new ItemTile(this);
        cpy.name = name;
        if (imageData != null) {
            // A new FileChange is filled from the original, so the copy doesn't share the image
            // object.
            cpy.imageData = new FileChange();
            cpy.imageData.copyFrom(this.imageData);
        }
        cpy.color = color;
        cpy.version = version;
        cpy.itemId = itemId;
        return cpy;
    }


    public ItemTile(SyncEntity entity) {
        super(entity);
    }
}
