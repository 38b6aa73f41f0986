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
import com.ixtefen.android.ocha.domain.interactor.order.model.ItemPrice;
import com.ixtefen.android.ocha.domain.interactor.order.model.ModifierOption;
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderItem2;

/** The printed lines' prices and the order of the taxes under them. */
public class PricedLinesTest {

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
        line.setRawMultiplier(2);

        // 10 x 2 + (3 x 1 + 4 x 2) x 2 = 42 a unit, 126 for three.
        assertEquals(0, new BigDecimal("42").compareTo(line.getUnitPriceWithModifier()));
        assertEquals(0, new BigDecimal("126").compareTo(line.getTotalPrice()));
    }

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
        List<OrderTax> taxes = new ArrayList<>(Arrays.asList(added5, included9, added1, included2));

        Collections.sort(taxes);

        assertSame(included2, taxes.get(0));
        assertSame(included9, taxes.get(1));
        assertSame(added1, taxes.get(2));
        assertSame(added5, taxes.get(3));
    }
}
