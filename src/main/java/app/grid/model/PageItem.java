/*
 * One cell of a page group: it points at an object by client id and type, names its page and holds
 * its position, with Gson mapping each field from a snake_case key.
 */
package app.grid.model;

import com.google.gson.annotations.SerializedName;

import base.SyncEntity;

public class PageItem extends SyncEntity {
    @SerializedName("object_cid")
    public String itemId;

    @SerializedName("object_type")
    public Integer itemType;

    @SerializedName("page_cid")
    public String pageId;

    @SerializedName("sequence")
    public Integer sequence;

    public PageItem() {

    }

    /**
     * itemType and pageId stay null with this constructor.
     */
    public PageItem(String itemId, int sequence) {
        this.itemId = itemId;
        this.sequence = sequence;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    /**
     * Runs the base merge first. Then, when other is non-null, it copies each field the remote
     * sets and keeps the local value of each one the remote leaves null; other must be a PageItem.
     */
    @Override
    public void updateIfNewer(SyncEntity other) {
        super.updateIfNewer(other);
        if (other == null) {
            return;
        }
        PageItem remote = (PageItem) other;
        if (remote.itemId != null) {
            itemId = remote.itemId;
        }
        if (remote.itemType != null) {
            itemType = remote.itemType;
        }
        if (remote.pageId != null) {
            pageId = remote.pageId;
        }
        if (remote.sequence != null) {
            sequence = remote.sequence;
        }
    }
}
