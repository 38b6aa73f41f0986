package tax;

import com.ixtefen.android.ocha.domain.interactor.enumdata.TaxPriceType;

import java.util.List;

import tax.Tax;

public class TaxConfig {
    public List<Tax> taxes;

    public List<Tax> serviceCharges;

    public Tax activeTax;

    public boolean includeTax;

    /**
     * Whether the active tax is enabled and added on top of the price.
     */
    public boolean isPriceAddActive() {
        // A null activeTax, an inactive tax or any other price type returns false.
        return activeTax != null && activeTax.isActive && activeTax.getPriceType() == TaxPriceType.PRICE_ADD;
    }
}
