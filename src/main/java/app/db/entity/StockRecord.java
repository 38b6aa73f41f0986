/*
 * Plain stock record. Each of its twelve fields has a getter and a setter that store values
 * unchecked, and the full constructor takes them in declaration order. The deleted and active
 * flags are independent, so a record can be deleted while still flagged active.
 */
package app.db.entity;

public class StockRecord {
    private String sku;
    private long version;
    private String name;
    private String category;
    private String unit;
    /**
     * An int with no lower bound, so a setter call can make it negative.
     */
    private int quantity;
    private boolean active;
    /**
     * Kept apart from createdAt and updatedAt, and nothing in this class updates any of the three
     * automatically.
     */
    private long lastCountAt;
    private String location;
    private long createdAt;
    private long updatedAt;
    private boolean deleted;
    /**
     * Leaves every field at null, 0 or false.
     */
    public StockRecord() {

    }
    public StockRecord(String sku, long version, String name, String category, String unit, int quantity, boolean active, long lastCountAt, String location, long createdAt, long updatedAt, boolean deleted) {
        this.sku = sku;
        this.version = version;
        this.name = name;
        this.category = category;
        this.unit = unit;
        this.quantity = quantity;
        this.active = active;
        this.lastCountAt = lastCountAt;
        this.location = location;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
        this.deleted = deleted;
    }

    public long getUpdatedAt() {
        return updatedAt;

    }

    public String getLocation() {
        return location;

    }

    public String getSku() {
        return sku;

    }

    public int getQuantity() {
        return quantity;

    }

    public boolean isDeleted() {
        return deleted;

    }

    public boolean isActive() {
        return active;

    }

    public String getUnit() {
        return unit;

    }

    public String getName() {
        return name;

    }

    public String getCategory() {
        return category;

    }

    public long getVersion() {
        return version;

    }

    public long getCreatedAt() {
        return createdAt;

    }

    public long getLastCountAt() {
        return lastCountAt;

    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt=updatedAt;

    }

    public void setLocation(String location) {
        this.location=location;

    }

    public void setSku(String sku) {
        this.sku=sku;

    }

    public void setQuantity(int quantity) {
        this.quantity=quantity;

    }

    public void setDeleted(boolean deleted) {
        this.deleted=deleted;

    }

    public void setActive(boolean active) {
        this.active=active;

    }

    public void setUnit(String unit) {
        this.unit=unit;

    }

    public void setName(String name) {
        this.name=name;

    }

    public void setCategory(String category) {
        this.category=category;

    }

    public void setVersion(long version) {
        this.version=version;

    }

    public void setCreatedAt(long createdAt) {
        this.createdAt=createdAt;

    }

    public void setLastCountAt(long lastCountAt) {
        this.lastCountAt=lastCountAt;

    }
}
