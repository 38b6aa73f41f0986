/*
 * Checks the cart's price arithmetic. A line's unit price multiplies the base price by the weight
 * and adds the enabled modifiers scaled by the raw multiplier. Sorting the cart's tax wrapper puts
 * included taxes first and orders each group by server id. An order pack split across two bills
 * gives the first bill its share of lines, discounts, taxes and extra fees. Amounts are compared
 * with compareTo because BigDecimal equals also compares scale, so 42 and 42.00 would differ.
 */
package app.cart.state;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

import com.ixtefen.android.ocha.domain.interactor.cart.model.CartModifier;
import com.ixtefen.android.ocha.domain.interactor.enumdata.TaxPriceType;
import com.ixtefen.android.ocha.domain.interactor.enumdata.TaxType;
import com.ixtefen.android.ocha.domain.interactor.order.model.Discount;
import com.ixtefen.android.ocha.domain.interactor.order.model.DiscountItem;
import com.ixtefen.android.ocha.domain.interactor.order.model.ExtraFee;
import com.ixtefen.android.ocha.domain.interactor.order.model.ItemPrice;
import com.ixtefen.android.ocha.domain.interactor.order.model.ItemTax;
import com.ixtefen.android.ocha.domain.interactor.order.model.ModifierOption;
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderBill;
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderItem;
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderItem2;
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderPack;

/** The printed lines' prices, the order of the taxes under them and a bill's share of its order. */
public class PricedLinesTest {

    /**
     * Builds an option priced at unitPrice per unit and taken quantity times; the enabled flag
     * decides whether the line counts it, as the disabled option of 5 in the first test shows.
     */
    private static ModifierOption option(String unitPrice, int quantity, boolean enabled) {
        CartModifier modifier = new CartModifier();
        modifier.unitPrice = new BigDecimal(unitPrice);
        modifier.modQuantity = quantity;
        ModifierOption option = new ModifierOption(modifier);
        option.enabled = enabled;
        return option;
    }

    @Test
    public void weightScalesTheBasePriceAndTheMultiplierScalesEnabledModifiers() {
        OrderItem2 item = new OrderItem2();
        item.quantity = 3;
        item.weight = new BigDecimal("2");
        item.itemPrice = new ItemPrice();
        item.itemPrice.unitPrice = new BigDecimal("10");
        item.modOptionList = Arrays.asList(option("3", 1, true), option("4", 2, true), option("5", 1, false));
        PricedOrderItem line = new PricedOrderItem(item, item.quantity);
        // The expected values show the multiplier doubling only the modifier part (3 + 8 = 11,
        // giving 22), while the base 10 is doubled by the weight.
        line.setRawMultiplier(2);

        // 10 x 2 + (3 x 1 + 4 x 2) x 2 = 42 a unit, 126 for three.
        assertEquals(0, new BigDecimal("42").compareTo(line.getUnitPriceWithModifier()));
        assertEquals(0, new BigDecimal("126").compareTo(line.getTotalPrice()));
    }

    /**
     * Wraps a domain tax that carries only a server id and the included flag, the two keys the
     * sort uses.
     */
    private static OrderTax tax(long serverId, boolean included) {
        OrderTax tax = new OrderTax();
        tax.setTax(new com.ixtefen.android.ocha.domain.interactor.order.model.OrderTax());
        tax.getTax().serverId = serverId;
        tax.setIncluded(included);
        return tax;
    }

    @Test
    public void includedTaxesComeFirstThenEachGroupByServerId() {
        OrderTax added1 = tax(1, false);
        OrderTax included9 = tax(9, true);
        OrderTax added5 = tax(5, false);
        OrderTax included2 = tax(2, true);
        // The list is out of order on both keys, so the sort has to move included taxes ahead of
        // added ones and also reorder within each group.
        List<OrderTax> taxes = new ArrayList<>(Arrays.asList(added5, included9, added1, included2));

        Collections.sort(taxes);

        // Expected order: included 2, included 9, added 1, added 5.
        assertSame(included2, taxes.get(0));
        assertSame(included9, taxes.get(1));
        assertSame(added1, taxes.get(2));
        assertSame(added5, taxes.get(3));
    }

