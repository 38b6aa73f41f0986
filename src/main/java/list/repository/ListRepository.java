package list.repository;

import java.util.List;

import app.cache.model.StockUsageRecord;
import rx.Observable;

/**
 * The shop's stock units: getAll2 syncs the changed units from the server and gives the enabled
 * ones from the local database.
 */
public interface ListRepository {
    Observable<List<StockUsageRecord>> getAll2();
}
