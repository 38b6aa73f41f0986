/*
 * Keeps the local store of dining areas and their tables in step with the server, and exposes it
 * as Rx observables. observeByState reads the saved table sync version, and a VersionFetcher
 * fetches the changes since then. Its ResponseMapper calls syncArea and syncTables to merge each
 * area and its tables; a dirty or newer local record wins unless a forced load is asked for.
 * observeAll and getProduct read areas and their enabled tables from storage only. observeSingle
 * relays areas posted on the event bus during forced syncs.
 */
package app.table;

import com.ixtefen.android.ocha.framework.db.model.DBTableAreaDataDao;
import com.ixtefen.android.ocha.framework.db.model.DBTableDataDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import base.FileChange;

import table.Area;
import table.Table;

import app.db.entity.AreaEntity;
import app.db.entity.TableEntity;

import app.order2.CartSyncType;
import app.order2.StringUtils;

import app.result.AreaDataResult;

import app.log.Logger2;

import repository.BaseRepository;
import app.repository3.ItemRepository;
import app.repository3.ProductRepository;

import app.converter.DataStore;
import app.converter.ModelConverters;

import app.event.EventBus;

import rx.Emitter;
import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Cancellable;
import rx.functions.Func1;

public class TableRepository extends BaseRepository implements ItemRepository, ProductRepository {

    TableDataSource api;

    public TableRepository(DataStore dataStore, EventBus eventBus, TableDataSource apiService) {
        super(dataStore, eventBus);
        api = apiService;
    }

    /**
     * Returns null when no stored area has this client id, which syncArea treats as a new area and
     * getProduct as an unknown one.
     */
    private AreaEntity findAreaByClientId(String clientId) {
        return dataStore.getSubject(AreaEntity.class).u(DBTableAreaDataDao.Properties.ClientId.a(clientId)).t();
    }

    /**
     * Only the area's enabled tables are returned, in sort-key order. A stored table that is
     * disabled is therefore not matched in syncTables, and its incoming copy goes down the insert
     * path.
     */
    private List<TableEntity> findTablesByAreaId(String areaId) {
        return dataStore.getSubject(TableEntity.class).u(DBTableDataDao.Properties.AreaClientId.a(areaId), DBTableDataDao.Properties.Enabled.a(Boolean.valueOf(true))).o(DBTableDataDao.Properties.SortKey).l();
    }

    /**
     * Only enabled areas are read, in sort-key order. Returns null, not an empty list, when there
     * are none.
     */
    private List<Area> loadAreas(int queryNum){
        List<AreaEntity> els = dataStore.getSubject(AreaEntity.class).u(DBTableAreaDataDao.Properties.Enabled.a(Boolean.valueOf(true))).o(DBTableAreaDataDao.Properties.SortKey).k(queryNum).l();
        if(els == null || els.size() < 1){
            return null;
        }
        return ModelConverters.entityStockLogConverter(els, false, ModelConverters.areaEntityConverter);
    }

    /**
     * Merges one server area into storage and returns the area the caller should use. With no
     * stored area, the incoming one is inserted, unless it is disabled, which returns null. When
     * forceLoad is false, a stored area that is dirty or has a later update time wins, and its
     * stored values are returned. Otherwise the stored entity takes the incoming values field by
     * field. Example: stored updTime 200, incoming 150, not forced, keeps the stored area.
     */
    final Area syncArea(Area a, boolean forceLoad) {
        AreaEntity el = findAreaByClientId(a.clientId);
        if (el == null) {
            if(!a.enabled){
                Logger2.info("TableManagement load but no need to insert all data from NetWork with response area: %s is DISABLED ", a.clientId);
                return null;
            }
            Logger2.info("TableManagement load and insert all data from NetWork with response mod set: %s", a.clientId);
            dataStore.putItem(ModelConverters.cartItemToEntityConverter(a, false));
        } else if (!forceLoad && (el.isDirty() || el.getUpdTime() > a.updTime)) {
            // local copy is dirty or newer, so it wins over the server's
            Logger2.info("TableManagement network response mod set: %s can't sync to DB, cause db data is DIRTY or modified! ", a.clientId);
            a = ModelConverters.areaModelConverter(el);
        } else {
            String areaName = a.name;
            // A null or blank incoming name keeps the stored name.
            el.setName(areaName != null && !"".equalsIgnoreCase(areaName.trim()) ? a.name : el.getName());
            FileChange tmpImg = a.mImageData;
            // Image fields are applied one by one, so an empty content or path, or an action of
            // zero or less, leaves that stored value as it was.
            if(tmpImg != null){
                if(!StringUtils.isEmpty(tmpImg.content)){
                    el.setImageContent(a.mImageData.content);
                }
                if(!StringUtils.isEmpty(a.mImageData.path)){
                    el.setImagePath(a.mImageData.path);
                }
                int action = a.mImageData.action;
                if(action > 0){
                    el.setImageAction(action);
                }
            }
            // Add time, update time and server id of zero or less count as unset and keep the
            // stored values; one local variable is reused for all three.
            long addTime = a.addTime;
            el.setAddTime(addTime <= 0L ? el.getAddTime() : addTime);
            addTime = a.updTime;
            el.setUpdTime(addTime <= 0L ? el.getUpdTime() : addTime);
            addTime = a.serverId;
            el.setServerId(addTime <= 0L ? el.getServerId() : addTime);
            // Enabled is always copied, so a server-side disable takes effect for an existing
            // area.
            el.setEnabled(a.enabled);
            // Only a forced load clears the dirty flag. When not forced, a dirty entity never
            // reaches this branch.
            if (forceLoad) {
                el.setDirty(false);
            }
            dataStore.putItem(el);
        }
        // In the update case the incoming object is returned, not the merged entity, so fields it
        // left unset stay unset in the result.
        return a;
    }

