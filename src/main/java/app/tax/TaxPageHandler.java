/*
 * Runs after a server page of taxes has been saved, and ignores the saved list it is given. It
 * stores the page's version. If the page brought taxes, it asks for the next page; if not, it ends
 * the sync by setting has_taxes_data_ready, posting a PaymentValue and emitting true.
 */
package app.tax;

import java.util.List;

import app.core.AppLog;
import app.order2.AppPreferences;
import app.order2.CartSyncType;
import app.result.PaymentValue;
import tax.Tax;
import tax2.TaxSyncResponse;

import rx.Observable;
import rx.functions.Func1;

class TaxPageHandler implements Func1<List<Tax>, Observable<Boolean>> {
    final TaxPaginationLoader loader;
    final TaxSyncResponse response;

    TaxPageHandler(TaxPaginationLoader loader, TaxSyncResponse response) {
        this.loader = loader;
        this.response = response;
    }

    @Override
    public Observable<Boolean> call(List<Tax> result) {

        // Stored before loadTaxPage runs, because that call builds its request from
        // getLocalVersion; in the reverse order the same version would be requested again.
        loader.taxDataStore.saveLocalVersion(CartSyncType.TAX, response.taxVersion);

        if (response.taxes != null && !response.taxes.isEmpty()) {
            return loader.taxDataStore.loadTaxPage(1 + loader.page);
        } else {
            AppLog.instance.infoFormat(TaxDataStoreImpl.TAX_DATA_STORE_IMPL, "on load tax finish.");
            AppPreferences.instance.putBoolean("has_taxes_data_ready", true);

            loader.taxDataStore.eventBus.post(new PaymentValue(new Tax()));

            return Observable.just(true);
        }
    }

}
