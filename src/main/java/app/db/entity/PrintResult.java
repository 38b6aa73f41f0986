/*
 * Plain data holder for one PRINT_RESULT row; it has OrderPack's fields minus regionId, and
 * PrintResultDao maps its four fields in declared order.
 */
package app.db.entity;

/**
 * A region of the shop address list (table PRINT_RESULT).
 */
public class PrintResult {
    /**
     * Boxed, so it is null until the row has an id; countryId reads 0 until set.
     */
    private Long id;
    private String name;
    private String localText;
    private long countryId;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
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
