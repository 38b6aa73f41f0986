package app.datasource;

import java.util.List;

import app.grid.model.PageGroup;
import base.Repository;

import rx.Observable;

/**
 * Repository of page groups keyed by string, exposing its reads as observable streams.
 */
public interface TaxDataSource extends Repository<PageGroup, String> {
    Observable<List<PageGroup>> fetchItems();
    Observable<Boolean> isDataReady();
    Observable<List<PageGroup>> fetchPendingItems();
}
