/*
 * Keeps local cart storage in step with a remote cart service using RxJava 1 observables. Remote
 * detail responses are written into cart, line item, item price, discount, extra fee and member
 * rows by the shared cartPackLoader. Local carts are uploaded through syncCarts, and the server's
 * answer is folded back in by mergeRemoteCarts. Reads come from the dbCarts query or from batched
 * lookups by client id. Changes are announced on the EventBus as CartEvent actions and FlagValue
 * flags, and getActiveCarts listens for RELOAD events through observeCartReloads. Many methods do
 * their work inside fromCallable, map or flatMap, so the store is only touched once the returned
 * observable is subscribed.
 */
package cart.datastore;

import base.SyncEntity;
import app.batch.BatchSync;
import cart.CartRepository;
import com.ixtefen.android.ocha.domain.communication.event.CartEvent;
import com.ixtefen.android.ocha.domain.interactor.cart.model.Cart;
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartDiscount;
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartInfo;
import com.ixtefen.android.ocha.framework.db.model.DBCartDao;
import com.ixtefen.android.ocha.framework.db.model.DBCartDiscountDao;
import com.ixtefen.android.ocha.framework.db.model.DBCartExtraFeeDao;
import com.ixtefen.android.ocha.framework.db.model.DBCartItemDao;
import com.ixtefen.android.ocha.framework.db.model.DBCartItemPriceDao;
import com.ixtefen.android.ocha.framework.db.model.DBCartMemberDataDao;
import com.ixtefen.android.ocha.framework.db.model.DBPrintLogDao;
import com.dalveren.xlog.MLog;
import app.converter.DataStore;
import app.converter.ModelConverters;
import app.db.entity.CartExtraFee;
import app.db.entity.CartItem;
import app.db.entity.CartItemPrice;
import app.db.entity.CartMemberData;
import app.db.entity.DbPrintLog;
import app.db.entity.ModifierGroup;
import app.event.EventBus;
import query.ObservableQuery;
import log.Logger2;
import printing.PrintJob;
import app.core.BatchedQueries;
import repository.BaseRepository;
import cart.CartDetailResponse;
import cart.CartIdResponse;
import app.result.FlagValue;
import rx.Emitter;
import rx.Observable;
import rx.functions.Action1;
import rx.functions.Cancellable;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.functions.FuncN;
import rx.Subscriber;
import rx.Subscription;
import app.order2.CartSyncType;
import table.TableInfo;
import common.Pair;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * The dataStore and eventBus used throughout are handed to BaseRepository by the constructor.
 * app.db.entity.CartItem is queried with DBCartDao properties and converted to Cart, so it holds
 * cart rows. The framework db.model CartItem holds line items, and ModifierGroup is queried with
 * DBCartDiscountDao, so it holds cart discounts.
 */
public class CartDataStoreImpl extends BaseRepository implements CartRepository {

  /**
   * Remote cart client; every upload and fetch in this class goes through it, and its responses
   * feed cartPackLoader or syncCarts.
   */
  private CartRequest remoteSource;
  /**
   * Cart-row query built once in the constructor from the Enabled and SortKey properties;
   * getCarts, and through it every local fallback in this class, derives its stream from this
   * shared object.
   */
  private ObservableQuery<CartItem> dbCarts;