    /**
     * The client id is the key the bills and the discount and tax entries use to name this item.
     */
    private static OrderItem2 packItem(String clientId, int quantity, String unitPrice) {
        OrderItem2 item = new OrderItem2();
        item.clientId = clientId;
        item.quantity = quantity;
        item.itemPrice = new ItemPrice();
        item.itemPrice.unitPrice = new BigDecimal(unitPrice);
        return item;
    }

    /**
     * The varargs come in pairs of item id then quantity, so an odd count throws
     * ArrayIndexOutOfBoundsException. Rounding is zero, so the bill pays exactly moneyToPay.
     */
    private static OrderBill bill(String toPay, String... itemIdsAndQuantities) {
        OrderBill bill = new OrderBill();
        bill.moneyToPay = new BigDecimal(toPay);
        bill.moneyRounding = BigDecimal.ZERO;
        bill.items = new ArrayList<>();
        for (int i = 0; i < itemIdsAndQuantities.length; i += 2) {
            OrderItem item = new OrderItem();
            item.orderItemId = itemIdsAndQuantities[i];
            item.quantity = Integer.parseInt(itemIdsAndQuantities[i + 1]);
            bill.items.add(item);
        }
        return bill;
    }

    @Test
    public void aBillTakesItsItemsDiscountsAndTaxesByItsQuantityAndFeesByWhatItPays() {
        OrderPack pack = new OrderPack();
        // The pack totals 100: four of a at 10 and one of b at 30.
        pack.items = Arrays.asList(packItem("a", 4, "10"), packItem("b", 1, "30"));
        OrderBill half = bill("60", "a", "2");
        // The two bills pay 60 and 40, together the pack's 100; the first takes two of a and
        // nothing of b.
        pack.payments = Arrays.asList(half, bill("40", "a", "2", "b", "1"));
        Discount discount = new Discount();
        DiscountItem onA = new DiscountItem();
        onA.orderItemId = "a";
        onA.discountedValue = new BigDecimal("8");
        discount.itemDiscounts = Collections.singletonList(onA);
        pack.discounts = Collections.singletonList(discount);
        com.ixtefen.android.ocha.domain.interactor.order.model.OrderTax vat = new com.ixtefen.android.ocha.domain.interactor.order.model.OrderTax();
        vat.taxType = TaxType.TAX_NORMAL.id;
        vat.priceType = TaxPriceType.PRICE_ADD.id;
        ItemTax taxOnA = new ItemTax();
        taxOnA.orderItemId = "a";
        taxOnA.taxedValue = new BigDecimal("4");
        taxOnA.taxedValueOriginal = new BigDecimal("4");
        vat.itemTaxes = Collections.singletonList(taxOnA);
        pack.taxes = Collections.singletonList(vat);
        ExtraFee fee = new ExtraFee();
        fee.value = new BigDecimal("10");
        pack.extraFees = Collections.singletonList(fee);

        // Settles the pack for the first bill only, so every expected amount below is that bill's
        // share.
        OrderSettlement settlement = new OrderSettlement(pack, half);

        // Two of a's four units: the line, half the discount of 8 and half the tax of 4; the bill
        // pays 60 of 100, so six tenths of the fee of 10.
        assertEquals(1, settlement.getPricedItems().size());
        assertEquals(0, new BigDecimal("20").compareTo(settlement.getPricedItems().get(0).getTotalPrice()));
        assertEquals(0, new BigDecimal("4").compareTo(settlement.getDiscounts().get(0).getTotal()));
        assertEquals(0, new BigDecimal("2").compareTo(settlement.getTaxes().get(0).getAmount()));
        assertEquals(0, new BigDecimal("6").compareTo(settlement.getExtraFees().get(0).value));
    }
}
