/*
 * Keeps one FlagPair setting per user in memory, loaded lazily from the GCache byte store and
 * saved back there as Gson JSON under a key made of "APP_SETTING" plus the current user id.
 * loadCart hands out the in-memory copy, or reads it from storage when a subscriber arrives.
 * observeCart emits the current value and then every DetailValue posted on the EventBus. saveCart
 * copies the two flags into the in-memory object, writes it to storage and posts a DetailValue, so
 * live observers see the change. The appSetting field is the only shared state, and it stays null
 * until the first load or save.
 */
package app.datastore;

import com.google.gson.Gson;

import app.cart5.CartRepository;
import app.event.EventBus;
import app.order2.UserSession;
import app.result.DetailValue;
import cache.GCache;
import log.Logger2;

import rx.Emitter;
import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Cancellable;
import rx.functions.Func0;
import rx.functions.Func1;

import app.net.config.FlagPair;

import app.converter.DataStore;

public class AppSettingDataStoreImpl extends BaseRepository implements CartRepository {
   private GCache storage;
   private Gson gson;
   /**
    * Null means not loaded yet; once set, saves change this same object instead of replacing it,
    * so references handed out earlier see new flag values.
    */
   private FlagPair appSetting;

   public AppSettingDataStoreImpl(GCache storage, Gson gson, DataStore dataStore, EventBus eventBus) {
      super(dataStore, eventBus);
      this.storage = storage;
      this.gson = gson;
   }

   /**
    * A missing entry and any exception both fall back to a new FlagPair, so a corrupt or
    * unreadable entry is silently replaced by defaults on the next save.
    */
   private void loadSettingFromLocal() {
      try {
         // The key includes the current user id, so after a user switch this reads that user's
         // entry; bytes are decoded with the platform default charset, the same one getBytes uses
         // when writing.
         byte[] result = this.storage.get("APP_SETTING" + UserSession.getUserId());
         if (result == null) {
            this.appSetting = new FlagPair();
         } else {
            this.appSetting = this.gson.fromJson(new String(result), FlagPair.class);
         }
      } catch (Exception e) {
         this.appSetting = new FlagPair();
      }
   }

   /**
    * Only first and second are copied from the argument, so the caller's object is not kept; the
    * stored entry is loaded first so a save before any load still updates the shared instance.
    */
   private void saveSetting(FlagPair setting) {
      if (this.appSetting == null) {
         this.loadSettingFromLocal();
      }
      FlagPair ref = this.appSetting;
      ref.first = setting.first;
      ref.second = setting.second;

      try {
         // A storage failure is only logged, so the in-memory value and the posted event still
         // carry the new flags even when nothing reached disk.
         this.storage.put("APP_SETTING" + UserSession.getUserId(), this.gson.toJson(this.appSetting).getBytes());
      } catch (Exception e) {
         Logger2.error(e);
      }

      // The event carries the same instance held in appSetting, which observeCart subscribers
      // receive directly.
      eventBus.post(new DetailValue(this.appSetting));
   }

   @Override
   public Observable<FlagPair> loadCart() {
      // When the setting is not cached, reading is deferred to subscription time and runs on the
      // subscriber's thread; when it is cached, the current instance is emitted at once.
      if (this.appSetting == null)
         return Observable.fromCallable(new Func0<FlagPair>() {
            public FlagPair call() {
               AppSettingDataStoreImpl.this.loadSettingFromLocal();
               return AppSettingDataStoreImpl.this.appSetting;
            }
         });

      return Observable.just(this.appSetting);
   }

   @Override
   public Observable<FlagPair> observeCart() {
      // When nothing is loaded, the setting is loaded first and then the same live stream as below
      // is built; the loaded value q is not used because the emitter reads the field.
      if (this.appSetting == null)
         return this.loadCart().flatMap(new Func1<FlagPair, Observable<FlagPair>>() {
            @Override
            public Observable<FlagPair> call(FlagPair q) {
               return Observable.create(new Action1<Emitter<FlagPair>>() {
                  @Override
                  public void call(final Emitter<FlagPair> emitter) {
                     emitter.onNext(AppSettingDataStoreImpl.this.appSetting);
                     final Subscription subscription = AppSettingDataStoreImpl.this.eventBus.subscribe(DetailValue.class,
                        new Subscriber<DetailValue>() {
                           @Override
                           public void onNext(DetailValue t) {
                              // The cast relies on each DetailValue on this bus holding a
                              // FlagPair, which is how saveSetting posts it.
                              emitter.onNext((FlagPair)t.value);
                           }

                           @Override
                           public void onCompleted() {
                              emitter.onCompleted();
                           }

                           @Override
                           public void onError(Throwable e) {
                              emitter.onError(e);
                           }
                        }
                     );

                     // Removing the bus subscription on cancel ties its lifetime to the downstream
                     // subscriber, so unsubscribing stops delivery.
                     emitter.setCancellation(new Cancellable() {
                        @Override
                        public void cancel() throws Exception {
                           AppSettingDataStoreImpl.this.eventBus.unsubscribe(DetailValue.class, subscription);
                        }
                     });
                  }
               }, Emitter.BackpressureMode.LATEST);
            }
         });
      // With LATEST backpressure a slow consumer gets only the newest pending setting, and
      // intermediate ones are dropped.
      return Observable.create(new Action1<Emitter<FlagPair>>() {
         @Override
         public void call(final Emitter<FlagPair> emitter) {
            emitter.onNext(AppSettingDataStoreImpl.this.appSetting);
            final Subscription subscription = AppSettingDataStoreImpl.this.eventBus.subscribe(DetailValue.class,
               new Subscriber<DetailValue>() {
                  @Override
                  public void onNext(DetailValue t) {
                     emitter.onNext((FlagPair)t.value);
                  }

                  @Override
                  public void onCompleted() {
                     emitter.onCompleted();
                  }

                  @Override
                  public void onError(Throwable e) {
                     emitter.onError(e);
                  }
               }
            );

            emitter.setCancellation(new Cancellable() {
               @Override
               public void cancel() throws Exception {
                  AppSettingDataStoreImpl.this.eventBus.unsubscribe(DetailValue.class, subscription);
               }
            });
         }
      }, Emitter.BackpressureMode.LATEST);
   }

   @Override
   public Observable<Boolean> saveCart(final FlagPair setting) {
      // Nothing is saved until the returned Observable is subscribed; it emits true once
      // saveSetting returns, because storage errors are logged inside rather than signalled.
      return Observable.fromCallable(new Func0<Boolean>() {
         public Boolean call() {
            AppSettingDataStoreImpl.this.saveSetting(setting);
            return true;
         }
      });
   }

}