  /**
   * Shared flatMap step used by loadCartPacks, refreshCarts and getCartsByIds. It writes every
   * CartInfo of a detail response into the store and then returns carts read back from the store,
   * not the response objects. The reloadAll flag on the response, set by the caller, chooses
   * between the whole local list and only the carts named in the response.
   */
  private Func1<CartDetailResponse, Observable<List<Cart>>> cartPackLoader = new Func1<CartDetailResponse, Observable<List<Cart>>>() {
    @Override
    public Observable<List<Cart>> call(final CartDetailResponse cartInfos) {
      // A null response, or one without infos, writes nothing and just falls back to the full
      // local cart stream; callers pass null when they had no ids or when every chunk failed.
      if (cartInfos == null || cartInfos.infos == null) {
        return getCarts();
      }

      Logger2.debug("load cart pack: %d", cartInfos.infos.size());
      // Collects the client id of each info that carries a cart; it is used only for the final
      // lookup when reloadAll is false.
      final List<String> ids = new ArrayList<>();

      List<com.ixtefen.android.ocha.domain.interactor.cart.model.CartItem> itemList;
      List<CartDiscount> discountList;
      List<com.ixtefen.android.ocha.domain.interactor.cart.model.CartExtraFee> extraFeeList;
      for (CartInfo cartInfo : cartInfos.infos) {
        List<Cart> carts = new ArrayList<>();
        // When an info has no cart, cid stays the empty string, and its children are stamped with
        // that value and matched by it in the calls below.
        String cid = "";

        if (cartInfo.cart != null) {
          cid = cartInfo.cart.clientId;
          // The response's table list is attached to the cart by reference, so the cartCid values
          // set on its entries further down are also seen through cart.tables.
          cartInfo.cart.tables = cartInfo.tables;
          carts.add(cartInfo.cart);
          ids.add(cartInfo.cart.clientId);
        }

        if (cartInfo.items != null) {
          Set<String> itemSet = new HashSet<String>();
          itemList = new ArrayList<>();

          List<com.ixtefen.android.ocha.domain.interactor.cart.model.CartItemPrice> cartItemPrices = new ArrayList<>();

          for (com.ixtefen.android.ocha.domain.interactor.cart.model.CartItem item : cartInfo.items) {
            itemSet.add(item.clientId);
            // Each item is stamped with its parent's client id before conversion, so the stored
            // row carries the link to its cart.
            item.cartCid = cid;
            itemList.add(item);
            if (item.cartItemPrice != null) {
              // The price gets its owning item's client id before it is synced, which is how a
              // stored price is tied back to its item.
              item.cartItemPrice.itemCid = item.clientId;
              cartItemPrices.add(item.cartItemPrice);
            }
          }

          //save cart item prices and cart items
          BatchSync.syncAll(dataStore, cartItemPrices, CartItemPrice.class,
                  DBCartItemPriceDao.Properties.ClientId, ModelConverters.ITEM_PRICE_TO_ENTITY);
          // Prices are synced first and items second, both keyed on ClientId through BatchSync
          // with the matching ModelConverters entry.
          BatchSync.syncAll(dataStore, itemList, com.ixtefen.android.ocha.framework.db.model.CartItem.class,
                  DBCartItemDao.Properties.ClientId, ModelConverters.ITEM_TO_ENTITY);

          //remove other cart items from same cart
          dataStore.getSubject(com.ixtefen.android.ocha.framework.db.model.CartItem.class)
                  .u(DBCartItemDao.Properties.CartCid.a(cid),
                          DBCartItemDao.Properties.ClientId.g(itemSet),
                          DBCartItemDao.Properties.Pending.a(false))
                  .d()
                  .e();
        } else {
          // With no items in the info, the same chained call is made without the ClientId
          // condition, so it is keyed only on this cart id and the Pending flag rather than on the
          // ids the response listed.
          dataStore.getSubject(com.ixtefen.android.ocha.framework.db.model.CartItem.class)
                  .u(DBCartItemDao.Properties.CartCid.a(cid),
                          DBCartItemDao.Properties.Pending.a(false))
                  .d()
                  .e();
        }

        // Unlike items, a null discount list leads to no call at all, so discounts already stored
        // for this cart are left untouched; the same holds for extra fees below.
        if (cartInfo.discounts != null) {
          Set<String> discountSet = new HashSet<String>();
          discountList = new ArrayList<>();
          for (CartDiscount discount : cartInfo.discounts) {
            discountSet.add(discount.clientId);
            discount.cartCid = cid;
            discountList.add(discount);
          }

          //save cart discounts
          BatchSync.syncAll(dataStore, discountList, ModifierGroup.class, DBCartDiscountDao.Properties.ClientId, ModelConverters.DISCOUNT_TO_ENTITY);
          //remove other discount items from same cart
          dataStore.getSubject(ModifierGroup.class)
                  .u(DBCartDiscountDao.Properties.CartCid.a(cid),
                          DBCartDiscountDao.Properties.ClientId.g(discountSet),
                          DBCartDiscountDao.Properties.Pending.a(false))
                  .d()
                  .e();
        }

        if (cartInfo.extraFees != null) {
          // The set of extra fee ids from the response drives the cart-scoped call below, in the
          // same way the item and discount sets do.
          Set<String> extraFeesSet = new HashSet<String>();
          extraFeeList = new ArrayList<>();
          for (com.ixtefen.android.ocha.domain.interactor.cart.model.CartExtraFee extraFee : cartInfo.extraFees) {
            extraFeesSet.add(extraFee.clientId);
            extraFee.cartCid = cid;
            extraFeeList.add(extraFee);
          }

          //save cart extra fees
          BatchSync.syncAll(dataStore, extraFeeList, CartExtraFee.class, DBCartExtraFeeDao.Properties.ClientId, ModelConverters.EXTRA_FEE_TO_ENTITY);
          //remove other extra fees from same cart
          dataStore.getSubject(CartExtraFee.class)
                  .u(DBCartExtraFeeDao.Properties.CartCid.a(cid),
                          DBCartExtraFeeDao.Properties.ClientId.g(extraFeesSet),
                          DBCartExtraFeeDao.Properties.Pending.a(false))
                  .d()
                  .e();
        }

        // Tables only get their cartCid in memory here; nothing in this loader writes table rows
        // directly, they travel inside the cart.
        if (cartInfo.tables != null) {
          for (TableInfo tableInfo : cartInfo.tables) {
            tableInfo.cartCid = cid;
          }
        }

        // The member is linked to the cart both by cartCid and by being set on the cart object, so
        // the cart entity converted at the end carries it.
        if (cartInfo.member != null) {
          cartInfo.member.setCartCid(cid);

          if (cartInfo.cart != null) {
            cartInfo.cart.member = cartInfo.member;
          }
          //process cart member
          dataStore.getSubject(CartMemberData.class)
                  .u(DBCartMemberDataDao.Properties.CartCid.a(cid),
                          DBCartMemberDataDao.Properties.ClientId.f(cartInfo.member.clientId))
                  .d()
                  .e();

          // Any stored row with this member client id is merged with the freshly converted entity
          // through updateFrom and flagged not pending; with no stored row, the converted entity
          // (pending false) is stored as it is.
          CartMemberData cartMemberData =
                  dataStore.getSubject(CartMemberData.class)
                          .u(DBCartMemberDataDao.Properties.ClientId.a(cartInfo.member.clientId))
                          .t();

          CartMemberData newCartMemberData = ModelConverters.toCartMemberEntity(cartInfo.member, false);
          if (null != cartMemberData) {
            cartMemberData.updateFrom(newCartMemberData);
            cartMemberData.setPending(false);
          } else {
            cartMemberData = newCartMemberData;
          }

          dataStore.putItem(cartMemberData);
        }

        // The cart row itself is synced last, after its items, discounts, extra fees and member;
        // carts holds at most this one cart.
        BatchSync.syncAll(dataStore, carts, CartItem.class, DBCartDao.Properties.ClientId, ModelConverters.CART_TO_ENTITY);
      }

      // The mark is stored after all rows are written. Zero or negative marks, as loadCartPacks
      // sets for partial or non-order loads, are never stored.
      if (cartInfos.syncMark > 0) {
        saveSyncMark(CartSyncType.CART, cartInfos.syncMark);
      }

      // With reloadAll true, as loadCartPacks sets, the caller gets the whole local list;
      // otherwise only the carts in this response are read back in batches.
      return cartInfos.reloadAll ? getCarts() : loadCartsByClientIds(ids);
    }
  };

  /**
   * Builds dbCarts once here, so every getCarts call derives from the same query object.
   */
  public CartDataStoreImpl(DataStore dataStore, EventBus eventBus, CartRequest remoteSource) {
    super(dataStore, eventBus);
    this.remoteSource = remoteSource;
    this.dbCarts = dataStore.getSubject(CartItem.class)
            .u(DBCartDao.Properties.Enabled.a(true))
            .o(DBCartDao.Properties.SortKey)
            .s();
  }


  /**
   * Gathers the price attached to each item of the cart and saves them all with the given pending
   * flag. Items without a price are skipped, and a cart with null or no items leads to a save of
   * an empty list.
   */
  private void saveItemPrices(Cart cart, boolean isPending) {
    List<com.ixtefen.android.ocha.domain.interactor.cart.model.CartItemPrice> cartItemPrices = new ArrayList<>();
    if (cart.items != null && !cart.items.isEmpty()) {
      for (com.ixtefen.android.ocha.domain.interactor.cart.model.CartItem cartItem : cart.items) {
        if (cartItem.cartItemPrice != null) {
          cartItemPrices.add(cartItem.cartItemPrice);
        }
      }
    }
    dataStore.saveAll(ModelConverters.convertList(cartItemPrices, isPending, ModelConverters.ITEM_PRICE_TO_ENTITY));
  }

  /**
   * Uploads the given carts, then marks the ones that are missing or disabled in the store, then
   * merges the server's answer into storage. It returns only the carts that were merged.
   */
  private Observable<List<Cart>> syncCarts(final List<Cart> carts) {
    return remoteSource.uploadCarts(carts)
            .flatMap(new Func1<CartDetailResponse, Observable<List<Cart>>>() {
              @Override
              public Observable<List<Cart>> call(CartDetailResponse cartDetailResp) {
                if (cartDetailResp == null || cartDetailResp.infos == null) {
                  // A missing response becomes a null item rather than an error, so checkCarts and
                  // hasCarts still map it to true.
                  return Observable.just(null);
                }
                // Must run before the merge: it flips carts to disabled when their stored row is
                // absent or disabled, and mergeRemoteCarts routes disabled carts to deletion
                // instead of updating them.
                markMissingCartsDisabled(carts);
                List<Cart> mergedCarts = mergeRemoteCarts(carts, cartDetailResp.infos);
                return Observable.just(mergedCarts);
              }
            });
  }

