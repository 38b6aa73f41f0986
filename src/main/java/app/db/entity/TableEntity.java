/*
 * Plain data holder for one table row: ids, a name, an enabled flag and sort key, sync fields, and
 * layout values (size and shape codes, radian, centerX, centerY). Every field is read and written
 * only through its accessors.
 */
package app.db.entity;

/**
 * A table of the shop (table DBTABLE_DATA).
 */
public class TableEntity {
    /**
     * Unlike the Long-keyed entities, this class has no id field. clientId and areaClientId are
     * strings, and serverId reads 0 until set.
     */
    private String clientId;
    private String areaClientId;
    private String name;
    private boolean enabled;
    private int sortKey;
    private long serverId;
    private long updTime;
    private long addTime;
    private String clientData;
    /**
     * Only this class's accessors touch dirty; it reads false until setDirty(true) is called.
     */
    private boolean dirty;
    private int sizeType;
    private int shapeType;
    /**
     * radian, centerX and centerY are floats that read 0.0f until set, and the class applies no
     * unit or range to them.
     */
    private float radian;
    private float centerX;
    private float centerY;

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getAreaClientId() {
        return areaClientId;
    }

    public void setAreaClientId(String areaClientId) {
        this.areaClientId = areaClientId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Boolean getters mix styles here: getEnabled for enabled, but isDirty for dirty.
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

    public int getSizeType() {
        return sizeType;
    }

    public void setSizeType(int sizeType) {
        this.sizeType = sizeType;
    }

    public int getShapeType() {
        return shapeType;
    }

    public void setShapeType(int shapeType) {
        this.shapeType = shapeType;
    }

    public float getRadian() {
        return radian;
    }

    public void setRadian(float radian) {
        this.radian = radian;
    }

    public float getCenterX() {
        return centerX;
    }

    public void setCenterX(float centerX) {
        this.centerX = centerX;
    }

    public float getCenterY() {
        return centerY;
    }

    public void setCenterY(float centerY) {
        this.centerY = centerY;
    }
}
