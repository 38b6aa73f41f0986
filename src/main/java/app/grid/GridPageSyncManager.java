/*
 * Keeps grid pages and their cells in the local store in step with the server and serves them as
 * Rx streams. fetchItems downloads pages for the stored sync version, merges pages and then cells
 * through BatchSync, reattaches cells to their pages, saves the new version and emits the stored
 * pages. isDataReady first pushes pages flagged NeedSync through syncGridPages, which uploads them
 * and writes the server's newer values back. Each local load also posts its list on the event bus,
 * and observeChanges relays those posts, so fetchPendingItems keeps emitting after each later
 * sync.
 */
package app.grid;

import com.ixtefen.android.ocha.domain.exception.BaseRuntimeException;
import com.ixtefen.android.ocha.domain.exception.NetworkException;
import com.ixtefen.android.ocha.framework.db.model.DBGridCellDao;
import com.ixtefen.android.ocha.framework.db.model.DBGridPageDao;

import app.batch.BatchSync;
import app.converter.DataStore;
import app.converter.ModelConverters;
import app.datasource.TaxDataSource;
import app.db.entity.GridCellEntity;
import app.db.entity.GridPageEntity;
import app.db.entity.Mergeable;
import app.event.EventBus;
import app.grid.model.PageGroup;
import app.grid.model.PageItem;
import app.order2.CartSyncType;
import app.order2.Logger3;
import app.pagesync.PagedGridResponse;
import app.pagesync.PagedResponse;
import app.result.OptionListValue;
import logging.Logger2;
import repository.BaseRepository;
import query.ObservableQuery;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Emitter;
import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Cancellable;
import rx.functions.Func1;

public class GridPageSyncManager extends BaseRepository implements TaxDataSource {
    private GridPageApi gridPageApi;
    /**
     * Built once in the constructor with DisplayIndex ordering and reused by every
     * loadLocalGridPages call.
     */
    private ObservableQuery<GridPageEntity> dbGridPageQuery;

    public GridPageSyncManager(DataStore dataStore, EventBus eventBus, GridPageApi gridPageApi) {
        super(dataStore, eventBus);
        this.gridPageApi = gridPageApi;
        this.dbGridPageQuery = (ObservableQuery<GridPageEntity>) dataStore
                .getSubject(GridPageEntity.class)
                .orderBy(DBGridPageDao.Properties.DisplayIndex)
                .rx();
    }

    /**
     * Loads the stored pages whose client id matches one of the given groups and calls reset() on
     * each. Groups with no stored page are skipped.
     */
    private void resetPagesFor(final List<PageGroup> updatedPagesList) {
        List<String> clientIds = new ArrayList<>();
        for (PageGroup pageGroup : updatedPagesList) {
            clientIds.add(pageGroup.clientId);
        }
        List<GridPageEntity> pagesToUpdate = (List<GridPageEntity>) dataStore
                .getSubject(GridPageEntity.class)
                .where(DBGridPageDao.Properties.ClientId.in(clientIds))
                .build()
                .list();
        if (pagesToUpdate != null && !pagesToUpdate.isEmpty()) {
            for (GridPageEntity page : pagesToUpdate) {
                page.reset();
            }
        }
    }

    /**
     * Offline path of syncGridPages. Stores every group's cells first and then the groups
     * themselves, both converted with the true flag, where the success path passes false. A group
     * with null or empty content adds no cells.
     */
    private void persistPageContent(final List<PageGroup> pageGroups) {
        List<PageItem> allPageItems = new ArrayList<>();
        if (pageGroups != null) {
            for (PageGroup pageGroup : pageGroups) {
                if (pageGroup.pageContent != null && !pageGroup.pageContent.isEmpty()) {
                    allPageItems.addAll(pageGroup.pageContent);
                }
            }
        }

        dataStore.saveAll(ModelConverters.convertAll(
                allPageItems,
                true,
                ModelConverters.entityPageToModelConverter));

        dataStore.saveAll(ModelConverters.convertAll(
                pageGroups,
                true,
                ModelConverters.modelSectionToEntityConverter));
    }

