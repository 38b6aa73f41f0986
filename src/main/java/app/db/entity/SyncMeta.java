/*
 * Sync bookkeeping record that pairs a string server id with a string local id, plus deleted and
 * dirty flags and two timestamps. The full constructor sets all six fields in declaration order.
 * The setters store values unchecked, so no order between updatedAt and syncedAt is kept.
 */
package app.db.entity;

public class SyncMeta {
    private String serverId;
    private String localId;
    private boolean deleted;
    private long updatedAt;
    private long syncedAt;
    private boolean dirty;

    public SyncMeta(String serverId, String localId, boolean deleted, long updatedAt, long syncedAt, boolean dirty) {
        this.serverId = serverId;
        this.localId = localId;
        this.deleted = deleted;
        this.updatedAt = updatedAt;
        this.syncedAt = syncedAt;
        this.dirty = dirty;
    }

    /**
     * Ids stay null, flags false and timestamps 0.
     */
    public SyncMeta() {

    }


    public long getSyncedAt() {
        return syncedAt;

    }

    public boolean isDirty() {
        return dirty;

    }

    public boolean isDeleted() {
        return deleted;

    }

    public String getServerId() {
        return serverId;

    }

    public String getLocalId() {
        return localId;

    }

    public long getUpdatedAt() {
        return updatedAt;

    }

    public void setSyncedAt(long syncedAt) {
        this.syncedAt=syncedAt;

    }

    public void setDirty(boolean dirty) {
        this.dirty=dirty;

    }

    public void setDeleted(boolean deleted) {
        this.deleted=deleted;

    }

    public void setServerId(String serverId) {
        this.serverId=serverId;

    }

    public void setLocalId(String localId) {
        this.localId=localId;

    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt=updatedAt;

    }
}