  /**
   * For each cart client id, runs the same chained call on line items, discounts, member data and
   * extra fees keyed by CartCid, and on print logs keyed by ObjectCid. The cart row is included
   * only when deleteCart is true. A null collection is a no-op; an empty one reaches only the
   * final putAllOf call.
   */
  private void deleteCartRecords(Collection<String> cartClientIds, boolean deleteCart) {
    if (cartClientIds == null) {
      return;
    }

    // Price ids are read from the cart's item rows before the item call for that cart runs, since
    // those rows are the only place the ids are found.
    List<String> deleteItemPriceIds = new ArrayList<>();
    for (String cid : cartClientIds) {
      //collect the item prices of the cart's items
      List<com.ixtefen.android.ocha.framework.db.model.CartItem> cartItems =
              dataStore.getSubject(com.ixtefen.android.ocha.framework.db.model.CartItem.class)
                      .u(DBCartItemDao.Properties.CartCid.a(cid))
                      .l();

      if (null != cartItems) {
        for (com.ixtefen.android.ocha.framework.db.model.CartItem cartItem : cartItems) {
          if (null != cartItem.getCartItemPriceId()) {
            deleteItemPriceIds.add(cartItem.getCartItemPriceId());
          }
        }
      }
      dataStore.getSubject(com.ixtefen.android.ocha.framework.db.model.CartItem.class)
              .u(DBCartItemDao.Properties.CartCid.a(cid))
              .d()
              .e();
      dataStore.getSubject(ModifierGroup.class)
              .u(DBCartDiscountDao.Properties.CartCid.a(cid))
              .d()
              .e();
      dataStore.getSubject(CartMemberData.class)
              .u(DBCartMemberDataDao.Properties.CartCid.a(cid))
              .d()
              .e();
      dataStore.getSubject(CartExtraFee.class)
              .u(DBCartExtraFeeDao.Properties.CartCid.a(cid))
              .d()
              .e();

      // deleteCartsByClientIds passes true; saveCart and deleteCarts pass false because they write
      // the cart row again themselves.
      if (deleteCart) {
        dataStore.getSubject(CartItem.class)
                .u(DBCartDao.Properties.ClientId.a(cid))
                .d()
                .e();
      }

      dataStore.getSubject(DbPrintLog.class)
              .u(DBPrintLogDao.Properties.ObjectCid.a(cid))
              .d()
              .e();
    }
    // Called once after the loop with all collected price ids, even when the list is empty.
    dataStore.putAllOf(CartItemPrice.class, deleteItemPriceIds);
  }

  /**
   * Fetches cart ids, then the details for them, writes them through cartPackLoader with reloadAll
   * true, and posts a RELOAD event. Any error anywhere in the chain is logged and replaced by the
   * local cart list. isOrder decides whether the response's sync mark survives and whether
   * resolveCartIds runs its extra server-id pass.
   */
  private Observable<List<Cart>> loadCartPacks(Observable<CartIdResponse> ids, final boolean isOrder) {
    return ids.flatMap(new Func1<CartIdResponse, Observable<CartDetailResponse>>() {
              @Override
              public Observable<CartDetailResponse> call(final CartIdResponse cartIdsResponse) {
                // Outside order loads the mark is forced to 0, so the single fetch asks for
                // everything since 0 and cartPackLoader never stores a mark.
                if (!isOrder && cartIdsResponse != null) {
                  cartIdsResponse.syncMark = 0;
                }

                if (cartIdsResponse != null) {
                  Pair<List<Long>, List<String>> cartIdsPair = resolveCartIds(cartIdsResponse.carts, isOrder);
                  if (cartIdsPair != null && cartIdsPair.first != null && !cartIdsPair.first.isEmpty()) {
                    final List<Long> cartIds = cartIdsPair.first;
                    // Up to 70 ids go out as one request that carries the sync mark; above that,
                    // they are split into chunks of 50 fetched without the mark.
                    if (cartIds.size() <= 70) {
                      return remoteSource.fetchCartDetailsSince(cartIdsResponse.syncMark, cartIds);
                    }

                    // Chunk count is a ceiling division: 123 ids give 123 / 50 = 2 with remainder
                    // 23, so size becomes 3 and the chunks cover 0–50, 50–100 and 100–123.
                    int size = cartIds.size() / 50;
                    if (cartIds.size() % 50 != 0) {
                      size++;
                    }
                    List<Observable<CartDetailResponse>> lst = new ArrayList<>();

                    for (int i = 0; i < size; i++) {
                      int fromIndex = i * 50;
                      int toIndex = i * 50 + 50;
                      if (toIndex > cartIds.size()) {
                        toIndex = cartIds.size();
                      }
                      final List<Long> cids = cartIds.subList(fromIndex, toIndex);
                      // Each chunk is retried once on error, and a second failure becomes a null
                      // response, so one failing chunk does not fail the whole combine.
                      Observable<CartDetailResponse> response =
                              remoteSource.fetchCartDetails(cids)
                                      .onErrorResumeNext(new Func1<Throwable, Observable<CartDetailResponse>>() {
                                        @Override
                                        public Observable<CartDetailResponse> call(Throwable throwable) {
                                          return remoteSource.fetchCartDetails(cids);
                                        }
                                      })
                                      .onErrorReturn(new Func1<Throwable, CartDetailResponse>() {
                                        @Override
                                        public CartDetailResponse call(Throwable throwable) {
                                          return null;
                                        }
                                      });

                      lst.add(response);
                    }

                    // combineLatest calls this only once every chunk has emitted, so it sees one
                    // response per chunk, in chunk order.
                    return Observable.combineLatest(lst, new FuncN<CartDetailResponse>() {
                      @Override
                      public CartDetailResponse call(Object... args) {
                        // No chunk results means nothing to merge; the mark is cleared and null is
                        // returned, which cartPackLoader turns into the local list.
                        if (args == null || args.length < 1) {
                          cartIdsResponse.syncMark = 0;
                          return null;
                        }

                        CartDetailResponse resp = null;
                        for (Object cartObj : args) {
                          if (cartObj != null && cartObj instanceof CartDetailResponse) {
                            CartDetailResponse cartResp = (CartDetailResponse) cartObj;
                            //Clear the sync mark if a chunk came back empty.
                            if (cartResp.infos == null || cartResp.infos.size() < 1) {
                              cartIdsResponse.syncMark = 0;
                            } else {
                              // The first non-empty chunk response becomes the accumulator, and
                              // later chunks' infos are appended to its list.
                              if (resp == null) {
                                resp = cartResp;
                              } else {
                                resp.infos.addAll(cartResp.infos);
                              }
                            }
                          } else {
                            cartIdsResponse.syncMark = 0;
                          }
                        }

                        // The request's mark is copied onto the merged response only when the
                        // count of infos matches the count of requested ids: 123 ids with 120
                        // infos returned leaves it uncopied.
                        if (null != resp && null != resp.infos && resp.infos.size() == cartIds.size()) {
                          resp.syncMark = cartIdsResponse.syncMark;
                        }
                        return resp;
                      }
                    });
                  }
                }

                // A null response, no ids, or a null pair all end here, and cartPackLoader answers
                // a null with the local list.
                return Observable.just(null);
              }
            })
            .map(new Func1<CartDetailResponse, CartDetailResponse>() {
              @Override
              public CartDetailResponse call(CartDetailResponse cartDetailResp) {
                if (null != cartDetailResp) {
                  // Forces cartPackLoader to return the whole local list rather than just the
                  // fetched carts.
                  cartDetailResp.reloadAll = true;
                }
                return cartDetailResp;
              }
            })
            .flatMap(cartPackLoader)
            .map(new Func1<List<Cart>, List<Cart>>() {
              @Override
              public List<Cart> call(List<Cart> carts) {
                if (carts != null) {
                  // RELOAD is the only action observeCartReloads forwards, so this is what makes
                  // getActiveCarts switch to the reloaded list.
                  eventBus.post(new CartEvent(CartEvent.CartAction.RELOAD, carts, CartEvent.EventSource.NORMAL));
                }
                return carts;
              }
            })
            .onErrorResumeNext(new Func1<Throwable, Observable<? extends List<Cart>>>() {
              @Override
              public Observable<? extends List<Cart>> call(Throwable t) {
                Logger2.error(t);
                return getCarts();
              }
            });
  }

