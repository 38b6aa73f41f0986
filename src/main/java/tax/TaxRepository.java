package tax;

import rx.Observable;

/**
 * The shop's taxes kept in the local database: getTaxes loads the taxes changed on the server
 * since the stored tax version, page by page, and stores them.
 */
public interface TaxRepository {
    Observable<Boolean> getTaxes();
}
