/*
 * Holds one area row as private fields, each with a getter and a setter that store or return it as
 * given; nothing is checked, derived or defaulted beyond Java's zero, false and null, so every
 * rule about these values lives in the code that fills, stores and syncs the row.
 */
package app.db.entity;

/**
 * An area that groups tables (table DBTABLE_AREA_DATA).
 */
public class AreaEntity {
    /**
     * Read and written only through its accessors; unlike the cart entities, this class has no
     * getKey or merge step, so two copies of an area are never reconciled here.
     */
    private String clientId;
    private String name;
    private boolean enabled;
    private int sortKey;
    private long serverId;
    private long updTime;
    private long addTime;
    private String clientData;
    private boolean dirty;
    private String imageContent;
    private String imagePath;
    private int imageAction;

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * This boolean getter is named getEnabled while the dirty flag uses isDirty, so code that
     * finds properties by accessor name sees both spellings.
     */
    public boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public int getSortKey() {
        return sortKey;
    }

    public void setSortKey(int sortKey) {
        this.sortKey = sortKey;
    }

    public long getServerId() {
        return serverId;
    }

    public void setServerId(long serverId) {
        this.serverId = serverId;
    }

    public long getUpdTime() {
        return updTime;
    }

    public void setUpdTime(long updTime) {
        this.updTime = updTime;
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

    public boolean isDirty() {
        return dirty;
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    public String getImageContent() {
        return imageContent;
    }

    public void setImageContent(String imageContent) {
        this.imageContent = imageContent;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public int getImageAction() {
        return imageAction;
    }

    public void setImageAction(int imageAction) {
        this.imageAction = imageAction;
    }
}