  /**
   * Turns the server's cart list into a pair of server ids and matching client ids, and clears
   * disabled carts locally first. A null list instead clears the carts picked by a ServerId
   * condition, posts them as disabled, and returns null, which stops loadCartPacks from fetching
   * anything.
   */
  private Pair<List<Long>, List<String>> resolveCartIds(List<Cart> carts, boolean isOrder) {
    if (carts == null) {
      List<CartItem> cartItems =
              dataStore.getSubject(CartItem.class)
                      .u(DBCartDao.Properties.ServerId.f(0L))
                      .l();
      if (cartItems != null) {
        List<String> ids = new ArrayList<>();
        List<Cart> removeCarts = new ArrayList<>();
        for (CartItem item : cartItems) {
          ids.add(item.getKey());
          removeCarts.add(ModelConverters.toCart(item, false));
        }

        // The rows are cleared before the UPDATE event goes out, so listeners see the carts
        // already gone from storage.
        deleteCartsByClientIds(ids);

        if (!removeCarts.isEmpty()) {
          for (Cart cart : removeCarts) {
            cart.enabled = false;
          }
          eventBus.post(new CartEvent(CartEvent.CartAction.UPDATE, removeCarts));
        }
      }
      return null;
    } else {
      // Keyed by server id, so two carts with the same server id collapse into the later one and
      // that id is requested only once.
      Map<Long, Cart> cartMap = new HashMap<Long, Cart>(carts.size());
      for (Cart cart : carts) {
        cartMap.put(cart.serverId, cart);
      }

      // Only non-order loads run this extra pass over local cart rows matched against the server
      // ids.
      if (!isOrder) {
        List<CartItem> cartItems =
                dataStore.getSubject(CartItem.class)
                        .u(DBCartDao.Properties.ServerId.g(cartMap.keySet()), DBCartDao.Properties.ServerId.f(0L))
                        .l();

        if (cartItems != null && !cartItems.isEmpty()) {
          List<String> ids = new ArrayList<>();
          for (CartItem item : cartItems) {
            ids.add(item.getKey());
          }
          deleteCartsByClientIds(ids);
        }
      }

      // Disabled carts stay in this id list, so their details are still fetched after their local
      // records are cleared below.
      List<Long> promocartIds = new ArrayList<>(cartMap.keySet());
      List<Cart> removedCarts = new ArrayList<>();
      List<String> removedCartIds = new ArrayList<>();
      for (Long id : promocartIds) {
        Cart cart = cartMap.get(id);
        if (!cart.enabled) {
          removedCartIds.add(cart.clientId);
          removedCarts.add(cart);
        }
      }

      // Runs even with an empty list; deleteCartRecords then only reaches its final putAllOf call
      // with no ids.
      deleteCartsByClientIds(removedCartIds);

      if (!removedCarts.isEmpty()) {
        for (Cart cart : removedCarts) {
          cart.enabled = false;
        }
        eventBus.post(new CartEvent(CartEvent.CartAction.UPDATE, removedCarts));
      }

      List<String> ids = new ArrayList<>();
      for (Long id : promocartIds) {
        Cart cart = cartMap.get(id);
        if (null != cart) {
          ids.add(cart.clientId);
        }
      }
      // Both lists come from the same key order, so each client id sits at the same position as
      // its server id.
      return new Pair<>(promocartIds, ids);
    }
  }

  /**
   * Returns the first stored price with this client id converted to the domain model, or null when
   * there is none.
   */
  private com.ixtefen.android.ocha.domain.interactor.cart.model.CartItemPrice getCartItemPrice(String clientId) {
    final List<CartItemPrice> cartItemPrices = dataStore.getSubject(CartItemPrice.class)
            .u(DBCartItemPriceDao.Properties.ClientId.a(clientId))
            .l();
    if (cartItemPrices != null && cartItemPrices.size() > 0) {
      return ModelConverters.toCartItemPrice(cartItemPrices.get(0));
    }
    return null;
  }

  /**
   * Never returns null: a null query result becomes an empty list. Rows are converted with the
   * lookup converter, not ENTITY_TO_CART.
   */
  private List<Cart> findDbCarts(List<String> cartIds) {
    List<CartItem> cartItems = dataStore.getSubject(CartItem.class)
            .u(DBCartDao.Properties.ClientId.c(cartIds))
            .l();
    if (null != cartItems) {
      return ModelConverters.convertList(cartItems, false, ModelConverters.ENTITY_TO_CART_FOR_LOOKUP);
    } else {
      return new ArrayList<>();
    }
  }