    /**
     * Merges one area's incoming tables into storage and returns the table list to use for that
     * area. Tables are matched by client id against the stored enabled tables. cover plays the
     * same role here as forceLoad does in syncArea.
     */
    final List<Table> syncTables(List<Table> incomes, String areaId, boolean cover) {
        Logger2.info("TableManagement load from NetWork with response Area: %s has Tables: %s", areaId, incomes == null ? "NULL" : incomes.size());
        List<TableEntity> els = findTablesByAreaId(areaId);
        // With nothing incoming, the stored tables are returned unchanged. Stored tables that are
        // absent from the response are never removed, here or below.
        if(incomes == null || incomes.size() < 1){
            return ModelConverters.entityStockLogConverter(els, false, ModelConverters.modifierConverter);
        }
        // An area with no stored enabled tables saves the whole incoming list in one call and
        // returns it as received.
        if(els == null || els.isEmpty()){
            Logger2.info("TableManagement load and insert all data from NetWork with response Table list: %s", incomes.size());
            dataStore.saveAll(ModelConverters.entityStockLogConverter(incomes, false, ModelConverters.priceEntityConverter));
            return incomes;
        }

        // If stored tables share a client id, the last one in query order is kept.
        Map<String, TableEntity> dbMap = new HashMap();
        for(TableEntity el : els){
            dbMap.put(el.getClientId(), el);
        }

        List<Table> result = new ArrayList();
        for(Table income : incomes){
            TableEntity el = dbMap.get(income.clientId);
            // A table not found in storage is inserted and returned as received.
            if(el == null){
                result .add(income);
                TableEntity item = ModelConverters.tableToEntityConverter(income, false);
                dataStore.putItem(item);
                continue;
            }
            // When not covering, a dirty or newer stored table wins, as in syncArea, and its
            // stored values are returned.
            if (!cover && (el.isDirty() || el.getUpdTime() > income.updTime)) {
                Logger2.info("TableManagement network response table id: %s can't sync to DB, cause db data is DIRTY or modified! ", income.clientId);
                result.add(ModelConverters.tableModelConverter(el));
            }else {
                // unset or non-positive incoming values keep the stored ones
                String name = income.name;
                name = (name == null) ? el.getName() : name;
                el.setName(name);
                name = income.areaClientId;
                name = (name == null) ? el.getAreaClientId() : String.valueOf(name);
                el.setAreaClientId(name);
                int tmp = income.sizeType;
                tmp = tmp <= 0 ? el.getSizeType() : tmp;
                el.setSizeType(tmp);
                tmp = income.shapeType;
                tmp = tmp <= 0 ? el.getShapeType() : tmp;
                el.setShapeType(tmp);
                float tmpFloat = income.radian;
                // For the float fields, only exactly 0 counts as unset, so negative angles and
                // coordinates are taken as given.
                tmpFloat = tmpFloat == 0 ? el.getRadian() : tmpFloat;
                el.setRadian(tmpFloat);
                tmpFloat = income.centerX;
                tmpFloat = tmpFloat == 0 ? el.getCenterX() : tmpFloat;
                el.setCenterX(tmpFloat);
                tmpFloat = income.centerY;
                tmpFloat = tmpFloat == 0 ? el.getCenterY() : tmpFloat;
                el.setCenterY(tmpFloat);
                long tmpLong = income.addTime;
                tmpLong = tmpLong <= 0 ? el.getAddTime() : tmpLong;
                el.setAddTime(tmpLong);
                tmpLong = income.updTime;
                tmpLong = tmpLong <= 0 ? el.getUpdTime() : tmpLong;
                el.setUpdTime(tmpLong);
                // Enabled and client data are copied as received, with no unset check.
                el.setEnabled(income.enabled);
                el.setClientData(income.clientData);
                tmpLong = income.serverId;
                tmpLong = tmpLong <= 0 ? el.getServerId() : tmpLong;
                el.setServerId(tmpLong);
                if (cover) {
                    el.setDirty(false);
                }
                dataStore.putItem(el);
                // The caller receives the incoming table, not the merged entity.
                result.add(income);
            }
        }
        return result;
    }

