/*
 * Gson model linking an item to a modifier set by their client ids, with its order and active
 * flag.
 */
package app.modifier.model;

import com.google.gson.annotations.SerializedName;

import base.SyncEntity;

public class ModifierItemLink extends SyncEntity {

    @SerializedName("item_cid")
    public String itemClientId;

    @SerializedName("mod_set_cid")
    public String modSetClientId;

    @SerializedName("sequence")
    public int sequence;

    @SerializedName("is_active")
    public boolean isActive;

    /**
     * Copies the inherited sync fields, then the four own fields; a null copy leaves this object
     * unchanged.
     */
    public void copyFrom2(ModifierItemLink copy) {
        if (copy == null) {
            return;
        }
        super.copyFrom(copy);
        this.itemClientId = copy.itemClientId;
        this.modSetClientId = copy.modSetClientId;
        this.sequence = copy.sequence;
        this.isActive = copy.isActive;
    }

    /**
     * Sets only the set id; the item id stays null until filled in.
     */
    public ModifierItemLink(String modSetClientId) {
        this.modSetClientId = modSetClientId;
    }

    public ModifierItemLink() {
    }
}
