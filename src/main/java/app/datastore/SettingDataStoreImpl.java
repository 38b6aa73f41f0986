/*
 * Owns the per-user ShopSettings, held in memory and stored as Gson JSON in GCache under
 * "COMPACT_SETTING" plus the user id, and syncs it with a remote service by version number.
 * observeDirty loads the local copy, then observeSyncState fetches the remote setting for the
 * stored version and merges it through updateCartFlag when the version differs or is 0.
 * updateCartFlag merges section by section into compactSetting, persists it, keeps a separate
 * host-info entry, and posts a CustomerValue that observeActiveCart passes on to subscribers. It
 * also compares old and new ZendeVo ad settings and posts ad events only for parts that changed,
 * resetting stored bill ad ids in ZendeVoPrefs on bill changes.
 */
package app.datastore;

import com.ixtefen.android.ocha.domain.exception.NetworkException;
import com.ixtefen.android.ocha.domain.interactor.zendevo.standby.mode.ZendeVoAdSettingType;
import com.ixtefen.android.ocha.domain.interactor.zendevo.standby.mode.ZendeVoAdType;
import com.ixtefen.android.ocha.framework.utils.gcache.exception.DiskIoOnMainThreadException;
import com.google.gson.Gson;

import app.cart5.CartStateStore;
import app.core.AppLog;
import app.rensafen.ZendeVoPrefs;
import app.event.EventBus;
import app.network.model.HostConfig;
import app.order.OrderRepository;
import app.order2.CartSyncType;
import app.order2.UserSession;
import app.repository.CartStore;
import app.result.CustomerValue;
import app.result.InfoResult;

import zendevo.ZendeVoSettingInfo;
import zendevo.ad.ZendeVoAdSettingResult;
import zendevo.ad.ZendeVoAdTextResult;

import log.Logger2;

import java.util.ArrayList;
import java.util.List;

import cache.GCache;

import setting.PrinterRegistry;
import setting.SettingResponse;

import rx.Emitter;
import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Cancellable;
import rx.functions.Func0;
import rx.functions.Func1;

import app.net.config.EmailSetting;
import app.net.config.ShopSettings;

import app.converter.DataStore;

public class SettingDataStoreImpl extends BaseRepository implements CartStateStore {
   public static String TAG = "SettingDataStoreImpl";
   private GCache storage;
   private ZendeVoPrefs settingEvents;
   private Gson gson;
   private PrinterRegistry remoteService;
   private OrderRepository settingNotifier;
   private CartStore cartStore;
   /**
    * Null until loaded or created by updateCartFlag; clear() sets it back to null so the next load
    * reads storage again.
    */
   private ShopSettings compactSetting;
   /**
    * Starts true so the standby ad state is posted once per instance; clear() does not reset it.
    */
   private boolean needNotify;

   public SettingDataStoreImpl(ZendeVoPrefs settingEvents, GCache storage, Gson gson, DataStore dataStore, EventBus eventBus, PrinterRegistry remoteService, OrderRepository settingNotifier, CartStore cartStore) {
      super(dataStore, eventBus);
      this.needNotify = true;
      this.settingEvents = settingEvents;
      this.storage = storage;
      this.gson = gson;
      this.remoteService = remoteService;
      this.settingNotifier = settingNotifier;
      this.cartStore = cartStore;
   }

   /**
    * Returns false only when no entry is stored, and true even if the JSON parses to null; missing
    * email settings and lists are filled with empty ones so later code can use them without null
    * checks.
    */
   private boolean loadCompactSettingFromLocal() throws DiskIoOnMainThreadException {
      byte[] result = this.storage.get("COMPACT_SETTING" + UserSession.getUserId());
      if (result == null) {
         return false;
      }
      this.compactSetting = this.gson.fromJson(new String(result), ShopSettings.class);
      // Placed after parsing so the first successful load posts the stored standby state rather
      // than the defaults.
      this.notifyStandbySettingOnce();
      if (this.compactSetting == null) {
         return true;
      }
      if (this.compactSetting.emailSetting == null) {
         this.compactSetting.emailSetting = new EmailSetting();
      }

      if (this.compactSetting.emailSetting.emails == null) {
         this.compactSetting.emailSetting.emails = new ArrayList();
      }
      return true;
   }

