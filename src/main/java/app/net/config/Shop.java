/*
 * Serializable shop profile read from JSON by Gson. merge() folds a partial update into it: each
 * listed field is copied only when the update's value is non-null, so an absent value keeps the
 * known one. updateTime is always overwritten, and dirty, pendingName and pendingPhone are never
 * touched.
 */
package app.net.config;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Shop implements Serializable {
    @SerializedName("shop_name")
    public String name;
    @SerializedName("company_address")
    public String companyAddress = "";
    @SerializedName("company_name")
    public String companyName = "";
    @SerializedName("owner")
    public ShopOwner owner;
    @SerializedName("branch")
    public String branch = "";
    @SerializedName("shop_phone")
    public String phone;
    @SerializedName("address")
    public ShopAddress address;
    @SerializedName("currency_symbol")
    public String currencySymbol;
    @SerializedName("dirty")
    public boolean dirty;
    @SerializedName("shop_category_id")
    public Long shopCategoryId;
    @SerializedName("product_category_id")
    public Long productCategoryId;
    @SerializedName("shop_tax_key")
    public String shopTaxKey;
    @SerializedName("vat_registered")
    public Boolean vatRegistered;
    @SerializedName("register_id")
    public String registerId;
    @SerializedName("has_linked_viettel")
    public Boolean hasLinkedViettel;

    /**
     * transient keeps these two fields out of Java serialization and, by Gson's default, out of
     * JSON.
     */
    public transient String pendingName = "";
    public transient String pendingPhone = "";
    @SerializedName("upd_time")
    public Long updateTime;

    /**
     * newInfo itself must be non-null. Example: current name "A" and phone "1", update with name
     * "B" and phone null, gives name "B" and phone "1". A Shop built in code starts
     * companyAddress, companyName and branch at "", so merging one overwrites them with empty
     * strings.
     */
    public void merge(Shop newInfo) {
        if (newInfo.name != null) {
            name = newInfo.name;
        }
        if (newInfo.phone != null) {
            phone = newInfo.phone;
        }
        if (newInfo.address != null) {
            address = newInfo.address;
        }
        if (newInfo.currencySymbol != null) {
            currencySymbol = newInfo.currencySymbol;
        }
        if (newInfo.shopCategoryId != null) {
            shopCategoryId = newInfo.shopCategoryId;
        }
        if (newInfo.productCategoryId != null) {
            productCategoryId = newInfo.productCategoryId;
        }
        if (newInfo.owner != null) {
            owner = newInfo.owner;
        }

        if (newInfo.shopTaxKey != null) {
            shopTaxKey = newInfo.shopTaxKey;
        }
        if (newInfo.registerId != null) {
            registerId = newInfo.registerId;
        }
        if (newInfo.vatRegistered != null) {
            vatRegistered = newInfo.vatRegistered;
        }
        if (newInfo.hasLinkedViettel != null) {
            hasLinkedViettel = newInfo.hasLinkedViettel;
        }
        if (newInfo.companyAddress != null) {
            companyAddress = newInfo.companyAddress;
        }
        if (newInfo.companyName != null) {
            companyName = newInfo.companyName;
        }
        if (newInfo.branch != null) {
            branch = newInfo.branch;
        }
        // Copied without a null check, so an update that lacks upd_time clears the stored time.
        updateTime = newInfo.updateTime;
    }
}
