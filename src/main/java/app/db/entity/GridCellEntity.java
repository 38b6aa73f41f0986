/*
 * Places one item in a grid page at an int position and can absorb a newer copy of the same cell
 * through Mergeable. Rows are matched by clientId, which getKey returns. mergeFrom keeps whichever
 * copy has the larger updateTime, so as long as the copies' times differ, the order in which they
 * arrive does not change the result.
 */
package app.db.entity;

/**
 * A cell of an item grid page (table DBGRID_CELL).
 */
public class GridCellEntity implements Mergeable<GridCellEntity> {
    private String clientId;
    private long serverId;
    private String pageId;
    private String itemCid;
    private int position;
    private boolean enabled;
    private boolean needSync;
    /**
     * updateTime decides every merge, so a setter call that lowers it lets an older copy win the
     * next merge.
     */
    private long updateTime;
    private long addTime;
    private String clientData;
    private int itemType;

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public long getServerId() {
        return serverId;
    }

    public void setServerId(long serverId) {
        this.serverId = serverId;
    }

    public String getPageId() {
        return pageId;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public String getItemCid() {
        return itemCid;
    }

    public void setItemCid(String itemCid) {
        this.itemCid = itemCid;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean getNeedSync() {
        return needSync;
    }

    public void setNeedSync(boolean needSync) {
        this.needSync = needSync;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * The merge key is the clientId, so two cells with the same clientId count as the same row.
     */
    @Override
    public String getKey() {
        return clientId;
    }

    /** Takes the other row's values when it was updated later. */
    @Override
    public void mergeFrom(GridCellEntity other) {
        // Copies only when the other copy is strictly newer. With updateTime 100 here and 150
        // there, every listed field is replaced; at 150 against 150, nothing changes. A null other
        // is ignored, and clientId, addTime and clientData are never copied.
        if (other != null && updateTime < other.updateTime) {
            serverId = other.serverId;
            pageId = other.pageId;
            itemCid = other.itemCid;
            position = other.position;
            itemType = other.itemType;
            enabled = other.enabled;
            needSync = other.needSync;
            updateTime = other.updateTime;
        }
    }

    /**
     * The cell caches no relations, so there is nothing to drop.
     */
    @Override
    public void reset() {
    }

    public long getAddTime() {
        return addTime;
    }

    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }

    public String getClientData() {
        return clientData;
    }

    public void setClientData(String clientData) {
        this.clientData = clientData;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}
