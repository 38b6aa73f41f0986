package app.tax;

import java.util.List;

import rx.Observable;
import tax.Tax;
import tax.TaxConfig;

/**
 * The shop's taxes and service charges as the cart and the order use them.
 */
public interface TaxDataStore {
    Observable<Tax> getServiceCharge();

    /** The tax setup kept from before the taxes were last loaded. */
    Observable<TaxConfig> getTaxBackupSummary();

    long getTaxVersion();

    Observable<List<Tax>> getActiveTaxes();

    Observable<TaxConfig> getTaxSummary();

    /** The tax setup, again each time it changes. */
    Observable<TaxConfig> observeTaxSummary();
}