  /**
   * Splits the uploaded carts by their enabled flag, clears the records of the disabled ones, and
   * then applies each enabled cart from the server onto the matching local cart. Only carts that
   * were enabled locally and came back enabled are merged, persisted with pending false and
   * returned.
   */
  private List<Cart> mergeRemoteCarts(List<Cart> carts, List<CartInfo> cartInfos) {
    Map<String, Cart> enabledcartMap = new HashMap<String, Cart>();
    List<String> enabledClientIds = new ArrayList<>();
    Map<String, Cart> dbCartMap = new HashMap<String, Cart>();
    // Despite its name, enabledClientIds collects the disabled carts; they are also kept in
    // dbCartMap so a server copy can be written back for them below.
    for (SyncEntity entity : carts) {
      Cart cart = (Cart) entity;
      if (cart.enabled) {
        enabledcartMap.put(cart.clientId, cart);
      } else {
        enabledClientIds.add(cart.clientId);
        dbCartMap.put(cart.clientId, cart);
      }
    }
    deleteCartsByClientIds(enabledClientIds);

    List<Cart> list = new ArrayList<>();
    for (CartInfo cartInfo : cartInfos) {
      SyncEntity entity = cartInfo.cart;
      // Infos with a null or disabled cart are skipped entirely, so nothing from them is written
      // here.
      if (entity != null && ((Cart) entity).enabled) {
        Cart disableCart = dbCartMap.get(entity.clientId);
        // A cart that was disabled locally takes the server's fields but stays disabled and is
        // stored with pending true, after its records were cleared above; it is not added to the
        // result.
        if (disableCart != null) {
          disableCart.updateFrom((Cart) entity);
          disableCart.enabled = false;
          dataStore.putItem(ModelConverters.toCartEntity(disableCart, true));
          continue;
        }

        Cart mCart = enabledcartMap.get(entity.clientId);
        // Server carts that were not part of this upload are ignored.
        if (mCart == null) {
          continue;
        }

        mCart.updateFrom((Cart) entity);
        if (null != mCart.tables && null != cartInfo.tables) {
          mCart.updateTables(cartInfo.tables);
        }
        // Clearing pendingChanges and storing with pending false records that the server has
        // accepted this cart's state.
        mCart.pendingChanges = null;
        dataStore.putItem(ModelConverters.toCartEntity(mCart, false));

        if (cartInfo.items != null && !cartInfo.items.isEmpty()) {
          Map<String, com.ixtefen.android.ocha.domain.interactor.cart.model.CartItem> itemMap = new HashMap<String, com.ixtefen.android.ocha.domain.interactor.cart.model.CartItem>();
          for (com.ixtefen.android.ocha.domain.interactor.cart.model.CartItem item : cartInfo.items) {
            itemMap.put(item.clientId, item);
          }

          // Local items without a server counterpart are kept unchanged, but all of them are saved
          // with pending false below.
          for (com.ixtefen.android.ocha.domain.interactor.cart.model.CartItem item : mCart.items) {
            com.ixtefen.android.ocha.domain.interactor.cart.model.CartItem other = itemMap.get(item.clientId);
            if (null != other) {
              item.updateFrom(other);
            }
            if (other != null && other.cartItemPrice != null) {
              // When the server item carries a price, the stored price with that client id
              // replaces the item's own, if one exists in the store.
              com.ixtefen.android.ocha.domain.interactor.cart.model.CartItemPrice cartItemPrice = getCartItemPrice(other.cartItemPrice.clientId);
              if (cartItemPrice != null) {
                item.cartItemPrice = cartItemPrice;
              }
            }
          }

          dataStore.saveAll(ModelConverters.convertList(mCart.items, false, ModelConverters.ITEM_TO_ENTITY));
          saveItemPrices(mCart, false);
        }

        if (cartInfo.discounts != null && !cartInfo.discounts.isEmpty()) {
          Map<String, CartDiscount> discountMap = new HashMap<String, CartDiscount>();
          for (CartDiscount discount : cartInfo.discounts) {
            discountMap.put(discount.clientId, discount);
          }

          // Matched by client id as with items; unmatched local discounts are kept and saved as
          // they are.
          for (CartDiscount discount : mCart.discounts) {
            CartDiscount other = discountMap.get(discount.clientId);
            if (other != null) {
              discount.updateFrom(other);
            }
          }

          dataStore.saveAll(ModelConverters.convertList(mCart.discounts, false, ModelConverters.DISCOUNT_TO_ENTITY));
        }

        if (cartInfo.extraFees != null && !cartInfo.extraFees.isEmpty()) {
          Map<String, com.ixtefen.android.ocha.domain.interactor.cart.model.CartExtraFee> extraFeeMap = new HashMap<String, com.ixtefen.android.ocha.domain.interactor.cart.model.CartExtraFee>();
          for (com.ixtefen.android.ocha.domain.interactor.cart.model.CartExtraFee extraFee : cartInfo.extraFees) {
            extraFeeMap.put(extraFee.clientId, extraFee);
          }

          // Same rule as discounts: matched extra fees take the server values, and all are saved
          // with pending false.
          for (com.ixtefen.android.ocha.domain.interactor.cart.model.CartExtraFee extraFee : mCart.extraFees) {
            com.ixtefen.android.ocha.domain.interactor.cart.model.CartExtraFee other = extraFeeMap.get(extraFee.clientId);
            if (other != null) {
              extraFee.updateFrom(other);
            }
          }

          dataStore.saveAll(ModelConverters.convertList(mCart.extraFees, false, ModelConverters.EXTRA_FEE_TO_ENTITY));
        }


        // The member is merged and stored only when both sides have one; a server member for a
        // cart without a local member is dropped.
        if (mCart.member != null && cartInfo.member != null) {
          mCart.updateMember(cartInfo.member);
          dataStore.putItem(ModelConverters.toCartMemberEntity(mCart.member, false));
        }

        list.add(mCart);
      }
    }

    return list;
  }

  /**
   * Compares each uploaded cart with its stored row and sets enabled to false in memory when that
   * row is missing or disabled. Example: with A stored enabled, B stored disabled and C absent,
   * only A keeps its flag. A null or empty list does nothing.
   */
  private void markMissingCartsDisabled(List<Cart> carts) {
    if (carts != null && !carts.isEmpty()) {
      List<String> cartIds = new ArrayList<>();
      for (SyncEntity cart : carts) {
        cartIds.add(cart.clientId);
      }
      List<Cart> dbCarts = findDbCarts(cartIds);
      Map<String, Cart> dbCartMap = new HashMap<String, Cart>();

      if (null != dbCarts) {
        for (SyncEntity cart : dbCarts) {
          dbCartMap.put(cart.clientId, (Cart) cart);
        }
      }

      for (SyncEntity entity : carts) {
        if (dbCartMap.containsKey(entity.clientId)) {
          Cart cart = dbCartMap.get(entity.clientId);
          if (cart.enabled) {
            continue;
          }
        }

        ((Cart) entity).enabled = false;
      }
    }
  }

  @Override
  public Observable<Boolean> checkCarts(final List<Cart> carts) {
    return Observable
            .fromCallable(new Callable<List<Cart>>() {
              @Override
              public List<Cart> call() throws Exception {
                List<Cart> removed = new ArrayList<>();
                List<String> removedIds = new ArrayList<>();
                for (SyncEntity entity : carts) {
                  Cart cart = (Cart) entity;
                  // The list named removed holds the carts that are kept for upload: enabled ones,
                  // or ones the server already knows.
                  if (cart.enabled || cart.serverId > 0) {
                    removed.add(cart);
                  } else {
                    removedIds.add(cart.clientId);
                  }
                }
                if (!removedIds.isEmpty()) {
                  deleteCartsByClientIds(removedIds);
                }
                return removed;
              }
            })
            .flatMap(new Func1<List<Cart>, Observable<Boolean>>() {
              @Override
              public Observable<Boolean> call(final List<Cart> toSave) {
                return syncCarts(toSave)
                        .map(new Func1<List<Cart>, Boolean>() {
                          @Override
                          public Boolean call(List<Cart> carts) {
                            // Any emission counts as success, including the null that syncCarts
                            // gives for a missing response.
                            return true;
                          }
                        })
                        .onErrorReturn(new Func1<Throwable, Boolean>() {
                          @Override
                          public Boolean call(Throwable t) {
                            Logger2.error(t);
                            // The true flag is posted only when something was actually due for
                            // upload.
                            if (toSave != null && toSave.size() > 0) {
                              eventBus.post(new FlagValue(true));
                            }
                            return false;
                          }
                        });
              }
            });
  }

