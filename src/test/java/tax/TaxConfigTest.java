package tax;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixtefen.android.ocha.domain.interactor.enumdata.TaxPriceType;

import org.junit.Test;

public class TaxConfigTest {

    @Test
    public void onlyAnActiveTaxAddedOnTopOfThePriceCounts() {
        TaxConfig config = new TaxConfig();
        assertFalse(config.isPriceAddActive());

        config.activeTax = tax(TaxPriceType.PRICE_ADD, true);
        assertTrue(config.isPriceAddActive());

        config.activeTax = tax(TaxPriceType.PRICE_ADD, false);
        assertFalse(config.isPriceAddActive());

        config.activeTax = tax(TaxPriceType.PRICE_INCLUDED, true);
        assertFalse(config.isPriceAddActive());
    }

    private static Tax tax(TaxPriceType type, boolean active) {
        Tax tax = new Tax();
        tax.pricingMode = type.id;
        tax.isActive = active;
        return tax;
    }
}