   /**
    * The host key does not include a user id; a missing entry or any read or parse error gives
    * null.
    */
   private HostConfig loadHostInfoFromLocal() {
      try {
         byte[] result = this.storage.get("KEY_HOST_INFO");
         if (result == null) {
            return null;
         }
         return this.gson.fromJson(new String(result), HostConfig.class);
      } catch (Exception e) {
         Logger2.error(e);
         return null;
      }
   }

   /**
    * A BILL_USE_OCHA post also resets both the user and the built-in bill ad ids in ZendeVoPrefs
    * to -1.
    */
   private void postZendeVoAdSetting(boolean ochaAdEnabled, ZendeVoAdSettingType type) {
      this.eventBus.post(new ZendeVoAdSettingResult(ochaAdEnabled, type));
      if (type == ZendeVoAdSettingType.BILL_USE_OCHA) {
         notifyBillAdChanged();
         notifyBillUseOcha();
      }
   }

   /**
    * Without stored ZendeVo info, the defaults posted are standby enabled (true) and a null
    * standby path list.
    */
   private void notifyStandbySettingOnce() {
      if (this.needNotify) {
         if (this.compactSetting != null && this.compactSetting.zendeVoSettingInfo != null) {
            this.postZendeVoAdSetting(this.compactSetting.zendeVoSettingInfo.standbyUseOcha, ZendeVoAdSettingType.STANDBY_USE_OCHA);
            this.postAdPathList(this.compactSetting.zendeVoSettingInfo.standbyPathList, ZendeVoAdType.USER_STANDBY_AD);
         } else {
            this.postZendeVoAdSetting(true, ZendeVoAdSettingType.STANDBY_USE_OCHA);
            this.postAdPathList(null, ZendeVoAdType.USER_STANDBY_AD);
         }
         this.needNotify = false;
      }
   }

   /**
    * Bill ad path lists also reset the user bill ad id; standby lists only post the event.
    */
   private void postAdPathList(List<String> pathList, ZendeVoAdType adType) {
      this.eventBus.post(new ZendeVoAdTextResult(pathList, adType));
      if (adType == ZendeVoAdType.USER_BILL_AD) {
         notifyBillAdChanged();
      }
   }