  @Override
  public Observable<List<Cart>> deleteCarts(final List<Cart> carts) {
    return Observable
            .fromCallable(new Callable<Map<String, Cart>>() {
              @Override
              public Map<String, Cart> call() {
                Map<String, Cart> cartMaps = new HashMap<String, Cart>();
                if (null != carts) {
                  for (SyncEntity entity : carts) {
                    cartMaps.put(entity.clientId, (Cart) entity);
                  }
                }
                return cartMaps;
              }
            }).flatMap(new Func1<Map<String, Cart>, Observable<List<Cart>>>() {
              @Override
              public Observable<List<Cart>> call(final Map<String, Cart> cartMaps) {
                List<String> cartIds = new ArrayList<>();
                if (!cartMaps.isEmpty()) {
                  List<CartItem> items = dataStore.getSubject(CartItem.class)
                          .u(DBCartDao.Properties.ClientId.c(cartMaps.keySet()))
                          .l();
                  List<String> removed = new ArrayList<>();
                  List<CartItem> reset = new ArrayList<>();
                  List<Cart> removedCarts = new ArrayList<>();
                  if (items != null && !items.isEmpty()) {
                    for (CartItem item : items) {
                      SyncEntity entity = (Cart) cartMaps.get(item.getKey());
                      if (entity != null) {
                        // The incoming flag is applied only to rows that are still enabled, so a
                        // row that is already disabled stays disabled even if the incoming cart is
                        // enabled.
                        if (item.isEnabled()) {
                          item.setEnabled(((Cart) entity).enabled);
                        }

                        if (!((Cart) entity).enabled) {
                          removed.add(item.getKey());
                          removedCarts.add((Cart) entity);
                        } else {
                          item.setServerId(((Cart) entity).serverId);
                          item.setClientData(((Cart) entity).clientData);
                          item.setAddTime(((Cart) entity).addTime);
                          // updTime only moves forward: a stored 200 with an incoming 150 stays
                          // 200.
                          if (item.getUpdTime() < ((Cart) entity).updTime) {
                            item.setUpdTime(((Cart) entity).updTime);
                          }
                          cartIds.add(item.getKey());
                        }
                        reset.add(item);
                      }
                    }
                  }

                  // false keeps the cart rows, because the changed rows are saved again just below
                  // with their new flag.
                  deleteCartRecords(removed, false);

                  // These events go out even when removedCarts is empty.
                  eventBus.post(new CartEvent(CartEvent.CartAction.UPDATE_FROM_SERVER, removedCarts, CartEvent.EventSource.NORMAL));
                  eventBus.post(new CartEvent(CartEvent.CartAction.UPDATE, removedCarts, CartEvent.EventSource.NORMAL));

                  dataStore.saveAll(reset);
                }

                // Only enabled carts are read back; an empty input or no matching rows gives an
                // empty id list and so an empty batched lookup.
                return loadCartsByClientIds(cartIds);
              }
            })
            .map(new Func1<List<Cart>, List<Cart>>() {
              @Override
              public List<Cart> call(List<Cart> carts) {
                if (carts != null) {
                  eventBus.post(new CartEvent(CartEvent.CartAction.UPDATE, carts, CartEvent.EventSource.NORMAL));
                  eventBus.post(new CartEvent(CartEvent.CartAction.UPDATE_FROM_SERVER, carts, CartEvent.EventSource.NORMAL));
                }
                return carts;
              }
            });
  }

  @Override
  public Observable<Pair<List<Long>, List<String>>> getCartIds() {
    return remoteSource.fetchCartIds()
            .flatMap(new Func1<CartIdResponse, Observable<Pair<List<Long>, List<String>>>>() {
              @Override
              public Observable<Pair<List<Long>, List<String>>> call(CartIdResponse cartIdResponse) {
                if (cartIdResponse != null) {
                  return Observable.just(resolveCartIds(cartIdResponse.carts, false));
                } else {
                  return Observable.just(null);
                }
              }
            })
            .onErrorResumeNext(new Func1<Throwable, Observable<Pair<List<Long>, List<String>>>>() {
              @Override
              public Observable<Pair<List<Long>, List<String>>> call(Throwable throwable) {
                Logger2.error(throwable);
                return Observable.just(null);
              }
            });
  }

  @Override
  public List<Cart> applyPromotions(List<Cart> carts, List<PrintJob> printJobs) {
    Map<String, Cart> changedCarts = new HashMap<String, Cart>();
    Map<String, Cart> cartMap = new HashMap<String, Cart>();
    if (carts != null) {
      for (Cart cart : carts) {
        cartMap.put(cart.clientId, cart);
      }
    }

    if (printJobs != null) {
      for (PrintJob job : printJobs) {
        Cart cart = cartMap.get(job.objectCid);
        if (cart != null && cart.printingCount < job.printingCount) {
          cart.printingCount = job.printingCount;
          changedCarts.put(cart.clientId, cart);
        }
      }
    }

    // Only carts whose count rose are queried; each row's key is the cart client id, which is what
    // changedCarts is keyed by.
    List<CartItem> items =
            dataStore.getSubject(CartItem.class)
                    .u(DBCartDao.Properties.ClientId.c(changedCarts.keySet()))
                    .l();

    if (!items.isEmpty()) {
      for (CartItem item : items) {
        Cart cart = changedCarts.get(item.getKey());
        item.setPrintingCount(cart.printingCount);
      }

      dataStore.saveAll(items);
      eventBus.post(new CartEvent(CartEvent.CartAction.UPDATE_PRINT_COUNT, new ArrayList<Cart>(changedCarts.values()), CartEvent.EventSource.NORMAL));
    }

    return carts;
  }

  @Override
  public Observable<Boolean> hasCarts() {
    // Watches pending cart rows, and on each emission clears the ones that are disabled with no
    // server id and uploads the rest. The result is true on success, with FlagValue(false) posted.
    return dataStore.getSubject(CartItem.class)
            .u(DBCartDao.Properties.Pending.a(true))
            .s()
            .d()
            .flatMap(new Func1<List<CartItem>, Observable<Boolean>>() {
              @Override
              public Observable<Boolean> call(List<CartItem> items) {
                Logger2.debug("cart data store: uploadLocalChanges():");

                // Nothing pending: the flag is cleared at once and no upload is made.
                if (items == null || items.isEmpty()) {
                  eventBus.post(new FlagValue(false));
                  return Observable.just(true);
                }

                List<String> removed = new ArrayList<>();
                List<CartItem> carts = new ArrayList<>();
                for (CartItem item : items) {
                  // Same keep rule as checkCarts: enabled, or already known to the server.
                  if (item.isEnabled() || item.getServerId() > 0) {
                    carts.add(item);
                  } else {
                    removed.add(item.getKey());
                  }
                }

                if (!removed.isEmpty()) {
                  deleteCartsByClientIds(removed);
                }

                Logger2.debug("cart data store: uploadLocalChanges(), dbcart size:" + carts.size());
                // At most 50 carts go up per emission; with 120 pending, only the first 50 are
                // converted and uploaded here.
                final List<Cart> toSave =
                        ModelConverters.convertList(carts.size() > 50 ? carts.subList(0, 50) : carts, false, ModelConverters.ENTITY_TO_CART_FOR_UPLOAD);
                // Unlike checkCarts there is no error handler, so an upload failure reaches the
                // subscriber as an error.
                return syncCarts(toSave)
                        .map(new Func1<List<Cart>, Boolean>() {
                          @Override
                          public Boolean call(List<Cart> carts) {
                            eventBus.post(new FlagValue(false));
                            return true;
                          }
                        });
              }
            });
  }

