/*
 * Asks the table service for the tables changed since a given version, building the version
 * request object and wrapping the call with the app's authentication retry before returning it.
 */
package app.table;

import com.ixtefen.android.ocha.framework.service.table.TableService;

import app.core.NetworkUtil;

import rx.Observable;

import telvinex.TableSyncResponse;
import telvinex.TableVersion;

public class TableDataSource {

    private TableService service;

    public TableDataSource(TableService service){
        this.service = service;
    }

    public Observable<TableSyncResponse> fetchTables(long verion){
        TableVersion v = new TableVersion();
        v.tableVersion = verion;
        return NetworkUtil.applyAuthRetry(service.getTables(v));
    }
}