    /**
     * Rebuilds the cell list of every stored page from its current cells plus the newly merged
     * ones. Cells are keyed by getKey(), so a merged cell replaces the stored cell with the same
     * key, and each cell then goes to the page whose key equals its pageId. Example: page P holds
     * A and B, and cells holds A' and C with pageId P, so P ends with A', B and C in HashMap
     * order. A cell whose pageId matches no page lands in no list. Nothing here calls saveAll;
     * only the loaded entities change.
     */
    private void mergeCellsIntoPages(List<Mergeable> cells) {
        if (cells != null && !cells.isEmpty()) {
            List<GridPageEntity> pages = (List<GridPageEntity>) dataStore
                    .getSubject(GridPageEntity.class)
                    .list();
            Map<String, GridPageEntity> pageMap = new HashMap<>();
            Map<String, GridCellEntity> existingCells = new HashMap<>();

            for (GridPageEntity page : pages) {
                for (GridCellEntity cell : page.getCells()) {
                    existingCells.put(cell.getKey(), cell);
                }
                // Each list is emptied before it is refilled, otherwise stored cells would appear
                // twice.
                page.setCells(new ArrayList<GridCellEntity>());
                pageMap.put(page.getKey(), page);
            }

            for (Mergeable cellEntity : cells) {
                GridCellEntity cell = (GridCellEntity) cellEntity;
                // Null entries are skipped after the cast.
                if (cell != null) {
                    existingCells.put(cell.getKey(), cell);
                }
            }

            for (GridCellEntity cell : existingCells.values()) {
                GridPageEntity page = pageMap.get(cell.getPageId());
                if (page != null) {
                    page.getCells().add(cell);
                }
            }
        }
    }

    /**
     * Uploads the given groups, merges the server's reply into them, stores the result and ends
     * with a fresh local load. onErrorReturn splits the errors. A NetworkException with code -1
     * and resetOnError set stores the groups locally and resets their pages. A
     * BaseRuntimeException that is not a NetworkException is rethrown and reaches the subscriber.
     * Everything else is logged. The handled cases emit null, which the flatMap treats as no
     * reply, going straight to the local load.
     */
    public Observable<List<PageGroup>> syncGridPages(final List<PageGroup> pageGroups, final boolean resetOnError) {
        return gridPageApi
                .updateGridPages(pageGroups)
                .onErrorReturn(new Func1<Throwable, PagedResponse>() {
                    @Override
                    public PagedResponse call(Throwable throwable) {
                        if (throwable instanceof NetworkException) {
                            NetworkException networkException = (NetworkException) throwable;
                            if (networkException.getErrorCode() == -1 && resetOnError) {
                                persistPageContent(pageGroups);
                                // The reset runs after the save, so it also finds pages that were
                                // just written.
                                resetPagesFor(pageGroups);
                                return null;
                            }
                        } else if (throwable instanceof BaseRuntimeException) {
                            BaseRuntimeException noNetworkException = (BaseRuntimeException) throwable;
                            throw noNetworkException;
                        }

                        Logger3.logError(throwable);
                        return null;
                    }
                })
                .flatMap(new Func1<PagedResponse, Observable<List<PageGroup>>>() {
                    @Override
                    public Observable<List<PageGroup>> call(PagedResponse response) {
                        if (response != null) {
                            // handleResponse is inherited and runs before any local write.
                            handleResponse(response);

                            List<PageGroup> serverPages = response.pages;
                            Map<String, PageGroup> serverPageMap = new HashMap<>();
                            // Server groups are keyed by client id, and a later duplicate id
                            // overwrites an earlier one.
                            for (PageGroup pageGroup : serverPages) {
                                serverPageMap.put(pageGroup.clientId, pageGroup);
                            }
                            List<PageItem> allPageItems = new ArrayList<>();
                            for (PageGroup pageGroup : pageGroups) {
                                PageGroup serverGroup = serverPageMap.get(pageGroup.clientId);
                                if (serverGroup != null) {
                                    // Local groups without a server counterpart keep their own
                                    // values but are still saved below.
                                    pageGroup.updateIfNewer(serverGroup);
                                }
                                if (pageGroup.pageContent != null && !pageGroup.pageContent.isEmpty()) {
                                    allPageItems.addAll(pageGroup.pageContent);
                                }
                            }

                            // Cells are saved before pages, in the same order as
                            // persistPageContent.
                            dataStore.saveAll(ModelConverters.convertAll(
                                    allPageItems,
                                    false,
                                    ModelConverters.entityPageToModelConverter));

                            dataStore.saveAll(ModelConverters.convertAll(
                                    pageGroups,
                                    false,
                                    ModelConverters.modelSectionToEntityConverter));

                            // Resets the pages just saved, matched by the groups' client ids.
                            resetPagesFor(pageGroups);
                        }

                        // Also runs for a null response, so the stream still ends with the stored
                        // pages and their event-bus post.
                        return loadLocalGridPages();
                    }
                });
    }

