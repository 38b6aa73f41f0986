package tax;

import app.net.config.ShopSettings;
import com.ixtefen.android.ocha.domain.interactor.cart.model.Cart;
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartDiscount;
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartExtraFee;
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartItem;
import com.ixtefen.android.ocha.domain.interactor.cart.model.DiscountUsage;
import com.ixtefen.android.ocha.domain.interactor.cart.model.StagingCart;
import com.ixtefen.android.ocha.domain.interactor.enumdata.DiscountType;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import taxmodel.ItemTax;

/**
 * The steps that take a cart's lines to the base its surcharges are worked out on, the same steps
 * the order takes: each line's total, less its discounts, less the taxes included in its price,
 * plus an added service charge on dine-in. Totals are kept per line.
 */
public class TaxUtil {

    private static final BigDecimal HUNDRED = BigDecimal.valueOf(100);

    private TaxUtil() {
    }

    /** The shop charges VAT. */
    public static boolean hasTaxEnabled(ShopSettings settings) {
        return settings != null && settings.shopProfile != null && Boolean.TRUE.equals(settings.shopProfile.vatRegistered);
    }

    /**
     * The taxes that apply to the item: those with no item taxes, and those whose enabled item
     * taxes name it.
     */
    public static List<Tax> taxesForItem(String itemId, List<Tax> taxes) {
        List<Tax> result = new ArrayList<>();
        if (taxes == null) {
            return result;
        }
        for (Tax tax : taxes) {
            if (!tax.hasItemTaxes()) {
                result.add(tax);
                continue;
            }
            if (tax.itemTaxes != null && itemId != null) {
                for (ItemTax itemTax : tax.itemTaxes) {
                    if (itemTax.enabled && itemId.equals(itemTax.itemId)) {
                        result.add(tax);
                        break;
                    }
                }
            }
        }
        return result;
    }

    /** The cart as it would be saved now. */
    public static Cart toCart(StagingCart stagingCart) {
        return stagingCart.toCart();
    }

    /** The total of each enabled line: its unit price with modifiers times its quantity. */
    public static Map<CartItem, BigDecimal> calculateItemTotals(List<CartItem> items) {
        Map<CartItem, BigDecimal> totals = new LinkedHashMap<>();
        if (items != null) {
            for (CartItem item : items) {
                if (item.enabled) {
                    totals.put(item, item.getUnitPrice().multiply(BigDecimal.valueOf(item.quantity)));
                }
            }
        }
        return totals;
    }

    /**
     * Takes the line's percentage discounts off one after another, then its share of each fixed
     * discount: the share of the cart total the fixed discount is, times the line's total. A line
     * never goes below zero.
     */
    public static void applyDiscounts(List<CartItem> items, Map<CartItem, BigDecimal> totals,
                                      List<DiscountUsage> priceUsages, Map<String, BigDecimal> fixedDiscountShares,
                                      List<CartDiscount> discounts) {
        Map<String, CartDiscount> byId = new LinkedHashMap<>();
        if (discounts != null) {
            for (CartDiscount discount : discounts) {
                byId.put(discount.clientId, discount);
            }
        }
        for (Map.Entry<CartItem, BigDecimal> entry : totals.entrySet()) {
            BigDecimal full = entry.getValue();
            BigDecimal amount = full;
            List<DiscountUsage> usages = entry.getKey().percentageDiscountUsages;
            if (usages != null) {
                for (DiscountUsage usage : usages) {
                    CartDiscount discount = byId.get(usage.cartDiscountId);
                    if (usage.isActive && usage.enabled && discount != null
                        && discount.discountType == DiscountType.DISCOUNT_PERCENTAGE.id) {
                        amount = amount.multiply(BigDecimal.ONE.subtract(discount.value.divide(HUNDRED)));
                    }
                }
            }
            if (priceUsages != null && fixedDiscountShares != null) {
                for (DiscountUsage usage : priceUsages) {
                    BigDecimal share = fixedDiscountShares.get(usage.cartDiscountId);
                    if (usage.isActive && usage.enabled && share != null) {
                        amount = amount.subtract(full.multiply(share));
                    }
                }
            }
            entry.setValue(amount.max(BigDecimal.ZERO));
        }
    }

    /**
     * Takes out of each line the part of its price that is tax, when the shop's prices include
     * tax: total × rate / (100 + rate), with rate the sum of the line's taxes.
     */
    public static void applyIncludedTaxes(Map<CartItem, BigDecimal> totals, List<Tax> taxes, TaxConfig taxConfig) {
        if (taxConfig == null || !taxConfig.includeTax || taxes == null || taxes.isEmpty()) {
            return;
        }
        for (Map.Entry<CartItem, BigDecimal> entry : totals.entrySet()) {
            BigDecimal rate = BigDecimal.ZERO;
            for (Tax tax : taxesForItem(entry.getKey().itemId, taxes)) {
                rate = rate.add(tax.percent);
            }
            if (rate.signum() != 0) {
                BigDecimal amount = entry.getValue();
                BigDecimal included = amount.multiply(rate).divide(HUNDRED.add(rate), 10, RoundingMode.HALF_UP);
                entry.setValue(amount.subtract(included));
            }
        }
    }

    /** Adds the active service charge to each line when it is added to the price. */
    public static void applyDineInCharges(Map<CartItem, BigDecimal> totals, TaxConfig taxConfig) {
        if (taxConfig == null || !taxConfig.isPriceAddActive()) {
            return;
        }
        BigDecimal rate = taxConfig.activeTax.percent;
        for (Map.Entry<CartItem, BigDecimal> entry : totals.entrySet()) {
            entry.setValue(entry.getValue().add(entry.getValue().multiply(rate).divide(HUNDRED)));
        }
    }

    /** Each surcharge with its amount: its percent of the lines' total, to two places. */
    public static List<Surcharge> buildSurcharges(Map<CartItem, BigDecimal> totals, List<CartExtraFee> fees) {
        BigDecimal base = BigDecimal.ZERO;
        for (BigDecimal amount : totals.values()) {
            base = base.add(amount);
        }
        List<Surcharge> surcharges = new ArrayList<>();
        if (fees != null) {
            for (CartExtraFee fee : fees) {
                BigDecimal amount = base.multiply(fee.percent).divide(HUNDRED, 2, RoundingMode.HALF_UP);
                surcharges.add(new Surcharge(fee, amount));
            }
        }
        return surcharges;
    }
}