   /**
    * If both are null, nothing is posted. If only old is null, both flags and any non-null path
    * lists are posted. If only new is null, everything resets to defaults. If both exist, only
    * differing fields post: for example, billPageUseOcha true to false with equal lists gives one
    * BILL_USE_OCHA(false) event.
    */
   private void notifySettingChanges(ZendeVoSettingInfo oldSettings, ZendeVoSettingInfo newSettings) {
      if (oldSettings == null || newSettings == null) {
         if (oldSettings == null && newSettings != null) {
            this.postZendeVoAdSetting(newSettings.billPageUseOcha, ZendeVoAdSettingType.BILL_USE_OCHA);
            this.postZendeVoAdSetting(newSettings.standbyUseOcha, ZendeVoAdSettingType.STANDBY_USE_OCHA);
            if (newSettings.billPathList != null) {
               // The saved list is logged as null because no earlier settings exist in this
               // branch.
               AppLog.instance.infoFormat(TAG, "saved billpathList :%s, new billpathList :%s", null, newSettings.billPathList);
               this.postAdPathList(newSettings.billPathList, ZendeVoAdType.USER_BILL_AD);
            }

            if (newSettings.standbyPathList != null) {
               AppLog.instance.infoFormat(TAG, "saved standBypathList :%s, new standBypathList :%s", null, newSettings.standbyPathList);
               this.postAdPathList(newSettings.standbyPathList, ZendeVoAdType.USER_STANDBY_AD);
            }
         } else if (oldSettings != null && newSettings == null) {
            AppLog.instance.infoFormat(TAG, "saved setting is not null and new setting info is null");
            this.postZendeVoAdSetting(true, ZendeVoAdSettingType.BILL_USE_OCHA);
            this.postZendeVoAdSetting(true, ZendeVoAdSettingType.STANDBY_USE_OCHA);
            this.postAdPathList(null, ZendeVoAdType.USER_STANDBY_AD);
            this.postAdPathList(null, ZendeVoAdType.USER_BILL_AD);
         }

      } else {
         AppLog.instance.infoFormat(TAG, "saved billPageUseOcha :%s, newBillPageUseOcha :%s, saved billPathList: %s, new billPathList", oldSettings.billPageUseOcha, newSettings.billPageUseOcha, oldSettings.standbyPathList, newSettings.standbyPathList);
         if (oldSettings.billPageUseOcha != newSettings.billPageUseOcha) {
            this.postZendeVoAdSetting(newSettings.billPageUseOcha, ZendeVoAdSettingType.BILL_USE_OCHA);
         }

         if (oldSettings.standbyUseOcha != newSettings.standbyUseOcha) {
            this.postZendeVoAdSetting(newSettings.standbyUseOcha, ZendeVoAdSettingType.STANDBY_USE_OCHA);
         }

         if (this.isPathListChanged(oldSettings.billPathList, newSettings.billPathList)) {
            this.postAdPathList(newSettings.billPathList, ZendeVoAdType.USER_BILL_AD);
         }

         if (this.isPathListChanged(oldSettings.standbyPathList, newSettings.standbyPathList)) {
            this.postAdPathList(newSettings.standbyPathList, ZendeVoAdType.USER_STANDBY_AD);
         }

      }
   }

   /**
    * Compares in order: both null gives false, one null gives true, and [a,b] against [b,a] gives
    * true, because elements are matched index by index with equals.
    */
   private boolean isPathListChanged(List<String> oldList, List<String> newList) {
      if (oldList != null && newList != null) {
         if (oldList.size() != newList.size()) {
            return true;
         } else {
            for(int i = 0; i < oldList.size(); ++i) {
               if (!oldList.get(i).equals(newList.get(i))) {
                  return true;
               }
            }

            return false;
         }
      } else {
         return oldList != null || newList != null;
      }
   }

   /**
    * Besides returning the stored ZendeVo info, this overwrites compactSetting with the persisted
    * copy, so updateCartFlag merges on top of what is on disk.
    */
   private ZendeVoSettingInfo loadZendeVoSettingFromLocal() {
      try {
         AppLog inst = AppLog.instance;
         Object[] objs = {Thread.currentThread().getName()};
         inst.infoFormat(TAG, "getCurrentThreadName, %s", objs);
         byte[] result = this.storage.get("COMPACT_SETTING" + UserSession.getUserId());
         if (result == null) {
            return null;
         } else {
            this.compactSetting = this.gson.fromJson(new String(result), ShopSettings.class);
            // An entry that parses to null throws here and ends in the catch, which returns null.
            return this.compactSetting.zendeVoSettingInfo;
         }
      } catch (Exception e) {
         AppLog inst= AppLog.instance;
         String countMessage = e.getMessage();
         inst.errorFormat(TAG, "loadZendeVoSettingInfoFromLocal failed\uFF0C %s", countMessage);
         e.printStackTrace();
         return null;
      }
   }