  @Override
  public Observable<List<Cart>> refreshCarts(final List<Cart> carts) {
    return Observable.fromCallable(new Callable<List<Long>>() {
              @Override
              public List<Long> call() {
                List<Long> cartIds = new ArrayList<Long>();
                if (carts != null) {
                  List<String> cids = new ArrayList<>();
                  List<Cart> removedCarts = new ArrayList<>();
                  for (SyncEntity entity : carts) {
                    Cart cart = (Cart) entity;
                    if (!cart.enabled) {
                      cids.add(cart.clientId);
                      removedCarts.add(cart);
                    }
                    // Server ids are collected for disabled carts too, so they are still part of
                    // the fetch.
                    cartIds.add(cart.serverId);
                  }

                  deleteCartsByClientIds(cids);
                  if (!removedCarts.isEmpty()) {
                    for (Cart cart : removedCarts) {
                      cart.enabled = false;
                    }
                    eventBus.post(new CartEvent(CartEvent.CartAction.UPDATE, removedCarts));
                    eventBus.post(new CartEvent(CartEvent.CartAction.UPDATE_FROM_SERVER, removedCarts, CartEvent.EventSource.NORMAL));
                  }
                }

                return cartIds;
              }
            })
            .flatMap(new Func1<List<Long>, Observable<CartDetailResponse>>() {
              @Override
              public Observable<CartDetailResponse> call(final List<Long> cartIds) {
                // An empty id list skips the fetch; the null item makes cartPackLoader return the
                // full local list instead.
                Observable<CartDetailResponse> cartInfos = Observable.just(null);
                if (!cartIds.isEmpty()) {
                  cartInfos = remoteSource.fetchCartDetails(cartIds)
                          .map(new Func1<CartDetailResponse, CartDetailResponse>() {
                            @Override
                            public CartDetailResponse call(CartDetailResponse cartDetailResp) {
                              if (null != cartDetailResp) {
                                // reloadAll false makes cartPackLoader read back only the carts in
                                // the response.
                                cartDetailResp.reloadAll = false;
                              }
                              return cartDetailResp;
                            }
                          });
                }
                return cartInfos;
              }
            })
            .flatMap(cartPackLoader)
            .map(new Func1<List<Cart>, List<Cart>>() {
              @Override
              public List<Cart> call(List<Cart> carts) {
                if (null != carts) {
                  eventBus.post(new CartEvent(CartEvent.CartAction.UPDATE, carts, CartEvent.EventSource.NORMAL));
                  eventBus.post(new CartEvent(CartEvent.CartAction.UPDATE_FROM_SERVER, carts, CartEvent.EventSource.NORMAL));
                }

                return carts;
              }
            });
  }

  @Override
  public Observable<Boolean> isPromotionValid(final List<PrintJob> printJobs) {
    return Observable
            .fromCallable(new Callable<Map<String, PrintJob>>() {

              @Override
              public Map<String, PrintJob> call() throws Exception {
                if (printJobs == null) {
                  return null;
                }
                Map<String, PrintJob> printJobMap = new HashMap<String, PrintJob>();

                for (PrintJob job : printJobs) {
                  printJobMap.put(job.objectCid, job);
                }
                return printJobMap;
              }
            }).flatMap(new Func1<Map<String, PrintJob>, Observable<Boolean>>() {
              @Override
              public Observable<Boolean> call(final Map<String, PrintJob> byCid) {

                if (byCid == null) {
                  return Observable.just(true);
                }
                return dataStore.getSubject(CartItem.class)
                        .u(DBCartDao.Properties.ClientId.c(byCid.keySet()))
                        .s()
                        .d()

                        .map(new Func1<List<CartItem>, Boolean>() {

                          @Override
                          public Boolean call(List<CartItem> items) {
                            List<CartItem> resets = new ArrayList<>();
                            if (items != null && !items.isEmpty()) {
                              for (CartItem item : items) {
                                PrintJob job = byCid.get(item.getKey());

                                // Counts only go up: a stored 3 against a job of 2 is left as it
                                // is.
                                if (item.getPrintingCount() < job.printingCount) {
                                  item.setPrintingCount(job.printingCount);
                                  resets.add(item);
                                }
                              }
                            }
                            if (!resets.isEmpty()) {
                              dataStore.saveAll(resets);
                              List<Cart> carts = ModelConverters.convertList(resets, false, ModelConverters.ENTITY_TO_CART);
                              eventBus.post(new CartEvent(CartEvent.CartAction.UPDATE_PRINT_COUNT, carts, CartEvent.EventSource.NORMAL));
                            }
                            return true;
                          }
                        });
              }
            });
  }


  @Override
  public Observable<List<Cart>> getCartsByIds(List<Long> cartIds) {
    return remoteSource.fetchCartDetailsSince(0, cartIds)
            .flatMap(cartPackLoader)
            .onErrorResumeNext(new Func1<Throwable, Observable<? extends List<Cart>>>() {
              @Override
              public Observable<? extends List<Cart>> call(Throwable throwable) {
                Logger2.error(throwable);
                return getCarts();
              }
            });
  }

  @Override
  public Observable<Cart> getCart(String cid) {
    return dataStore.getSubject(CartItem.class)
            .u(DBCartDao.Properties.ClientId.a(cid))
            .s()
            .f()
            .map(new Func1<CartItem, Cart>() {
              @Override
              public Cart call(CartItem entity) {
                if (entity != null) {
                  return ModelConverters.toCart(entity, false);
                }
                return null;
              }
            });
  }

  @Override
  public void deleteCart(String cid) {
    CartItem item = dataStore.getSubject(CartItem.class)
            .u(DBCartDao.Properties.ClientId.a(cid))
            .t();
    if (item != null) {
      item.setPrintingCount(item.getPrintingCount() + 1);
      dataStore.putItem(item);
      Cart cart = ModelConverters.toCart(item, item.isPending());
      eventBus.post(new CartEvent(CartEvent.CartAction.UPDATE_PRINT_COUNT,
              Collections.singletonList(cart),
              CartEvent.EventSource.NORMAL));
    }
  }

  /**
   * Clears every record of the carts, the cart rows included.
   */
  private void deleteCartsByClientIds(Collection<String> cartClientIds) {
    deleteCartRecords(cartClientIds, true);
  }

