/*
 * Prices staging carts with CartStore.price and checks the figures it writes back onto the cart.
 * Helpers build cart lines, discounts, taxes and an empty tax config. Each test sets up a cart,
 * calls price once with a config and shop settings, then reads the display fields.
 */
package tax;

import static org.junit.Assert.assertEquals;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.net.config.ShopSettings;
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartDiscount;
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartExtraFee;
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartItem;
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartItemPrice;
import com.ixtefen.android.ocha.domain.interactor.cart.model.DiscountUsage;
import com.ixtefen.android.ocha.domain.interactor.cart.model.StagingCart;
import com.ixtefen.android.ocha.domain.interactor.enumdata.DineType;
import com.ixtefen.android.ocha.domain.interactor.enumdata.DiscountType;
import com.ixtefen.android.ocha.domain.interactor.enumdata.TaxPriceType;
import com.ixtefen.android.ocha.domain.interactor.enumdata.TaxType;

/**
 * The cart's figures come from the cash order the order factory makes of it.
 */
@RunWith(RobolectricTestRunner.class)
public class CartPricingTest {

    /**
     * The price is per unit, and the line amount is price times quantity, as the worked numbers in
     * the tests use.
     */
    private static CartItem line(String itemId, int quantity, String price) {
        CartItem item = new CartItem();
        item.itemId = itemId;
        item.quantity = quantity;
        item.cartItemPrice = new CartItemPrice();
        item.cartItemPrice.price = new BigDecimal(price);
        return item;
    }

    private static CartDiscount discount(DiscountType type, String value) {
        CartDiscount discount = new CartDiscount();
        discount.discountType = type.id;
        discount.value = new BigDecimal(value);
        return discount;
    }

    private static Tax tax(TaxType type, TaxPriceType priceType, String percent) {
        Tax tax = new Tax();
        tax.taxType = type.id;
        tax.pricingMode = priceType.id;
        tax.percent = new BigDecimal(percent);
        // Marked active so the tax takes part in pricing.
        tax.isActive = true;
        return tax;
    }

    /**
     * Uses empty lists rather than null, giving a config with no taxes and no service charges.
     */
    private static TaxConfig noTaxes() {
        TaxConfig config = new TaxConfig();
        config.taxes = new ArrayList<>();
        config.serviceCharges = new ArrayList<>();
        return config;
    }

    @Test
    public void percentDiscountsCompoundOnTheirLineAndPriceDiscountsSpreadOverWhatIsLeft() {
        StagingCart cart = new StagingCart();
        CartDiscount tenPercent = discount(DiscountType.DISCOUNT_PERCENTAGE, "10");
        CartDiscount twenty = discount(DiscountType.DISCOUNT_FIXED_VALUE, "20");
        cart.discounts.add(tenPercent);
        cart.discounts.add(twenty);
        CartItem a = line("a", 2, "100");
        // Only line a uses the percent discount, so it applies to a's 200 and not to b.
        a.percentageDiscountUsages = new ArrayList<>(Collections.singletonList(new DiscountUsage(tenPercent.clientId)));
        cart.items.add(a);
        // Line b sits in the staging items rather than items, yet it still counts toward the total
        // below.
        cart.stagingItems = new ArrayList<>(Collections.singletonList(line("b", 1, "50")));
        cart.priceDiscountUsageList = new ArrayList<>(Collections.singletonList(new DiscountUsage(twenty.clientId)));

        // Line a is 2 x 100 = 200, less 10% = 180, and b is 50. The fixed 20 comes off the 230
        // that is left, so the discounts are 20 + 20 = 40 and the total is 210.
        CartStore.price(cart, noTaxes(), new ShopSettings());

        assertEquals(new BigDecimal("40.00"), cart.discountsDisplay);
        assertEquals(new BigDecimal("210.00"), cart.totalDisplay);
    }

    @Test
    public void dineInAddsTheServiceChargeAndSurchargesOnThePriceLessItsIncludedTax() {
        StagingCart cart = new StagingCart();
        // Dine-in is the case in which this test expects the service charge to be added.
        cart.dineType = DineType.DINE_IN.id;
        cart.items.add(line("a", 1, "107"));
        CartExtraFee fivePercent = new CartExtraFee();
        fivePercent.extraFeeId = "fee";
        fivePercent.percent = new BigDecimal("5");
        cart.extraFees.add(fivePercent);
        TaxConfig config = noTaxes();
        config.activeTax = tax(TaxType.TAX_SERVICE_CHARGE, TaxPriceType.PRICE_ADD, "10");
        // The service charge is added on top of the price, while the 7% VAT is already included in
        // item prices.
        config.taxes.add(tax(TaxType.VAT, TaxPriceType.PRICE_INCLUDED, "7"));
        config.includeTax = true;

        CartStore.price(cart, config, new ShopSettings());

        // 107 includes 7 tax; service charge 10% of 100 = 10; surcharge 5% of 110 = 5.5; the tax
        // then comes to 7% of 115.5 = 8.09, so 107 - 7 + 10 + 5.5 + 8.09 is due.
        assertEquals(new BigDecimal("10.00"), cart.addedServiceChargeDisplay);
        assertEquals(new BigDecimal("5.50"), cart.extraFeeDisplay);
        // With a single fee, the applied amount on the fee list equals the cart-level fee display.
        assertEquals(new BigDecimal("5.50"), cart.extraFeeAppliedList.get(0).getAmount());
        // 7% of 115.5 is exactly 8.085, which the assertion expects rounded to 8.09 at two places.
        assertEquals(new BigDecimal("8.09"), cart.includedTaxDisplay);
        assertEquals(new BigDecimal("123.59"), cart.totalDisplay);
    }
}
