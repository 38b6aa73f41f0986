/*
 * Keeps the current user's permission keys as a JSON list in the base repository's string store
 * and serves them as Rx streams. fetchKeywords pulls the list from PermissionApi, stores it and
 * posts it on the event bus. fetchTags reads the stored list. fetchCategories emits the stored
 * list and then each list later posted on the bus, so a refresh through fetchKeywords also reaches
 * open fetchCategories subscribers.
 */
package app.permission;

import com.ixtefen.android.ocha.domain.interactor.enumdata.PermissionType;
import com.ixtefen.android.ocha.domain.interactor.enumdata.UserRoleType;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import logging.Logger2;

import permission.PermissionResponse;

import app.result.StringListHolder;

import app.event.EventBus;

import rx.Emitter;
import rx.Observable;
import rx.functions.Action1;
import rx.functions.Cancellable;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.Subscription;

import app.order2.UserSession;

import repository.BaseRepository;

import app.source.StringListSource;

import app.converter.DataStore;

/**
 * 权限仓库
 */
public class PermissionRepository extends BaseRepository implements StringListSource {
    
    // 权限API
    private PermissionApi api;
    // Gson实例
    private Gson gson;
    // 缓存键
    private String cacheKey = "";
    
    /**
     * 构造函数
     */
    public PermissionRepository(DataStore dataStore, EventBus eventBus, Gson gson, PermissionApi api) {
        super(dataStore, eventBus);
        this.gson = gson;
        this.api = api;
        // The key is fixed here from the shop and user ids; a later session change does not move
        // which entry this instance reads or writes.
        this.cacheKey = "USER_PERMISSION_" + UserSession.getShopId() + "_" + UserSession.getUserId();
    }
    
    /**
     * 获取默认权限
     */
    private List<String> defaultPermissions() {
        // Builds a new list each call. Chain owners, shop owners and managers get the delete-bill,
        // remove-item and print-summary-report keys, staff and waiters only the first two, and any
        // other role an empty list.
        List<String> defaultList = new ArrayList<>();
        
        // 根据用户角色获取默认权限
        if (UserSession.getUserRole() == UserRoleType.CHAIN_OWNER) {
            // 连锁店主默认权限
            defaultList.add(PermissionType.ORDER_DELETE_BILL.key);
            defaultList.add(PermissionType.ORDER_REMOVE_ITEM.key);
            defaultList.add(PermissionType.OTHERS_PRINT_SUMMARY_REPORT.key);
        } else if (UserSession.getUserRole() == UserRoleType.SHOP_OWNER) {
            // 店主默认权限
            defaultList.add(PermissionType.ORDER_DELETE_BILL.key);
            defaultList.add(PermissionType.ORDER_REMOVE_ITEM.key);
            defaultList.add(PermissionType.OTHERS_PRINT_SUMMARY_REPORT.key);
        } else if (UserSession.getUserRole() == UserRoleType.SHOP_MANAGER) {
            // 经理默认权限
            defaultList.add(PermissionType.ORDER_DELETE_BILL.key);
            defaultList.add(PermissionType.ORDER_REMOVE_ITEM.key);
            defaultList.add(PermissionType.OTHERS_PRINT_SUMMARY_REPORT.key);
        } else if (UserSession.getUserRole() == UserRoleType.SHOP_STAFF) {
            // 员工默认权限
            defaultList.add(PermissionType.ORDER_DELETE_BILL.key);
            defaultList.add(PermissionType.ORDER_REMOVE_ITEM.key);
        } else if (UserSession.getUserRole() == UserRoleType.SHOP_WAITER) {
            // 服务员默认权限
            defaultList.add(PermissionType.ORDER_DELETE_BILL.key);
            defaultList.add(PermissionType.ORDER_REMOVE_ITEM.key);
        }
        
        return defaultList;
    }
    
    /**
     * 保存权限
     */
    private void savePermissions(List<String> permissionList) {
        List<String> list = permissionList;
        
        // A null list is stored as an empty JSON array, so fetchTags later returns an empty list
        // rather than the role defaults.
        if (permissionList == null) {
            list = new ArrayList<>();
        }
        
        String json = gson.toJson(list);
        putString(cacheKey, json);
    }
    
    /**
     * 读取缓存的权限，没有缓存时使用角色默认权限
     */
    @Override
    public Observable<List<String>> fetchTags() {
        return Observable.fromCallable(new Func0() {
            @Override
            public Object call() {
                String json = getString(cacheKey);
                
                // No stored entry gives the role defaults, a stored empty string gives an empty
                // list, and text Gson cannot parse is logged and also falls back to the defaults.
                if (json != null) {
                    if (!json.isEmpty()) {
                        try {
                            return gson.fromJson(json, new TypeToken<List<String>>() {}.getType());
                        } catch (Exception e) {
                            Logger2.e(e);
                        }
                    } else {
                        return new ArrayList<>();
                    }
                }
                
                return defaultPermissions();
            }
        });
    }
    
    /**
     * 缓存的权限及其后续更新
     */
    @Override
    public Observable<List<String>> fetchCategories() {
        // concat subscribes to the bus only after the cached read completes, so the first item is
        // the stored list and later items are bus posts; the stream never completes on its own.
        return Observable.concat(fetchTags(), observeUpdates());
    }
    
    /**
     * 从服务器拉取权限并缓存，失败时使用缓存
     */
    @Override
    public Observable<List<String>> fetchKeywords() {
        return api.getPermissions().flatMap(new Func1() {
            @Override
            public Object call(Object obj) {
                PermissionResponse response = (PermissionResponse) obj;
                
                // A null response leaves the cache untouched and posts nothing; the caller still
                // gets the stored or default list.
                if (response != null) {
                    savePermissions(response.permissions);
                    eventBus.post(new StringListHolder(response.permissions));
                }
                
                // Re-reading through fetchTags makes the result match what was just stored, e.g. a
                // null permissions field comes back as an empty list.
                return fetchTags();
            }
        }).onErrorResumeNext(new Func1() {
            @Override
            public Object call(Object obj) {
                return fetchTags();
            }
        });
    }
    
    /**
     * 观察更新
     */
    private Observable<List<String>> observeUpdates() {
        return Observable.create(new Action1() {
            @Override
            public void call(Object obj) {
                Emitter emitter = (Emitter) obj;
                
                // 订阅事件
                Subscription subscription = eventBus.subscribe(StringListHolder.class, new rx.Subscriber<StringListHolder>() {
                    // Completion and errors from the bus are not passed on, so this stream ends
                    // only when the subscriber unsubscribes.
                    @Override
                    public void onCompleted() {
                    }
                    
                    @Override
                    public void onError(Throwable throwable) {
                    }
                    
                    @Override
                    public void onNext(StringListHolder holder) {
                        emitter.onNext(holder.strings);
                    }
                });
                
                // Each subscriber gets its own bus subscription, removed here when it leaves;
                // lists are buffered for slow subscribers.
                emitter.setCancellation(new Cancellable() {
                    @Override
                    public void cancel() throws Exception {
                        eventBus.unsubscribe(StringListHolder.class, subscription);
                    }
                });
            }
        }, Emitter.BackpressureMode.BUFFER);
    }
}
