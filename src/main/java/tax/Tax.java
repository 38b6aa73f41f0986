package tax;

import base.SyncEntity;
import com.google.gson.annotations.SerializedName;
import com.ixtefen.android.ocha.domain.interactor.enumdata.TaxPriceType;
import com.ixtefen.android.ocha.domain.interactor.enumdata.TaxType;

import java.math.BigDecimal;
import java.util.List;

import taxmodel.ItemTax;

/**
 * A tax or service charge of the shop: its percent, whether it is added to the price or included
 * in it, and, when it holds item taxes, the items it is limited to.
 */
public class Tax extends SyncEntity {
    @SerializedName("name")
    public String name;
    @SerializedName("percent")
    public BigDecimal percent = BigDecimal.ZERO;
    @SerializedName("price_type")
    public int pricingMode;
    @SerializedName("type")
    public int taxType;
    @SerializedName("is_active")
    public boolean isActive;
    @SerializedName("item_specific")
    public boolean itemSpecific;
    @SerializedName("item_taxes")
    public List<ItemTax> itemTaxes;

    public Tax() {
    }

    public TaxPriceType getPriceType() {
        for (TaxPriceType type : TaxPriceType.values()) {
            if (type.id == pricingMode) {
                return type;
            }
        }
        return TaxPriceType.PRICE_NA;
    }

    /** A tax limited to the items its item taxes name. */
    public boolean hasItemTaxes() {
        return itemSpecific;
    }

    public boolean isTax() {
        return taxType == TaxType.TAX_NORMAL.id || taxType == TaxType.VAT.id;
    }

    public boolean isServiceCharge() {
        return taxType == TaxType.TAX_SERVICE_CHARGE.id;
    }
}