   @Override
   public Observable<Boolean> observeSyncState() {
      return Observable.fromCallable(new Func0<Long>() {
         @Override
         public Long call() {
            return SettingDataStoreImpl.this.getVersion(CartSyncType.KEY_SETTING_VERSION);
         }
      }).flatMap(new Func1<Long, Observable<SettingResponse>>() {
         @Override
         public Observable<SettingResponse> call(Long id) {
            return SettingDataStoreImpl.this.remoteService.fetchSetting(id);
         }
      }).flatMap(new Func1<SettingResponse, Observable<Boolean>>() {
         @Override
         public Observable<Boolean> call(SettingResponse response) {
            String versionKey = CartSyncType.KEY_SETTING_VERSION;
            long localVersion = SettingDataStoreImpl.this.getVersion(versionKey);
            long remoteVersion = response.version;
            // A new or unset remote version replaces the local copy; otherwise the cached one is used.
            if (localVersion != remoteVersion || remoteVersion == 0L) {
               ShopSettings settings = response.setting;
               if (settings != null) {
                  SettingDataStoreImpl.this.updateCartFlag(settings, false);
               }

               // The version is saved only after the merge; if updateCartFlag throws, this step is
               // skipped and the old version remains for the next sync.
               SettingDataStoreImpl.this.saveVersion(versionKey, response.version);
               return Observable.just(true);
            } else {
               // With an equal, non-zero version nothing is merged, and storage is read only when
               // nothing is held in memory.
               return SettingDataStoreImpl.this.compactSetting != null ? Observable.just(true) : SettingDataStoreImpl.this.loadCompactSettingAsync();
            }
         }
      });
   }

   @Override
   public void updateCartFlag(ShopSettings settings, boolean dirty) {
      this.notifyStandbySettingOnce();
      if (settings != null) {
         AppLog.instance.infoFormat("SettingDataStoreImpl", "saveSettingToLocal()->new setting is not null");
         this.notifySettingChanges(this.loadZendeVoSettingFromLocal(), settings.zendeVoSettingInfo);
      } else {
         AppLog.instance.infoFormat("SettingDataStoreImpl", "saveSettingToLocal()->new setting is null");
         this.notifySettingChanges(this.loadZendeVoSettingFromLocal(), null);
      }

      if (this.compactSetting == null) {
         try {
            this.loadCompactSettingFromLocal();
         } catch (Exception e) {
            Logger2.error(e);
         }

         if (this.compactSetting == null) {
            this.compactSetting = new ShopSettings();
         }
      }

      if (settings != null && settings.shopProfile != null) {
         // An existing profile is merged field by field; otherwise the incoming object is adopted.
         // In both cases the dirty flag is then set on the result.
         if (this.compactSetting.shopProfile == null) {
            this.compactSetting.shopProfile = settings.shopProfile;
         } else {
            this.compactSetting.shopProfile.merge(settings.shopProfile);
         }

         this.compactSetting.shopProfile.dirty = dirty;
      }

      if (settings != null && settings.emailSetting != null) {
         if (this.compactSetting.emailSetting == null) {
            this.compactSetting.emailSetting = settings.emailSetting;
         } else {
            this.compactSetting.emailSetting.merge(settings.emailSetting);
         }

         this.compactSetting.emailSetting.dirty = dirty;
      }

      if (settings != null && settings.receiptSetting != null) {
         // Unlike the profile and email sections, the receipt setting is replaced as a whole
         // rather than merged.
         this.compactSetting.receiptSetting = settings.receiptSetting;
         this.compactSetting.receiptSetting.dirty = dirty;
      }

      if (settings != null) {
         this.compactSetting.mergeFeatures(settings.shopFeatures);
      }
      if (settings != null && settings.hostInfo != null) {
         // Host info is replaced and pushed to cartStore only when the IP, port, enable switch or
         // previous-host flag differs; take(1).subscribe() starts the update and ignores its
         // result.
         if (this.compactSetting.hostInfo != null && settings.hostInfo.hostIP.equals(this.compactSetting.hostInfo.hostIP)
               && settings.hostInfo.hostPort == this.compactSetting.hostInfo.hostPort
               && settings.hostInfo.hostEnableSwitch == this.compactSetting.hostInfo.hostEnableSwitch
               && settings.hostInfo.isPreviuosHost == this.compactSetting.hostInfo.isPreviuosHost) {
            ;
         } else {
            this.compactSetting.hostInfo = settings.hostInfo;
            this.cartStore.updateCart(settings.hostInfo).take(1).subscribe();
         }
      }

      if (settings != null) {
         this.compactSetting.mergeSettings(settings.shopSettings, dirty);
      }
      // Runs on every update, including a null settings argument, with the receipt count of the
      // merged setting.
      this.settingNotifier.clearStatus(this.compactSetting.getReceiptCount());
      if (settings != null && settings.zendeVoSettingInfo != null) {
         this.compactSetting.zendeVoSettingInfo = settings.zendeVoSettingInfo;
      }

      if (settings != null && settings.promptPaySetting != null) {
         this.compactSetting.promptPaySetting = settings.promptPaySetting;
      }

      try {
         // Storage errors are only logged, so the CustomerValue below is still posted with the
         // merged in-memory state.
         this.storage.put("COMPACT_SETTING" + UserSession.getUserId(), this.gson.toJson(this.compactSetting).getBytes());
         if (this.compactSetting.hostInfo != null) {
            // The separate host entry is rewritten and InfoResult posted only when the host
            // differs from the stored one; no host info removes the entry.
            if (!this.compactSetting.hostInfo.isSameHost(this.loadHostInfoFromLocal())) {
               this.storage.put("KEY_HOST_INFO", this.gson.toJson(this.compactSetting.hostInfo).getBytes());
               this.eventBus.post(new InfoResult(this.compactSetting.hostInfo));
            }
         } else {
            this.storage.remove("KEY_HOST_INFO");
         }
      } catch (Exception e) {
         Logger2.error(e);
      }
      // The event carries the same compactSetting instance, and observeActiveCart subscribers
      // receive it.
      this.eventBus.post(new CustomerValue(this.compactSetting));
   }