    @Override
    public Observable<List<Area>> observeAll() {
        return Observable.fromCallable(new Callable<List<Area>>() {
            @Override
            public List<Area> call() throws Exception {
                return  loadAreas(1000);
            }
        }).map(new Func1<List<Area>, List<Area>>() {

            @Override
            public List<Area> call(List<Area> areas) {
                if(areas == null || areas.size() < 1){
                    return areas;
                }
                Logger2.info("TableManagement load all table Area size: %s", areas.size());
                List<TableEntity> ts = null;
                for(Area a : areas){
                    if(a == null || a.clientId == null){
                        continue;
                    }
                    ts = findTablesByAreaId(a.clientId);
                    if(ts == null || ts.isEmpty()){
                        // Areas with no enabled tables get null tables rather than an empty list.
                        a.tables = null;
                    }else {
                        a.tables = ModelConverters.entityStockLogConverter(ts, false, ModelConverters.modifierConverter);
                    }
                }
                Logger2.info("TableManagement load all table Areas with table area list size: %s", areas.size());
                return areas;
            }
        });
    }

    @Override
    public Observable<List<Area>> observeByState(boolean forceSync) {
        return Observable.fromCallable(new Callable<Long>() {
            @Override
            public Long call() throws Exception {
                return getSyncVersion(CartSyncType.TABLE);
            }
        }).flatMap(new VersionFetcher(this, forceSync));
    }

    @Override
    public Observable<Area> observeSingle() {
        return Observable.create(new Action1<Emitter<Area>>() {
            @Override
            public void call(final Emitter<Area> emitter) {
                final Subscription subscription = eventBus.subscribe(AreaDataResult.class, new Subscriber<AreaDataResult>() {
                    @Override
                    public void onCompleted() {
                        emitter.onCompleted();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        emitter.onError(throwable);
                    }

                    @Override
                    public void onNext(AreaDataResult o) {
                        // Drops results that arrive after this subscriber was unsubscribed.
                        if (isUnsubscribed()) {
                            return;
                        }
                        Area i = (Area) o.value;
                        if (i != null) {
                            emitter.onNext(i);
                        }
                    }
                });
                // Removes the bus subscription when downstream unsubscribes; without this the bus
                // would keep delivering to the dead subscriber.
                emitter.setCancellation(new Cancellable() {
                    @Override
                    public void cancel() throws Exception {
                        eventBus.unsubscribe(AreaDataResult.class, subscription);
                    }
                });
            }
        }, Emitter.BackpressureMode.BUFFER);
    }

    /** The stored area with this client id and its enabled tables; null when there is none. */
    @Override
    public Observable<Area> getProduct(final String areaId) {
        return Observable.fromCallable(new Callable<Area>() {
            @Override
            public Area call() throws Exception {
                AreaEntity el = findAreaByClientId(areaId);
                if (el == null) {
                    return null;
                }
                Area a = ModelConverters.areaModelConverter(el);
                List<TableEntity> ts = findTablesByAreaId(areaId);
                a.tables = ts == null || ts.isEmpty() ? null : ModelConverters.entityStockLogConverter(ts, false, ModelConverters.modifierConverter);
                if (a.tables != null) {
                    for (Table t : a.tables) {
                        // Each table gets the area's name copied in, which observeAll does not do.
                        t.areaName = a.name;
                    }
                }
                return a;
            }
        });
    }
}
