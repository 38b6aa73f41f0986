/*
 * Plain data holder for one ORDER_PACK row; OrderPackDao maps its five fields to columns in the
 * same order they are declared here.
 */
package app.db.entity;

/**
 * A district of the shop address list (table ORDER_PACK).
 */
public class OrderPack {
    /**
     * Boxed so an unsaved row can hold null; regionId and countryId are primitives and read 0
     * until set.
     */
    private Long id;
    private long regionId;
    private String name;
    private String localText;
    private long countryId;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getRegionId() {
        return regionId;
    }

    public void setRegionId(long regionId) {
        this.regionId = regionId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLocalText() {
        return localText;
    }

    public void setLocalText(String localText) {
        this.localText = localText;
    }

    public long getCountryId() {
        return countryId;
    }

    public void setCountryId(long countryId) {
        this.countryId = countryId;
    }
}