    @Override
    public Observable<List<PageGroup>> fetchItems() {
        // Sends the stored GRID_PAGE sync version with the page request.
        return gridPageApi
                .getGridPages(getSyncVersion(CartSyncType.GRID_PAGE))
                .flatMap(new Func1<PagedGridResponse, Observable<List<PageGroup>>>() {
                    @Override
                    public Observable<List<PageGroup>> call(final PagedGridResponse response) {
                        return loadLocalGridPages().flatMap(new Func1<List<PageGroup>, Observable<List<PageGroup>>>() {
                            @Override
                            public Observable<List<PageGroup>> call(List<PageGroup> pages) {
                                // A null page list skips all writes, but the version below is
                                // still saved when the reply itself is present.
                                if (response != null && response.pages != null) {
                                    List<PageItem> serverPageItems = new ArrayList<>();


                                    for (PageGroup pageGroup : response.pages) {
                                        // Page ids are uppercased before the items copy them, so
                                        // each item's pageId equals its page's uppercased client
                                        // id. Swapping these two steps would leave mixed-case page
                                        // ids on the cells.
                                        pageGroup.setClientId(pageGroup.clientId.toUpperCase());


                                        if (pageGroup.pageContent != null) {
                                            for (PageItem item : pageGroup.pageContent) {
                                                item.pageId = pageGroup.clientId;
                                                item.setClientId(item.clientId.toUpperCase());
                                            }
                                            serverPageItems.addAll(pageGroup.pageContent);
                                        }
                                    }

                                    // Pages are merged before cells, so mergeCellsIntoPages below
                                    // finds the new pages when it reattaches cells.
                                    BatchSync.syncAll(dataStore, response.pages, GridPageEntity.class,
                                            DBGridPageDao.Properties.ClientId,
                                            ModelConverters.modelSectionToEntityConverter);

                                    // Collects every merged cell entity across all batches.
                                    List<Mergeable> allItemEntities = new ArrayList<>();

                                    BatchSync.syncCollect(dataStore, serverPageItems, GridCellEntity.class,
                                            DBGridCellDao.Properties.ClientId,
                                            ModelConverters.entityPageToModelConverter,
                                            allItemEntities);

                                    mergeCellsIntoPages(allItemEntities);


                                    // Selects cells that are disabled and not waiting for sync,
                                    // then passes that query on to d() and e().
                                    dataStore.getSubject(GridCellEntity.class).where(DBGridCellDao.Properties.Enabled.eq(Boolean.FALSE), DBGridCellDao.Properties.NeedSync.eq(Boolean.FALSE))
                                            .d()
                                            .e();
                                }

                                if (response != null) {
                                    long gridVersion = response.gridVersion;
                                    // A version of zero or less is not stored, so the next fetch
                                    // sends the previous version again.
                                    if (gridVersion > 0) {
                                        saveSyncVersion(CartSyncType.GRID_PAGE, gridVersion);
                                    }
                                }
                                return loadLocalGridPages();
                            }
                        });
                    }
                })
                .map(new Func1<List<PageGroup>, List<PageGroup>>() {
                    @Override
                    public List<PageGroup> call(List<PageGroup> pageGroups) {
                        // Bus listeners receive this list here, and once more from the post inside
                        // loadLocalGridPages.
                        eventBus.post(new OptionListValue(pageGroups));
                        return pageGroups;
                    }
                })
                .onErrorResumeNext(new Func1<Throwable, Observable<List<PageGroup>>>() {
                    @Override
                    public Observable<List<PageGroup>> call(Throwable throwable) {
                        // Any failure, including an error rethrown further up the chain, is logged
                        // and turned into an empty stream, so subscribers see completion without
                        // any items.
                        Logger2.logError(throwable);
                        return Observable.empty();
                    }
                });
    }

