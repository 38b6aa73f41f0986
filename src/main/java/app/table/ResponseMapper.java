/*
 * Maps a table sync response from the network into local areas. Each area in the response is
 * sorted by server id, then merged into storage through the repository of the owning
 * VersionFetcher. Its tables are merged next, and the merged areas are returned. The response's
 * table version is saved afterwards when it differs from the version that was requested.
 */
package app.table;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.log.Logger2;

import table.Area;
import app.model.AreaTables;

import app.order2.CartSyncType;

import app.result.AreaDataResult;

import telvinex.TableSyncResponse;

import rx.functions.Func1;

class ResponseMapper implements Func1<TableSyncResponse, List<Area>> {

    final VersionFetcher fetcher;
    final Long version;

    @Override
    public List<Area> call(TableSyncResponse response) {
        // A missing or empty area list returns null rather than an empty list. A successful empty
        // response still records a version that differs from the requested one.
        if(response == null || response.telviNex == null || response.telviNex.size() < 1){
            if(response != null && response.isSuccess() && response.tableVersion != version){
                fetcher.repository.saveSyncVersion(CartSyncType.TABLE, response.tableVersion);
            }
            Logger2.info("TableManagement load all data from Network with EMPTY response... No need to do anything");
            return null;
        }
        List<Area> result = new ArrayList(response.telviNex.size());
        Area area = null;
        List<AreaTables> incomes = response.telviNex;
        // A null entry or area makes the comparator throw. The failure is logged, and the merge
        // carries on in whatever order the list is left in.
        try{
            Collections.sort(incomes, new ServerIdComparator(this));
        }catch (Exception e){
            Logger2.error("TableManagement load all data from Network and resort encounter errors....", e);
        }
        for(AreaTables income : incomes){
            if(income == null || income.area == null || income.area.clientId == null){
                continue;
            }
            // Passing false lets a dirty or newer local area win. A null result means a new,
            // disabled area that was not stored, so it is skipped along with its tables.
            area = fetcher.repository.syncArea(income.area, false);
            if(area == null){
                continue;
            }
            area.tables = fetcher.repository.syncTables(income.tables, area.clientId, false);
            // Only a forced sync announces each merged area on the event bus, where observeSingle
            // subscribers receive it.
            if(fetcher.forceSync){
                fetcher.repository.eventBus.post(new AreaDataResult(area));
            }
            result.add(area);
        }
        if(response.tableVersion != version){
            fetcher.repository.saveSyncVersion(CartSyncType.TABLE, response.tableVersion);
        }
        Logger2.info("TableManagement load from NetWork with response version:%s ", response.tableVersion);
        return result;
    }

    ResponseMapper(VersionFetcher fetcher, Long version) {
        this.fetcher = fetcher;
        this.version = version;
    }
}
