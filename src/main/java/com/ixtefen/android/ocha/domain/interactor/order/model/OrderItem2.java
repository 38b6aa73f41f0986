/*
 * Line item of an order, built from a cart item with its price and enabled modifiers, plus
 * optional member reward data that decides whether it earns points. The serialized fields describe
 * the item; the transient amount fields are pricing scratch values that start at zero and that
 * Gson skips. The constructor seeds nominalAmount and moneyNominal with the same total; later
 * pricing steps overwrite nominalAmount through setDiscountedNominal, while moneyNominal keeps the
 * original. getItemKey gives the identity that Order.matchesItems uses to pair items across lists.
 */
package com.ixtefen.android.ocha.domain.interactor.order.model;

import app.member.model.MemberPointObject;
import app.member.model.MemberRewardData;
import app.order2.OrderFactory;
import app.order2.StringUtils;
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartItem;
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartModifier;
import com.ixtefen.android.ocha.domain.interactor.enumdata.ItemType;
import com.ixtefen.android.ocha.domain.interactor.membership.MemberPointRuleType;
import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class OrderItem2 extends OrderBase {

    @SerializedName("category_cid")
    public String categoryId;

    @SerializedName("item_cid")
    public String itemId;

    @SerializedName("category_name")
    public String categoryName;

    @SerializedName("item_name")
    public String itemName;

    @SerializedName("quantity")
    public int quantity;

    @SerializedName("weight")
    public BigDecimal weight;//only valid if the order_item is WEIGHT_ITEM_TYPE.

    @SerializedName("item_type")
    public int itemType;

    @SerializedName("stock_unit_cid")
    public String unitCid;

    @SerializedName("stock_unit_name")
    public String unitName;

    @SerializedName("note")
    public String note;

    @SerializedName("sequence")
    public int sequence;

    @SerializedName("item_price")
    public ItemPrice itemPrice;

    @SerializedName("mod_opts")
    public List<ModifierOption> modOptionList;

    @SerializedName("money_nominal")
    public BigDecimal moneyNominal;

    /**
     * The reward-aware constructor sets this to either 0 or the full quantity.
     */
    @SerializedName("unrewarding_quantity")
    public int unRewardingQuantity;

    public transient BigDecimal nominalAmount = BigDecimal.ZERO;
    public transient BigDecimal modifierAmount = BigDecimal.ZERO;
    public transient BigDecimal discountAmount = BigDecimal.ZERO;
    public transient BigDecimal pointAmount = BigDecimal.ZERO;
    public transient BigDecimal serviceAmount = BigDecimal.ZERO;
    public transient BigDecimal extraAmount = BigDecimal.ZERO;
    public transient BigDecimal roundingAmount = BigDecimal.ZERO;
    public transient BigDecimal netAmount = BigDecimal.ZERO;
    public transient BigDecimal costAmount = BigDecimal.ZERO;
    public transient BigDecimal includedTaxOrigin = BigDecimal.ZERO;
    public transient BigDecimal includedTax = BigDecimal.ZERO;
    public transient BigDecimal addedTax = BigDecimal.ZERO;
    public transient BigDecimal includedServiceFee = BigDecimal.ZERO;
    public transient BigDecimal addedServiceFee = BigDecimal.ZERO;

    /** The nominal amount after the discounts taken so far. */
    public BigDecimal getDiscountedNominal() {
        return nominalAmount;
    }

    /**
     * Overwrites nominalAmount itself, so DiscountItem's percentage constructor, which reads
     * nominalAmount, works on the value left after earlier discounts.
     */
    public void setDiscountedNominal(BigDecimal discountedNominal) {
        nominalAmount = discountedNominal;
    }

    public BigDecimal getDiscountValue() {
        return discountAmount;
    }

    public void setDiscountValue(BigDecimal discountValue) {
        discountAmount = discountValue;
    }

    /** The money paid with points. */
    public BigDecimal getRedeemValue() {
        return pointAmount;
    }

    public void setRedeemValue(BigDecimal redeemValue) {
        pointAmount = redeemValue;
    }

    public BigDecimal getExtraFee() {
        return extraAmount;
    }

    public void setExtraFee(BigDecimal extraFee) {
        extraAmount = extraFee;
    }

    /**
     * Price of one unit of quantity: the unit price times the quantity factor, plus each enabled
     * modifier's total. For example, unit price 50 on a non-weight item with modifiers 10×1 and
     * 5×2 gives 50 + 10 + 10 = 70.
     */
    public BigDecimal computeAmount() {
        BigDecimal price = this.itemPrice.unitPrice.multiply(this.getQuantityFactor());
        if (modOptionList != null) {
            for (ModifierOption modifierOption : modOptionList) {
                if (modifierOption.enabled) {
                    price = price.add(modifierOption.getTotalPrice());
                }
            }
        }
        return price;
    }

    public OrderItem2(CartItem cartItem) {
        this.categoryId = cartItem.categoryId;
        this.itemId = cartItem.itemId;
        this.categoryName = cartItem.categoryName;
        this.itemName = cartItem.itemName;
        this.quantity = cartItem.quantity;
        this.weight = cartItem.getWeight();
        this.itemType = cartItem.cartItemType;
        this.unitCid = cartItem.unitCid;
        this.unitName = cartItem.unitName;
        this.note = cartItem.note;
        this.sequence = cartItem.sequence;
        this.itemPrice = new ItemPrice(cartItem.cartItemPrice);

        // Always a list, possibly empty, on this path; disabled cart modifiers are dropped here.
        this.modOptionList = new ArrayList<>();
        if (cartItem.modifierOptionList != null) {
            for (CartModifier cartModifier : cartItem.modifierOptionList) {
                if (cartModifier.enabled) {
                    this.modOptionList.add(new ModifierOption(cartModifier));
                }
            }
        }

        // Multiplies the per-unit amount by quantity: 70 with quantity 3 gives 210, stored both as
        // moneyNominal and as the starting nominalAmount.
        this.moneyNominal = nominalAmount = computeAmount().multiply(BigDecimal.valueOf(quantity));

        this.enabled = cartItem.enabled;
    }

    public OrderItem2(CartItem cartItem, MemberRewardData memberRewardData) {
        this(cartItem);
        // Reward rules are checked only when the item has an id and points are on with a non-empty
        // rule list; otherwise nothing is marked unrewarding.
        if (!StringUtils.isEmpty(itemId) && memberRewardData != null && memberRewardData.isPointEnabled() && memberRewardData.getMemberPointRuleList() != null && !memberRewardData.getMemberPointRuleList().isEmpty()) {
            boolean isItemOn = true;
            for (MemberPointObject object : memberRewardData.getMemberPointRuleList()) {
                if (object.getItemId().equals(itemId)) {
                    int pointObjectStatus = object.getRuleType();
                    // A rule for this item whose type lacks the PAY_REWARD bit marks the whole
                    // quantity as unrewarding, and the first such rule ends the scan.
                    if ((pointObjectStatus & MemberPointRuleType.MEMBER_POINT_RULE_TYPE_PAY_REWARD.getValue()) <= 0) {
                        isItemOn = false;
                        break;
                    }

                }
            }

            this.unRewardingQuantity = isItemOn? 0 : quantity;
        }
        else {
            this.unRewardingQuantity = 0;
        }
    }

    public OrderItem2() {
        super();
    }

    /**
     * Concatenates the item id, the price id (empty when null) and the modifier signature, so the
     * same item with a different price or different modifiers gets a different key.
     */
    public String getItemKey() {
        return itemId + (itemPrice.itemPriceId == null? "": itemPrice.itemPriceId) + OrderFactory.orderModifierSignature(modOptionList);
    }

    /**
     * Weight items scale by weight, so unit price 100 and weight 0.5 give 50. Other items use 1,
     * because their quantity is applied later, in the constructor.
     */
    public BigDecimal getQuantityFactor() {
        return !isWeightItem() ? BigDecimal.ONE : weight;
    }

    public boolean isWeightItem() {
        return itemType == ItemType.ITEM_TYPE_WEIGHT.id;
    }
}
