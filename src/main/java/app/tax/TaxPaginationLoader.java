/*
 * Handles one server answer in the paged tax sync. When the answer's version equals the stored
 * one, the sync ends: has_taxes_data_ready is set and true is emitted. Otherwise the page is saved
 * through saveTaxes and TaxPageHandler continues. The localVersion field is only logged; the check
 * rereads the stored version.
 */
package app.tax;

import app.core.AppLog;
import app.order2.AppPreferences;
import app.order2.CartSyncType;
import app.result.PaymentValue;
import tax.Tax;
import tax2.TaxSyncResponse;

import rx.Observable;
import rx.functions.Func1;

class TaxPaginationLoader implements Func1<TaxSyncResponse, Observable<Boolean>> {
    final TaxDataStoreImpl taxDataStore;
    final long localVersion;
    final int page;

    TaxPaginationLoader(TaxDataStoreImpl taxDataStore, long localVersion, int page) {
        this.taxDataStore = taxDataStore;
        this.localVersion = localVersion;
        this.page = page;
    }

    @Override
    public Observable<Boolean> call(TaxSyncResponse response) {
        AppLog.instance.infoFormat(TaxDataStoreImpl.TAX_DATA_STORE_IMPL, "on pagination load tax succeed. localVersion=" + localVersion + ", newVersion=" + response.taxVersion);
        if (response.taxVersion == taxDataStore.getLocalVersion(CartSyncType.TAX)) {
            AppLog.instance.infoFormat(TaxDataStoreImpl.TAX_DATA_STORE_IMPL, "on load tax finish.");
            AppPreferences.instance.putBoolean("has_taxes_data_ready", true);

            // An unchanged version on page 0 means nothing was saved, so no PaymentValue is
            // posted. On later pages, earlier pages did save data, so listeners are told. Example:
            // with 5 stored, an answer of version 5 on page 0 ends quietly.
            if (page > 0) {
                taxDataStore.eventBus.post(new PaymentValue(new Tax()));
            }

            return Observable.just(true);
        } else {
            TaxPageHandler handler = new TaxPageHandler(this, response);
            return taxDataStore.saveTaxes(response.taxes)
                .flatMap(handler);
        }
    }

}
