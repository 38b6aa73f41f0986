package app.discount.model;

import base.SyncEntity;
import com.google.gson.annotations.SerializedName;
import com.ixtefen.android.ocha.domain.interactor.enumdata.DiscountType;

import java.math.BigDecimal;
import java.util.List;

/**
 * A discount of the shop's menu: a percent or a fixed amount. A discount tied to categories is put
 * on every item of those categories when it is added.
 */
public class Discount extends SyncEntity implements CartDiscount {
    @SerializedName("name")
    public String name;
    @SerializedName("value")
    public BigDecimal value = BigDecimal.ZERO;
    @SerializedName("discount_type")
    public int type;

    /** The categories the discount is tied to, from the shop's category discounts. */
    public transient List<String> categoryIds;
    /** Chosen for the item line being edited. */
    public transient boolean selected;

    public Discount() {
    }

    public Discount(Discount discount) {
        super(discount);
        name = discount.name;
        value = discount.value;
        type = discount.type;
        categoryIds = discount.categoryIds;
    }

    @Override
    public Discount getDiscount() {
        return this;
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /** Any type other than percentage counts as a fixed value. */
    public DiscountType getDiscountType() {
        return type == DiscountType.DISCOUNT_PERCENTAGE.id ? DiscountType.DISCOUNT_PERCENTAGE : DiscountType.DISCOUNT_FIXED_VALUE;
    }
}