  private Observable<List<Cart>> observeCartReloads() {
    // Emits null before subscribing to the bus so that getActiveCarts' combineLatest has a value
    // from this side and can emit local carts before any reload occurs. Buffering keeps RELOAD
    // lists that arrive faster than they are consumed.
    return Observable.create(new Action1<Emitter<List<Cart>>>() {
      @Override
      public void call(final Emitter<List<Cart>> emitter) {
        //Emit an initial null before any reload event arrives.
        emitter.onNext(null);

        final Subscription subscription = eventBus.subscribe(CartEvent.class, new Subscriber<CartEvent>() {
          @Override
          public void onCompleted() {

          }

          @Override
          public void onError(Throwable e) {

          }

          @Override
          public void onNext(CartEvent cartEvent) {
            // Only RELOAD events are forwarded; all other actions are ignored, and bus errors or
            // completion never end this stream.
            switch (cartEvent.action) {
              case RELOAD: {
                List<Cart> affectedItems = (List<Cart>) cartEvent.data;
                emitter.onNext(affectedItems);
              }
              break;
            }
          }
        });
        // Unsubscribing from the result removes the bus subscription, so the listener lives
        // exactly as long as the subscriber.
        emitter.setCancellation(new Cancellable() {
          @Override
          public void cancel() throws Exception {
            eventBus.unsubscribe(CartEvent.class, subscription);
          }
        });
      }
    }, Emitter.BackpressureMode.BUFFER);
  }

  @Override
  public Observable<Cart> saveCart(Cart cart) {
    return Observable.just(cart)
            .map(new Func1<Cart, Cart>() {
              @Override
              public Cart call(Cart cart) {

                if (null == cart) {
                  return null;
                }

                if (!cart.enabled && cart.serverId <= 0) {
                  List<String> cids = new ArrayList<>();
                  cids.add(cart.clientId);
                  deleteCartRecords(cids, false);
                  dataStore.putItem(ModelConverters.toCartEntity(cart, true));
                } else {
                  dataStore.putItem(ModelConverters.toCartEntity(cart, true));
                  dataStore.saveAll(ModelConverters.convertList(cart.items, true, ModelConverters.ITEM_TO_ENTITY));
                  dataStore.saveAll(ModelConverters.convertList(cart.discounts, true, ModelConverters.DISCOUNT_TO_ENTITY));
                  dataStore.saveAll(ModelConverters.convertList(cart.extraFees, true, ModelConverters.EXTRA_FEE_TO_ENTITY));

                  if (cart.member != null) {
                    dataStore.putItem(ModelConverters.toCartMemberEntity(cart.member, true));
                  }

                  saveItemPrices(cart, true);
                }

                return cart;
              }
            });
  }

  @Override
  public Observable<List<Cart>> getCartsByOrderId(long orderId) {
    Observable<CartIdResponse> ids = remoteSource.fetchOrderCartIds(orderId);
    return loadCartPacks(ids, true);
  }

  @Override
  public Observable<List<Cart>> processCarts(List<Cart> carts) {
    return removeCarts(carts)
            .map(new Func1<List<Cart>, List<Cart>>() {
              @Override
              public List<Cart> call(List<Cart> carts) {
                eventBus.post(new CartEvent(CartEvent.CartAction.UPDATE, carts));
                return carts;
              }
            });
  }

  @Override
  public Observable<List<Cart>> getAllCarts() {
    Observable<CartIdResponse> ids = remoteSource.fetchCartIds();
    return loadCartPacks(ids, false);
  }


  @Override
  public Observable<List<Cart>> getAll() {
    return Observable.concat(getCarts(), getAllCarts());
  }

  @Override
  public Observable<List<Cart>> getCarts() {
    return this.dbCarts.d()
            .map(new Func1<List<CartItem>, List<Cart>>() {
              @Override
              public List<Cart> call(List<CartItem> entities) {
                MLog.i("[Cart]CartDataStoreImpl", "loadFromDB");
                for (CartItem entity : entities) {
                  MLog.i("[Cart]CartDataStoreImpl", "dbcart " + entity.getKey());
                }
                return ModelConverters.convertList(entities, false, ModelConverters.ENTITY_TO_CART);
              }
            });
  }

  @Override
  public Observable<List<Cart>> getActiveCarts() {
    return Observable
            .combineLatest(getCarts(), observeCartReloads(), new Func2<List<Cart>, List<Cart>, List<Cart>>() {
              @Override
              public List<Cart> call(List<Cart> carts, List<Cart> changedCarts) {
                MLog.i("[Cart]CartDataStoreImpl", "loadFromDBAndNotify");
                if (changedCarts != null) {
                  for (Cart cart : changedCarts) {
                    MLog.i("[Cart]CartDataStoreImpl", " changed carts " + cart.clientId);

                  }
                  return changedCarts;
                }

                if (carts != null) {
                  for (Cart cart : carts) {
                    MLog.i("[Cart]CartDataStoreImpl", " localCarts carts " + cart.clientId);

                  }
                }

                return carts;
              }
            });
  }

  @Override
  public Observable<List<Cart>> removeCarts(final List<Cart> carts) {
    return Observable.just(carts)
            .flatMap(new Func1<List<Cart>, Observable<List<Cart>>>() {
              @Override
              public Observable<List<Cart>> call(List<Cart> origins) {
                List<String> cids = new ArrayList<>();

                dataStore.saveAll(ModelConverters.convertList(origins, true, ModelConverters.CART_TO_ENTITY));
                for (Cart cart : origins) {
                  cids.add(cart.clientId);
                  dataStore.saveAll(ModelConverters.convertList(cart.items, true, ModelConverters.ITEM_TO_ENTITY));
                  dataStore.saveAll(ModelConverters.convertList(cart.discounts, true, ModelConverters.DISCOUNT_TO_ENTITY));
                  dataStore.saveAll(ModelConverters.convertList(cart.extraFees, true, ModelConverters.EXTRA_FEE_TO_ENTITY));

                  if (cart.member != null) {
                    dataStore.putItem(ModelConverters.toCartMemberEntity(cart.member, true));
                  }

                  saveItemPrices(cart, true);
                }
                return loadCartsByClientIds(cids);
              }
            });
  }

  /**
   * Lazy: the batched lookup runs only on subscription, so cartPackLoader's writes that come
   * before it are visible to it.
   */
  public Observable<List<Cart>> loadCartsByClientIds(final List<String> cids) {
    return Observable.fromCallable(new Callable<List<Cart>>() {
      @Override
      public List<Cart> call() throws Exception {
        return BatchedQueries.queryInBatches(dataStore, cids, CartItem.class, DBCartDao.Properties.ClientId, ModelConverters.ENTITY_TO_CART);
      }
    });
  }

  @Override
  public Observable<List<Cart>> getCartsByUuids(List<String> cids) {
    return loadCartsByClientIds(cids)
            .map(new Func1<List<Cart>, List<Cart>>() {
              @Override
              public List<Cart> call(List<Cart> carts) {
                eventBus.post(new CartEvent(CartEvent.CartAction.UPDATE, carts));
                return carts;
              }
            });
  }
}