   @Override
   public Observable<ShopSettings> loadActiveCart() {
      // When nothing is cached, this runs the full observeDirty load and sync, then emits whatever
      // compactSetting holds, even after an error, so the value can be null.
      return this.compactSetting == null?this.observeDirty()
         .map(new Func1<Boolean, ShopSettings>() {
            public ShopSettings call(Boolean loaded) {
               return SettingDataStoreImpl.this.compactSetting;
            }
         })
         .onErrorReturn(new Func1<Throwable, ShopSettings>() {
            public ShopSettings call(Throwable e) {
               return SettingDataStoreImpl.this.compactSetting;
            }
         })
         .switchMap(new Func1<ShopSettings, Observable<ShopSettings>>() {
            public Observable<ShopSettings> call(ShopSettings settings) {
               return Observable.just(SettingDataStoreImpl.this.compactSetting);
            }
         })   : Observable.just(this.compactSetting);
   }

   @Override
   public Observable<ShopSettings> observeActiveCart() {
      // Starts like loadActiveCart, then emits the current setting followed by every
      // CustomerValue; each event also replaces compactSetting, so a value posted from elsewhere
      // becomes the cached one.
      return this.compactSetting == null?this.observeDirty()
         .map(new Func1<Boolean, ShopSettings>() {
            public ShopSettings call(Boolean loaded) {
               return SettingDataStoreImpl.this.compactSetting;
            }
         })
         .onErrorReturn(new Func1<Throwable, ShopSettings>() {
            public ShopSettings call(Throwable e) {
               return SettingDataStoreImpl.this.compactSetting;
            }
         })
         .switchMap(new Func1<ShopSettings, Observable<? extends ShopSettings>>() {
            public Observable<? extends ShopSettings> call(ShopSettings settings) {
                return Observable.create(new Action1<Emitter<ShopSettings>>() {
                    public void call(final Emitter<ShopSettings> emitter) {
                        emitter.onNext(SettingDataStoreImpl.this.compactSetting);
                        final Subscription subscription = SettingDataStoreImpl.this.eventBus.subscribe(CustomerValue.class, new Subscriber<CustomerValue>() {
                            public void onNext(CustomerValue event) {
                                SettingDataStoreImpl.this.compactSetting = event.value;
                                emitter.onNext(event.value);
                            }

                            public void onCompleted() {
                                emitter.onCompleted();
                            }

                            public void onError(Throwable e) {
                                emitter.onError(e);
                            }
                        });
                        emitter.setCancellation(new Cancellable() {
                            public void cancel() throws Exception {
                                SettingDataStoreImpl.this.eventBus.unsubscribe(CustomerValue.class, subscription);
                            }
                        });
                    }
                }, Emitter.BackpressureMode.LATEST);
            }
         })
       : Observable.create(new Action1<Emitter<ShopSettings>>() {
         public void call(final Emitter<ShopSettings> emitter) {
            emitter.onNext(SettingDataStoreImpl.this.compactSetting);
            final Subscription subscription = SettingDataStoreImpl.this.eventBus.subscribe(CustomerValue.class, new Subscriber<CustomerValue>() {
               public void onNext(CustomerValue event) {
                  SettingDataStoreImpl.this.compactSetting = event.value;
                  emitter.onNext(event.value);
               }

               public void onCompleted() {
                  emitter.onCompleted();
               }

               public void onError(Throwable e) {
                  emitter.onError(e);
               }
            });
            emitter.setCancellation(new Cancellable() {
               public void cancel() throws Exception {
                  SettingDataStoreImpl.this.eventBus.unsubscribe(CustomerValue.class, subscription);
               }
            });
         }
      }, Emitter.BackpressureMode.LATEST);
   }