    @Override
    public Observable<Boolean> isDataReady() {
        // Finds pages flagged NeedSync and uploads them before reporting readiness.
        return dataStore
                .getSubject(GridPageEntity.class)
                .where(DBGridPageDao.Properties.NeedSync.eq(Boolean.TRUE))
                .rx()
                .list()
                .flatMap(new Func1<List<GridPageEntity>, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(List<GridPageEntity> unSyncedPages) {
                        if (unSyncedPages != null && !unSyncedPages.isEmpty()) {
                            List<PageGroup> localModifiedPages =
                                    ModelConverters.convertAll(unSyncedPages, false, ModelConverters.sectionToModelConverter);
                            // With resetOnError false, a network failure with code -1 is only
                            // logged, and the result still maps to true after the local reload.
                            // Other BaseRuntimeException errors still reach the subscriber.
                            return syncGridPages(localModifiedPages, false)
                                    .map(new Func1<List<PageGroup>, Boolean>() {
                                        @Override
                                        public Boolean call(List<PageGroup> pageGroups) {
                                            return true;
                                        }
                                    });
                        }
                        // With no pending pages there is nothing to upload.
                        return Observable.just(true);
                    }
                });
    }

    private void sortByDisplayIndex(List<PageGroup> pages) {
        Collections.sort(pages, new Comparator<PageGroup>() {
            @Override
            public int compare(PageGroup p1, PageGroup p2) {
                // Orders pages by ascending displayIndex.
                return p1.displayIndex - p2.displayIndex;
            }
        });
    }

    /**
     * Relays every OptionListValue posted on the event bus as a page list. Bus errors and
     * completion are ignored, so the stream ends only when its subscriber cancels, which
     * unsubscribes it from the bus. BUFFER holds lists that arrive faster than they are consumed.
     */
    private Observable<List<PageGroup>> observeChanges() {
        return Observable.create(new Action1<Emitter<List<PageGroup>>>() {
                    @Override
                    public void call(final Emitter<List<PageGroup>> emitter) {
                        final Subscription subscription = eventBus
                                .subscribe(OptionListValue.class, new Subscriber<OptionListValue>() {
                                    @Override
                                    public void onCompleted() {

                                    }

                                    @Override
                                    public void onError(Throwable throwable) {

                                    }

                                    @Override
                                    public void onNext(OptionListValue product) {
                                        // Assumes every OptionListValue on the bus carries a List
                                        // of PageGroup.
                                        @SuppressWarnings(value = "unchecked")
                                        List<PageGroup> pages = (List<PageGroup>) product.value;
                                        emitter.onNext(pages);
                                    }
                                });

                        emitter.setCancellation(new Cancellable() {
                            @Override
                            public void cancel() throws Exception {
                                eventBus.unsubscribe(OptionListValue.class, subscription);
                            }
                        });
                    }
                },
                Emitter.BackpressureMode.BUFFER);
    }

    /**
     * Each call reads the shared query, converts the entities with the false flag, sorts them and
     * posts the list on the event bus before emitting it, so observeChanges subscribers also
     * receive every load.
     */
    private Observable<List<PageGroup>> loadLocalGridPages() {
        return dbGridPageQuery
                .list()
                .map(new Func1<List<GridPageEntity>, List<PageGroup>>() {
                    @Override
                    public List<PageGroup> call(List<GridPageEntity> entities) {
                        List<PageGroup> models = ModelConverters.convertEach(entities, false, ModelConverters.sectionToModelConverter);
                        sortByDisplayIndex(models);
                        eventBus.post(new OptionListValue(models));
                        return models;
                    }
                });
    }

    @Override
    public Observable<List<PageGroup>> fetchPendingItems() {
        // Emits the stored pages and then every page list posted to the bus; the bus half never
        // completes on its own.
        return Observable.merge(loadLocalGridPages(), observeChanges());
    }

}