   @Override
   public Observable<Boolean> observeDirty() {
      // If nothing is stored locally, the version is reset to 0 so observeSyncState treats the
      // remote copy as new.
      return this.loadCompactSettingAsync().flatMap(new Func1<Boolean, Observable<Boolean>>() {
         public Observable<Boolean> call(Boolean loaded) {
            if (!loaded.booleanValue()) {
               SettingDataStoreImpl.this.saveVersion(CartSyncType.KEY_SETTING_VERSION, 0L);
            }

            return SettingDataStoreImpl.this.observeSyncState().onErrorResumeNext(new Func1<Throwable, Observable<? extends Boolean>>() {
               public Observable<? extends Boolean> call(Throwable e) {
                  // Only a NetworkException with error code -1 falls back to the local copy; any
                  // other error reaches the subscriber.
                  return e instanceof NetworkException && ((NetworkException)e).getErrorCode() == -1?SettingDataStoreImpl.this.loadCompactSettingAsync(): Observable.error(e);
               }
            });
         }
      });
   }

   /**
    * Deferred until subscription; any exception, including DiskIoOnMainThreadException, is logged
    * and reported as false, the same as having no entry.
    */
   private Observable<Boolean> loadCompactSettingAsync() {
      return Observable.fromCallable(new Func0<Boolean>() {
         public Boolean call() {
            try {
               return SettingDataStoreImpl.this.loadCompactSettingFromLocal();
            } catch (Exception e) {
               Logger2.error(e);
               return Boolean.FALSE;
            }
         }
      });
   }

   private void notifyBillUseOcha() {
      // Called together with notifyBillAdChanged on every BILL_USE_OCHA post, so both bill ad ids
      // are reset to -1.
      this.settingEvents.setOchaBillAdId(-1);
   }

   private void notifyBillAdChanged() {
      // Reached from both BILL_USE_OCHA posts and USER_BILL_AD path-list posts.
      this.settingEvents.setUserBillAdId(-1);
   }

   @Override
   public void clear() {
      // Only the in-memory copy is dropped; stored entries, the saved version and needNotify are
      // kept.
      this.compactSetting = null;
   }

}
