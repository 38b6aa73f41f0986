/*
 * Keeps a local database copy of carts in step with a host reached through tcpClientProxyService,
 * and serves that copy as CartView. Host data arrives through getCartList, getCartPacks and
 * createCarts. It is written by saveCartDetails, showPromotions, showCarts or mergeCartPacks into
 * cart rows and their child rows (items, item prices, discounts, extra fees, members), all through
 * criticalDBManager. deleteCartsByIds handles a cart id and the child tables keyed on it together.
 * Changes are announced on eventBus as CartEvent, and observeCartEvents feeds non-NORMAL RELOAD
 * events back into getActiveCarts so the UI can swap in host-synced lists.
 */
package app.cart.slave

import app.converter.CartMapper
import app.converter.CriticalDbManager
import app.converter.ModelConverters
import app.core.BatchedQueries
import app.db.entity.CartItem as CartDbEntity
import cartdb.CartDiscountRow
import cartdb.CartExtraFeeRow
import cartdb.CartItemPriceRow
import cartdb.CartMemberRow
import cartdb.CartRow
import app.event.EventBus
import app.log.Logger2
import app.member.model.CartMember
import app.order2.Logger3
import com.ixtefen.android.ocha.domain.communication.event.CartEvent
import com.ixtefen.android.ocha.domain.exception.NetworkException
import com.ixtefen.android.ocha.domain.interactor.cart.model.Cart
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartDiscount
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartExtraFee
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartInfo
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartItem
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartItemPrice
import com.ixtefen.android.ocha.framework.db.model.DBCartDao
import com.ixtefen.android.ocha.framework.db.model.slave.DBHostCartDao
import com.ixtefen.android.ocha.framework.db.model.slave.DBHostCartDiscountDao
import com.ixtefen.android.ocha.framework.db.model.slave.DBHostCartExtraFeeDao
import com.ixtefen.android.ocha.framework.db.model.slave.DBHostCartItemDao
import com.ixtefen.android.ocha.framework.db.model.slave.DBHostCartItemPriceDao
import com.ixtefen.android.ocha.framework.db.model.slave.DBHostCartMemberDao
import com.ixtefen.android.ocha.framework.db.model.slave.DBHostCartItem
import query.ObservableQuery as c_2
import presenter.CartView
import presenter.HostConnection
import rx.Emitter
import rx.Observable
import rx.Subscriber
import printing.PrintJob

class SlaveCartDataStoreImpl(
  private val criticalDBManager: CriticalDbManager,
  private val eventBus: EventBus,
  private val tcpClientProxyService: HostConnection,
) : CartView {

  /**
   * Prefix for every Logger3 line this class writes, so its messages can be filtered together.
   */
  private val logTag = "[Cart]SlaveCartDataStoreImpl"

  /**
   * Built once, at construction, from the Enabled property with true and the SortKey property.
   * getCarts maps this query's output to Cart models, so changing it changes what getCarts, getAll
   * and getActiveCarts return.
   */
  private val cartQuery: c_2<CartRow> = criticalDBManager.getSubject(
    CartRow::class.java).u(
    DBHostCartDao.Properties.Enabled.a(true)).o(DBHostCartDao.Properties.SortKey).s()

  /**
   * Emits true without inspecting the carts.
   */
  override fun checkCarts(carts: List<Cart>): Observable<Boolean> {
    return Observable.just(true)
  }

  /**
   * saveOrDiscardCart runs inside map, so nothing is written until the returned Observable is
   * subscribed.
   */
  override fun saveCart(cart: Cart): Observable<Cart> {
    return Observable.just(cart).map { saveOrDiscardCart(it) }
  }

  /**
   * Echoes the list back without touching the database.
   */
  override fun deleteCarts(carts: List<Cart>): Observable<List<Cart>> {
    return Observable.just(carts)
  }

  /**
   * Runs the same reconciliation as getAllCarts but stops before downloading. It returns the host
   * ids whose local copy is missing or out of date, paired with every client id the host listed.
   * Example: host lists A(hostId 1, updTime 5) and B(hostId 2, updTime 7), and the local row with
   * hostId 1 has updTime 5. Id 1 is dropped, so the pair is ([2], [A, B]).
   */
  override fun getCartIds(): Observable<common.Pair<List<Long>, List<String>>> {
    return tcpClientProxyService.getCartList().flatMap { cartList ->
      if (cartList == null) {
        disableUnsyncedCarts()
        return@flatMap Observable.just(null)
      }

      // Keyed by clientId. If the host lists two carts with one clientId, the later one wins in
      // the map while both hostIds stay in the id list.
      var cartIdMap = HashMap<String, Cart>()
      var cartIds = ArrayList<Long>().also { list ->
        for (cart in cartList) {
          cartIdMap[cart.clientId] = cart
          list.add(cart.hostId)
        }
      }

      // remove local invalid cart
      val deleteIds = ArrayList<String>()
      // Two sources of carts to drop: local rows picked by the ClientId condition over the host's
      // client ids, and host carts flagged disabled.
      val invalidCarts = ArrayList<Cart>().also {
        val rows = criticalDBManager.getSubject(CartRow::class.java).u(
          DBHostCartDao.Properties.ClientId.g(
            cartIdMap.keys)).l()
        deleteIds.addAll(rows.map { it.clientId })
        it.addAll(ModelConverters.convertAll(rows, false, CartMapper.mapper.dbOrderToModelShallow))
      }.also { invalid ->
        val disabledCarts = cartList.filter { !it.enabled }
        invalid.addAll(disabledCarts)
        deleteIds.addAll(disabledCarts.map { it.clientId })
      }

      // The drop runs before the version check below, so dropped rows no longer match any host id
      // there.
      deleteCartsByIds(deleteIds, true)
      // notify the ui get invalid cart
      if (invalidCarts.isNotEmpty()) {
        // Flagged disabled before posting so listeners treat these carts as gone rather than
        // updated.
        invalidCarts.forEach { cart -> cart.enabled = false }
        eventBus.post(CartEvent(CartEvent.CartAction.UPDATE, invalidCarts))
      }

      val cartRows = criticalDBManager.getSubject(CartRow::class.java).u(
        DBHostCartDao.Properties.HostId.c(
          cartIds)).l()
      // An equal updTime means the local copy is current, so that host id needs no download.
      cartRows.forEach { cartRow ->
        val version = cartRow.updTime
        val cart = cartIdMap[cartRow.clientId]!!
        if (version == cart.updTime) {
          cartIds.remove(cartRow.hostId)
        }
      }

      Observable.just(common.Pair<List<Long>, List<String>>(cartIds, cartIdMap.keys.toList()))
    }
  }

  /**
   * Posts UPDATE with whatever removeCarts emits, including an empty list when the host returned
   * nothing.
   */
  override fun processCarts(carts: List<Cart>): Observable<List<Cart>> {
    return removeCarts(carts)
        .map { updatedCarts ->
          eventBus.post(CartEvent(CartEvent.CartAction.UPDATE, updatedCarts))
          updatedCarts
        }
  }

  /**
   * Reports no carts without querying.
   */
  override fun hasCarts(): Observable<Boolean> {
    return Observable.just(false)
  }

  override fun getAll(): Observable<List<Cart>> {
    // concat emits getCarts's lists first and subscribes to getAllCarts only after getCarts
    // completes.
    return Observable.concat(getCarts(), getAllCarts())
  }

  /**
   * Lists host carts, drops stale local ones, downloads only carts whose updTime differs or that
   * have no local row, saves them, then rereads the database. The result is posted as RELOAD. On
   * error the method falls back to local carts.
   */
  override fun getAllCarts(): Observable<List<Cart>> {
    Logger3.d("$logTag loadFromNetwork ")

    return tcpClientProxyService.getCartList().flatMap { cartList ->
      if (cartList == null) {
        Logger3.d("$logTag cartList is null ")
        disableUnsyncedCarts()
        return@flatMap Observable.just(null)
      }

      var cartIdMap = HashMap<String, Cart>()
      var cartIds = ArrayList<Long>().also { list ->
        for (cart in cartList) {
          Logger3.d("$logTag network cart in cartList id: ${cart.clientId}")

          cartIdMap[cart.clientId] = cart
          list.add(cart.hostId)
        }
      }

      // remove local invalid cart
      val deleteIds = ArrayList<String>()
      // Same selection as in getCartIds: local rows matched by the ClientId condition plus host
      // carts marked disabled.
      val invalidCarts = ArrayList<Cart>().also {
        val rows = criticalDBManager.getSubject(CartRow::class.java).u(
          DBHostCartDao.Properties.ClientId.g(
            cartIdMap.keys)).l()
        deleteIds.addAll(rows.map { it.clientId })
        it.addAll(ModelConverters.convertAll(rows, false, CartMapper.mapper.dbOrderToModelShallow))
      }.also { invalid ->
        val disabledCarts = cartList.filter { !it.enabled }
        invalid.addAll(disabledCarts)
        deleteIds.addAll(disabledCarts.map { it.clientId })
      }

      Logger3.d("$logTag deleteIds size: ${deleteIds.size}")
      deleteIds.forEach {
        Logger3.d("$logTag deleteId clientId: ${it}")
      }

      deleteCartsByIds(deleteIds, true)
      // notify the ui get invalid cart
      if (invalidCarts.isNotEmpty()) {
        invalidCarts.forEach { cart -> cart.enabled = false }
        eventBus.post(CartEvent(CartEvent.CartAction.UPDATE, invalidCarts))
      }

      val cartRows = criticalDBManager.getSubject(CartRow::class.java).u(
          DBHostCartDao.Properties.HostId.c(cartIds))
          .l()
      // Host ids whose local row carries the same updTime are removed; the rest are downloaded
      // below.
      cartRows.forEach { cartRow ->
        val version = cartRow.updTime
        val networkCart = cartIdMap[cartRow.clientId]!!
        if (version == networkCart.updTime) {
          Logger3.d("$logTag cartIds.remove: ${cartRow.clientId} hostId ${cartRow.hostId}")
          cartIds.remove(cartRow.hostId)
        }
      }

      // Only changed or unknown carts are requested, so an unchanged host list costs no
      // getCartPacks call.
      if (cartIds.isNotEmpty()) {
        return@flatMap tcpClientProxyService.getCartPacks(cartIds)
      }
      // A null here skips saveCartDetails in the next step, which still rereads the database.
      Observable.just(null)
    }.flatMap {
      // Saving precedes getCarts so the reread includes the downloaded packs.
      it?.let { slaveCartList ->
        saveCartDetails(slaveCartList)
      }
      // load the saved carts from db
      getCarts()
    }.map {
      // reload all carts after sync cart by version
      it?.let { cartList ->
        eventBus.post(CartEvent(CartEvent.CartAction.RELOAD, cartList))
      }
      it
    }.onErrorResumeNext { error ->
      if (error is NetworkException && error.errorCode == -3) {
        throw error
      }

      Logger2.d(error.message)
      getCarts()
    }
  }

  /**
   * Reads through cartQuery and converts each emitted row list with the shallow mapper. Every
   * row's clientId is logged first.
   */
  override fun getCarts(): Observable<List<Cart>> {
    Logger3.d("$logTag loadFromDB")
    return cartQuery.d().map { cartList ->
      for (cartRow in cartList) {
        Logger3.d("$logTag query cart ${cartRow.clientId}")
      }

      // convert to cart list
      ModelConverters.convertAll(cartList,
          false,
          CartMapper.mapper.dbOrderToModelShallow)
    }
  }

  /**
   * Echoes the list back unchanged.
   */
  override fun refreshCarts(carts: List<Cart>): Observable<List<Cart>> {
    return Observable.just(carts)
  }

  /**
   * Emits null first, then the cart list of each RELOAD event whose source is not NORMAL. Events
   * with the NORMAL source, and all other actions, are ignored.
   */
  fun observeCartEvents(): Observable<List<Cart>> {
    return Observable.create<List<Cart>>(
        { emitter ->
          emitter.onNext(null)
          // The subscription is kept so the cancellation hook below can remove exactly this
          // subscriber from eventBus.
          val subscription = eventBus.subscribe(CartEvent::class.java,
              object : Subscriber<CartEvent>() {

                override fun onCompleted() {

                }

                override fun onError(e: Throwable) {
                }

                override fun onNext(event: CartEvent) {
                  Logger3.d("$logTag add cart ${event.action.ordinal}")
                  if (event.action == CartEvent.CartAction.RELOAD && event.source != CartEvent.EventSource.NORMAL) {
                    emitter.onNext(event.carts)
                  }
                }

              })

          // Unsubscribing on cancel stops a disposed stream from still receiving bus events.
          emitter.setCancellation {
            eventBus.unsubscribe(
                CartEvent::class.java, subscription)
          }
        }, Emitter.BackpressureMode.BUFFER)
  }

  /**
   * Indexes the print jobs by objectCid and raises a stored cart's printingCount when its job
   * reports more. Changed rows are saved and posted as UPDATE_PRINT_COUNT. The result is true in
   * every branch, including a null job list.
   */
  override fun isPromotionValid(promotionLogs: List<PrintJob>?): Observable<Boolean> {
    return Observable.fromCallable { indexPrintLogsByCid(promotionLogs) }.flatMap { printCountIndex ->
      printCountIndex?.let { index ->
        criticalDBManager.getSubject(CartRow::class.java)
            .u(DBHostCartDao.Properties.ClientId.c(
                index.keys)).s().d().map { cartList ->
              val updatedCarts = ArrayList<CartRow>()
              cartList?.forEach { cart ->
                val printCount = index[cart.clientId]?.printingCount ?: 0
                if (cart.printingCount < printCount) {
                  cart.setPrintingCount(printCount)
                  updatedCarts.add(cart)
                }
              }

              // Rows are saved and the event is posted only when at least one count was raised.
              if (updatedCarts.isNotEmpty()) {
                criticalDBManager.saveAll(updatedCarts)
                val modifyCarts = ModelConverters.convertAll(
                  updatedCarts, false, CartMapper.mapper.dbOrderToModelShallow)
                eventBus.post(CartEvent(
                    CartEvent.CartAction.UPDATE_PRINT_COUNT, modifyCarts, CartEvent.EventSource.NORMAL))
              }

              true
            }
      } ?: Observable.just(true)
    }
  }

  /**
   * Applies host header data to carts that already have a local row; carts with no local row are
   * skipped. A disabled cart has its row and children gathered for removal instead of being
   * updated.
   */
  override fun showCarts(carts: List<Cart>) {
    if (carts.isEmpty()) {
      return
    }

    val cartDataMap = HashMap<String, Cart>().also {
      for (cart in carts) {
        it[cart.clientId] = cart
      }
    }

    if (cartDataMap.isNotEmpty()) {
      val oldCarts = criticalDBManager.getSubject(CartRow::class.java).u(
        DBHostCartDao.Properties.ClientId.c(cartDataMap.keys)).l()

      val allCarts = ArrayList<CartRow>()
      val invalidCarts = ArrayList<CartRow>()
      val cartItems: ArrayList<DBHostCartItem> = ArrayList()
      val cartDiscounts: ArrayList<CartDiscountRow> = ArrayList()
      val cartExtraFees: ArrayList<CartExtraFeeRow> = ArrayList()
      val cartItemPrices: ArrayList<CartItemPriceRow> = ArrayList()
      val deleteCartIds: ArrayList<String> = ArrayList()

      // Only rows that already exist locally are touched; this method never creates a cart row.
      if (!oldCarts.isNullOrEmpty()) {
        oldCarts.forEach { cartRow ->
          cartDataMap[cartRow.clientId]?.let { cart ->

            if (!cart.enabled) {
              cartRow.setEnabled(false)
              invalidCarts.add(cartRow)
              deleteCartIds.add(cartRow.clientId)

              cartRow.cartItems?.let {
                if(it.isNotEmpty()){ cartItems.addAll(cartRow.cartItems)
                  cartRow.cartItems.forEach { item->
                    item.cartItemPrice?.let {
                      cartItemPrices.add(it)
                    }
                  }
                }
              }

              cartRow.cartDiscounts?.let{
                if(it.isNotEmpty()){ cartDiscounts.addAll(cartRow.cartDiscounts)}
              }
              cartRow.cartExtraFees?.let {
                if(it.isNotEmpty()){cartExtraFees.addAll(cartRow.cartExtraFees)}
              }
              // Skips the header update below for a disabled cart.
              return@let
            }

            cartRow.setServerId(cart.serverId)
            cartRow.setClientData(cart.clientData)
            cartRow.setAddTime(cart.addTime)
            // updTime only moves forward. Example: local 10 with incoming 8 keeps 10; incoming 12
            // sets 12.
            if (cartRow.updTime < cart.updTime) {
              cartRow.setUpdTime(cart.updTime)
            }
            // sync cart enable data
            if (cartRow.enabled) {
              cartRow.setEnabled(cart.enabled)
            }
            allCarts.add(cartRow)
          }
        }
      }

      // Enabled rows are saved first, then the gathered disabled rows and children are passed to
      // deleteAll, table by table.
      criticalDBManager.saveAll(allCarts)
      criticalDBManager.deleteAll(invalidCarts)
      criticalDBManager.deleteAll(cartItems)
      criticalDBManager.deleteAll(cartItemPrices)
      criticalDBManager.deleteAll(cartDiscounts)
      criticalDBManager.deleteAll(cartExtraFees)
      // Member rows are matched by CartCid against the disabled cart ids.
      criticalDBManager.getSubject(CartMemberRow::class.java).u(DBHostCartMemberDao.Properties.CartCid.c(
          deleteCartIds)).d().e()

      // The events are built from oldCarts as changed in memory above, including rows that were
      // just disabled.
      val cartList = ModelConverters.convertAll(oldCarts,
          false,
          CartMapper.mapper.dbOrderToModelShallow)
      // UPDATE is posted, then UPDATE_FROM_SERVER with the HOST source, both with the same list.
      eventBus.post(
          CartEvent(CartEvent.CartAction.UPDATE,
              cartList))
      eventBus.post(
          CartEvent(CartEvent.CartAction.UPDATE_FROM_SERVER,
              cartList, CartEvent.EventSource.HOST))
    }
  }

  /**
   * The event list replaces the database list whenever it is non-null. Because observeCartEvents
   * starts with null, the first emission is the database carts.
   */
  override fun getActiveCarts(): Observable<List<Cart>> {
    return Observable.combineLatest(getCarts(), observeCartEvents(),
        { carts, eventCarts ->
          if (eventCarts != null) {
            eventCarts
          } else {
            carts
          }
        })
  }

  /**
   * Logs the version and emits null; no lookup happens.
   */
  override fun getCartsByOrderId(version: Long): Observable<List<Cart>> {
    Logger3.d("$logTag loadFromNetworkByVersion localCartVersion:$version")
    return Observable.just<List<Cart>>(null)
  }

  /**
   * Loads carts by client id, posts them as UPDATE, then passes them on.
   */
  override fun getCartsByUuids(uuids: List<String>): Observable<List<Cart>> {
    return loadByKeys(uuids).map { carts ->
      eventBus.post(CartEvent(CartEvent.CartAction.UPDATE, carts))
      carts
    }
  }

  /**
   * Deferred with fromCallable, so the batched query runs on subscription.
   * BatchedQueries.queryInBatches splits cidSet over the ClientId property.
   */
  fun loadByKeys(cidSet: List<String>): Observable<List<Cart>> {
    return Observable.fromCallable {
      BatchedQueries.queryInBatches(criticalDBManager,
          cidSet,
          CartRow::class.java,
          DBHostCartDao.Properties.ClientId,
          CartMapper.mapper.dbOrderToModelShallow)
    }
  }

  /**
   * A null id list reads only local carts. Otherwise the named packs are downloaded and saved, and
   * the database is reread, with the same -3 error rule as getAllCarts.
   */
  override fun getCartsByIds(cartIds: List<Long>?): Observable<List<Cart>> {
    if (cartIds == null) {
      return getCarts()
    }

    return tcpClientProxyService.getCartPacks(cartIds)
      .flatMap { list ->
        if (list != null) {
          saveCartDetails(list)
        }
        getCarts()
      }
      .onErrorResumeNext { error ->
        if (error is NetworkException && error.errorCode == -3) {
          throw error
        }

        Logger2.d(error.message)
        getCarts()
      }
  }

  /**
   * Carts that never reached host or server are split off by filterValidCarts. The rest go to the
   * host through createCarts, and the response is merged back by mergeCartPacks.
   */
  override fun removeCarts(carts: List<Cart>): Observable<List<Cart>> {
    return filterValidCarts(carts)
        .flatMap { validCarts ->
          mergeCarts(validCarts).onErrorReturn { error ->
            Logger2.d("SlaveCartDataStore error:%s", error.message)
            // The error is logged and thrown again, so it still reaches the subscriber.
            throw error
          }
        }
  }

  /**
   * Raises each cart's in-memory printingCount to the highest matching job count. Matching
   * CartDbEntity rows, looked up through DBCartDao, get the same count and are saved. The same
   * carts list is returned, mutated in place.
   */
  override fun applyPromotions(carts: List<Cart>?, promotions: List<PrintJob>?): List<Cart>? {
    val updatedCartMap = HashMap<String, Cart>()
    val newPrintCount = HashMap<String, Cart>()

    if (carts != null) {
      for (cart in carts) {
        newPrintCount[cart.clientId] = cart
      }
    }
    if (promotions != null) {
      for (log in promotions) {
        // Jobs for carts not in the list are ignored. Each job is compared with the current count,
        // so for repeated jobs on one cart the largest wins. Example: count 2 with jobs 5 then 3
        // ends at 5.
        if (newPrintCount[log.objectCid] != null) {
          val cart = newPrintCount[log.objectCid]
          if (cart!!.printingCount < log.printingCount) {
            cart.printingCount = log.printingCount
            updatedCartMap[log.objectCid] = cart
          }
        }
      }
    }

    val oldCartEntities = criticalDBManager.getSubject(CartDbEntity::class.java).u(
      DBCartDao.Properties.ClientId.c(
        updatedCartMap.keys)).l()
    // The event is posted only when matching entities were found, even if in-memory counts
    // changed.
    if (oldCartEntities.isNotEmpty()) {
      for (cartEntity in oldCartEntities) {
        val cart = updatedCartMap[cartEntity.clientId]
        if (cart != null) {
          cartEntity.setPrintingCount(cart.printingCount)
        }
      }

      criticalDBManager.saveAll(oldCartEntities)
      eventBus.post(CartEvent(CartEvent.CartAction.UPDATE_PRINT_COUNT,
          ArrayList(updatedCartMap.values),
          CartEvent.EventSource.NORMAL))
    }

    return carts
  }

  /**
   * For each CartInfo whose cart has a local row, overwrites serverId, addTime and updTime and
   * saves the row. Carts without a row are skipped. Unlike showCarts, updTime may move backwards
   * here.
   */
  override fun showCartItems(carts: List<CartInfo>) {
    var cartItem: CartRow? = null

    for (cart in carts) {
      cartItem = criticalDBManager.getSubject(CartRow::class.java).u(
          DBHostCartDao.Properties.ClientId.a(
              cart.cart.clientId)).t() ?: continue
      cartItem.setServerId(cart.cart.serverId)
      cartItem.setAddTime(cart.cart.addTime)
      cartItem.setUpdTime(cart.cart.updTime)
      criticalDBManager.putItem(cartItem)
    }
  }

  /**
   * Writes full host packs. Enabled children are converted and saved, while the clientIds of
   * disabled carts and children go to putAllOf per row type. Disabled carts also go through
   * deleteCartsByIds and are announced separately from the refreshed ones.
   */
  override fun showPromotions(carts: List<CartInfo>) {
    val refreshCarts = ArrayList<Cart>()
    val dbInvalidCartList = ArrayList<Cart>()
    val cartItemCache = ArrayList<CartItem>()
    val itemPriceCache = ArrayList<CartItemPrice>()
    val discountCache = ArrayList<CartDiscount>()
    val memberCache = ArrayList<CartMember>()
    val extraFeeCache = ArrayList<CartExtraFee>()

    val invalidCartId = ArrayList<String>()
    val invalidItemId = ArrayList<String>()
    val invalidItemPriceId = ArrayList<String>()
    val invalidDiscountId = ArrayList<String>()
    val invalidExtraFeeId = ArrayList<String>()


    for (cartInfo in carts) {
      cartInfo.items?.let {
        for (cartItem in it) {
          // Children get their parent's clientId so their saved rows link to the right cart even
          // if the host left it unset.
          cartItem.cartCid = cartInfo.cart.clientId
          if (cartItem.enabled) {
            cartItemCache.add(cartItem)
          } else {
            invalidItemId.add(cartItem.clientId)
          }

          cartItem.cartItemPrice?.let { itemPrice ->
            itemPrice.cartItemCid = cartItem.clientId
            if (itemPrice.enabled) {
              itemPriceCache.add(itemPrice)
            } else {
              invalidItemPriceId.add(itemPrice.clientId)
            }
          }
        }
      }

      cartInfo.discounts?.let {
        for (discount in it) {
          discount.cartCid = cartInfo.cart.clientId
          if (discount.enabled) {
            discountCache.add(
                discount)
          } else {
            invalidDiscountId.add(discount.clientId)
          }
        }
      }

      cartInfo.extraFees?.let {
        for (extraFee in it) {
          extraFee.cartCid = cartInfo.cart.clientId

          if (extraFee.enabled) {
            extraFeeCache.add(
                extraFee)
          } else {
            invalidExtraFeeId.add(extraFee.clientId)
          }
        }
      }

      // The member is linked to the cart here for every pack, but memberCache collects it only for
      // enabled carts.
      cartInfo.member?.let { it.setCartCid(cartInfo.cart.clientId) }

      if (cartInfo.cart.enabled) {
          // Only enabled items stay on the cart model. Discounts and extra fees are attached
          // unfiltered, while only their enabled entries go to the save caches.
          cartInfo.cart.items = cartInfo.items?.filter { cartItem ->
            cartItem.enabled
          }

          cartInfo.cart.discounts = cartInfo.discounts
          cartInfo.cart.extraFees = cartInfo.extraFees
          cartInfo.cart.tables = cartInfo.tables
          cartInfo.cart.session = cartInfo.session
          cartInfo.cart.member = cartInfo.member
          cartInfo.member?.let { memberCache.add(it) }
          refreshCarts.add(cartInfo.cart)
      } else {
        invalidCartId.add(cartInfo.cart.clientId)
        dbInvalidCartList.add(cartInfo.cart)
      }
    }

    // Ids of disabled records are handed over per row type before any enabled data is saved.
    criticalDBManager.putAllOf(CartRow::class.java, invalidCartId)
    criticalDBManager.putAllOf(DBHostCartItem::class.java, invalidItemId)
    criticalDBManager.putAllOf(CartItemPriceRow::class.java, invalidItemPriceId)

    criticalDBManager.putAllOf(CartDiscountRow::class.java, invalidDiscountId)
    criticalDBManager.putAllOf(CartExtraFeeRow::class.java, invalidExtraFeeId)
    criticalDBManager.getSubject(CartMemberRow::class.java).u(DBHostCartMemberDao.Properties.CartCid.c(
        invalidCartId)).d().e()

    // Also clears child rows of disabled carts that the host did not list in this pack.
    deleteCartsByIds(invalidCartId, true)

    // Disabled carts are posted as UPDATE and UPDATE_FROM_SERVER only when there are any.
    if (dbInvalidCartList.isNotEmpty()) {
      eventBus.post(
          CartEvent(CartEvent.CartAction.UPDATE,
              dbInvalidCartList))
      
      eventBus.post(
          CartEvent(CartEvent.CartAction.UPDATE_FROM_SERVER,
              dbInvalidCartList, CartEvent.EventSource.HOST))
    }

    // Saves run in a fixed order: carts, items, item prices, discounts, members, extra fees. Each
    // is skipped when its cache is empty.
    if (refreshCarts.isNotEmpty()) {
      criticalDBManager.saveAll(ModelConverters.convertAll(refreshCarts, false, CartMapper.mapper.cartToDb))
    }
    if (cartItemCache.isNotEmpty()) {
      criticalDBManager.saveAll(ModelConverters.convertAll(cartItemCache, false, CartMapper.mapper.cartItemToDb))
    }
    if (itemPriceCache.isNotEmpty()) {
      criticalDBManager.saveAll(ModelConverters.convertAll(itemPriceCache, false, CartMapper
          .mapper.cartItemPriceToDb))
    }
    if (discountCache.isNotEmpty()) {
      criticalDBManager.saveAll(ModelConverters.convertAll(discountCache, false, CartMapper.mapper
          .cartDiscountToDb))
    }
    if (memberCache.isNotEmpty()) {
      criticalDBManager.saveAll(ModelConverters.convertAll(memberCache, false, CartMapper.mapper
          .cartMemberToDb))
    }
    if (extraFeeCache.isNotEmpty()) {
      criticalDBManager.saveAll(ModelConverters.convertAll(extraFeeCache, false, CartMapper.mapper
          .cartExtraFeeToDb))
    }
    // notify the refreshed carts
    eventBus.post(CartEvent(CartEvent.CartAction.UPDATE,
        refreshCarts))
    eventBus.post(CartEvent(CartEvent.CartAction.UPDATE_FROM_SERVER,
        refreshCarts, CartEvent.EventSource.HOST))
  }

  /**
   * Emits the mapped cart, or null when no row matches the client id.
   */
  override fun getCart(cartId: String): Observable<Cart?> {
    return criticalDBManager.getSubject(
        CartRow::class.java).u(DBHostCartDao.Properties.ClientId.a(cartId)).s().f()
        .map { cartRow -> cartRow?.let { CartMapper.mapper.toCart(it, false, false) } }
  }

  /**
   * Does not remove the row: it adds 1 to printingCount, saves it and posts UPDATE_PRINT_COUNT
   * with the NORMAL source. Nothing happens when no row matches. Example: count 2 becomes 3.
   */
  override fun deleteCart(cartId: String) {
    val oldCart = criticalDBManager.getSubject(CartRow::class.java).u(
        DBHostCartDao.Properties.ClientId.a(
            cartId)).t()

    oldCart?.let {
      it.setPrintingCount(it.printingCount + 1)
      criticalDBManager.putItem(oldCart)
      val cartList = listOf(CartMapper.mapper.toCart(it, it.deleted, false))
      eventBus.post(CartEvent(CartEvent.CartAction.UPDATE_PRINT_COUNT, cartList, CartEvent.EventSource.NORMAL))
    }
  }

  /**
   * Sets printingCount to the given value and saves it, with no event. A missing row is ignored.
   */
  override fun showError(cartId: String, printingCount: Int) {
    val oldCart = criticalDBManager.getSubject(CartRow::class.java).u(
      DBHostCartDao.Properties.ClientId.a(
        cartId)).t()

    oldCart?.let {
      it.setPrintingCount(printingCount)
      criticalDBManager.putItem(oldCart)
    }
  }

  /**
   * Keeps a cart that is enabled or has a positive serverId, writing the cart, items, discounts,
   * member, extra fees and item prices with strict set to true. Any other cart has its children
   * cleared through deleteCartsByIds, and then its own row is written again. Example: disabled
   * with serverId 0 is cleared; disabled with serverId 12 is saved.
   */
  private fun saveOrDiscardCart(cart: Cart?): Cart? {
    return cart?.let {
      if (it.enabled || it.serverId > 0) {
        val cartMapper: CartMapper = CartMapper.mapper
        val cartRow: CartRow = cartMapper.toDbCart(it, true)

        criticalDBManager.putItem(cartRow)
        criticalDBManager.saveAll(ModelConverters.convertAll(it.items, true, cartMapper.cartItemToDb))
        criticalDBManager.saveAll(ModelConverters.convertAll(it.discounts, true, cartMapper.cartDiscountToDb))
        val cartMember: CartMember? = it.member
        if (cartMember != null) {
          criticalDBManager.putItem(cartMapper.toDbCartMember(cartMember, true))
        }
        criticalDBManager.saveAll(ModelConverters.convertAll(it.extraFees, true, cartMapper.cartExtraFeeToDb))
        saveCartItemPrices(it, true)
      } else {
        val deleteIds = ArrayList<String>()
        deleteIds.add(it.clientId)
        deleteCartsByIds(deleteIds, false)
        // Runs after deleteCartsByIds, so the cart row itself is written back while its children
        // stay cleared.
        criticalDBManager.putItem(CartMapper.mapper.toDbCart(it, true))
      }
      cart
    }
  }

  /**
   * fromCallable defers the filtering and any deletion until subscription.
   */
  private fun filterValidCarts(carts: List<Cart>): Observable<List<Cart>> {
    return Observable.fromCallable { filterAndDeleteInvalid(carts, this) }
  }

  /**
   * A null or empty host response yields an empty list, so processCarts then posts UPDATE with no
   * carts.
   */
  private fun mergeCarts(carts: List<Cart>): Observable<List<Cart>> {
    return tcpClientProxyService.createCarts(carts)
        .flatMap { cartList ->
          val mergedCartList = ArrayList<Cart>()
          if (cartList != null && cartList.isNotEmpty()) {
            mergedCartList.addAll(mergeCartPacks(carts, cartList))
          }
          Observable.just(mergedCartList)
        }
  }

  /**
   * Copies each host reply into the matching local Cart model. Enabled replies are saved; disabled
   * replies have their cart and child ids collected and handed over in one pass at the end. Every
   * original cart is returned, including those the host did not answer.
   */
  private fun mergeCartPacks(originAllCarts: List<Cart>, cartList: List<CartInfo>): List<Cart> {
    val delCarts = ArrayList<String>()
    val delItems = ArrayList<String>()
    val delItemPrices = ArrayList<String>()
    val delDiscounts = ArrayList<String>()
    val delExtraFees = ArrayList<String>()

    val allCarts = HashMap<String, Cart>()
    originAllCarts.forEach { cart ->
      allCarts[cart.clientId] = cart
    }

    for (received in cartList) {
      val newCart = received.cart
      if (newCart != null) {
        // Host carts with no counterpart in originAllCarts are not merged into the result, but
        // their disabled ids below are still collected.
        allCarts[newCart.clientId]?.let { cart ->
          cart.copyFrom(newCart)
          cart.setTables(received.tables)
          cart.setDiscounts(received.discounts)
          cart.setItems(received.items)
          cart.setMember(received.member)
          cart.setExtraFees(received.extraFees)
        }

        if (!newCart.enabled) {//记录当前需要删除的单据、子项
          delCarts.add(newCart.clientId)
          received.items?.let { items ->
            items.forEach { item ->
              delItems.add(item.clientId)
              item.cartItemPrice?.let { price ->
                delItemPrices.add(price.clientId)
              }
            }
          }
          received.discounts?.let { discounts ->
            discounts.forEach { discount ->
              delDiscounts.add(discount.clientId)
            }
          }
          received.extraFees?.let { fees ->
            fees.forEach { fee ->
              delExtraFees.add(fee.clientId)
            }
          }
        } else {//经处理后的订单统一刷新
          val handledCart = allCarts[newCart.clientId]
          handledCart?.let { cart ->
            cart.session = null
            criticalDBManager.putItem(CartMapper.mapper.toDbCart(cart, false))
            // Children are saved only when the host sent a non-empty list. They are read back from
            // cart, whose lists were just replaced by the received ones.
            if (received.items != null && received.items.isNotEmpty()) {
              criticalDBManager.saveAll(ModelConverters.convertAll(cart.items, false, CartMapper.mapper
                  .cartItemToDb))
              saveCartItemPrices(cart, false)
            }
            if (received.discounts != null && received.discounts.isNotEmpty()) {
              criticalDBManager.saveAll(ModelConverters.convertAll(cart.discounts, false, CartMapper
                  .mapper.cartDiscountToDb))
            }
            // The member row is written only when the host reply carried one.
            received.member?.let { criticalDBManager.putItem(CartMapper
              .mapper.toDbCartMember(cart.member, false)) }
            if (received.extraFees != null && received.extraFees.isNotEmpty()) {
              criticalDBManager.saveAll(ModelConverters.convertAll(cart.extraFees, false, CartMapper
                  .mapper.cartExtraFeeToDb))
            }
          }
        }
      }
    }

    // delete the disabled carts and their children
    criticalDBManager.putAllOf(CartRow::class.java, delCarts)
    criticalDBManager.putAllOf(DBHostCartItem::class.java, delItems)
    criticalDBManager.putAllOf(CartItemPriceRow::class.java, delItemPrices)
    criticalDBManager.putAllOf(CartDiscountRow::class.java, delDiscounts)
    criticalDBManager.putAllOf(CartExtraFeeRow::class.java, delExtraFees)
    criticalDBManager.getSubject(CartMemberRow::class.java).u(
        DBHostCartMemberDao.Properties.CartCid.c(
            delCarts)).d().e()

    // Returns the original Cart objects, now updated in place.
    return ArrayList(allCarts.values)
  }

  /**
   * Gathers the price of every item on the cart and saves them in one batch, using the caller's
   * strict flag.
   */
  private fun saveCartItemPrices(cart: Cart, strict: Boolean) {
    val cartItemPrices = ArrayList<CartItemPrice>()
    cart.items?.forEach {
      cartItemPrices.add(it.cartItemPrice)
    }
    criticalDBManager.saveAll(ModelConverters.convertAll(cartItemPrices, strict, CartMapper.mapper
        .cartItemPriceToDb))
  }

  /**
   * For each pack, writes item prices then items, discounts, the member and extra fees. Each child
   * is tagged with the pack's cart id, and the cart-scoped cleanup steps run with the ids just
   * saved. All pack carts are saved together at the end, after their children.
   */
  private fun saveCartDetails(promotionPacks: List<CartInfo>?) {
    val carts = ArrayList<Cart>()
    promotionPacks?.forEach {
      val cartId = it.cart?.clientId ?: ""
      // save items and their prices
      val cartItemIds = HashSet<String>()

      it.items?.let { items ->
        val itemPrices = ArrayList<CartItemPrice>()
        // Item ids are collected here because the detached-item step below needs the full set for
        // this cart.
        items.forEach { item ->
          item.cartCid = cartId
          cartItemIds.add(item.clientId)
          item.cartItemPrice?.let { itemPrice ->
            itemPrice.cartItemCid = item.clientId
            itemPrices.add(itemPrice)
          }
        }

        criticalDBManager.saveAll(ModelConverters.convertAll(itemPrices, false, CartMapper.mapper.cartItemPriceToDb))

        criticalDBManager.saveAll(ModelConverters.convertAll(items, false, CartMapper.mapper.cartItemToDb))
      }

      // delete detached items
      criticalDBManager.getSubject(DBHostCartItem::class.java).u(
          DBHostCartItemDao.Properties.CartCid.a(
              cartId),
          DBHostCartItemDao.Properties.ClientId.g(
              cartItemIds)).d().e()


      // clean disabled item prices
      criticalDBManager.getSubject(CartItemPriceRow::class.java).u(
          DBHostCartItemPriceDao.Properties.Enabled.a(
            false)).d().e()


      // save discounts
      val cartDiscountIds = HashSet<String>()
      it.discounts?.let { discounts ->
        for (cartDiscount in discounts) {
          cartDiscount.cartCid = cartId
          cartDiscountIds.add(cartDiscount.clientId)
        }
        criticalDBManager.saveAll(ModelConverters.convertAll(discounts, false, CartMapper.mapper.cartDiscountToDb))
      }


      // delete detached discounts
      criticalDBManager.getSubject(CartDiscountRow::class.java).u(
          DBHostCartDiscountDao.Properties.CartCid.a(
              cartId),
          DBHostCartDiscountDao.Properties.ClientId.g(
              cartDiscountIds)).d().e()

      //save tables
      it.tables?.let { tables ->
        for (table in tables) {
          table.cartCid = cartId
        }
        it.cart.tables = tables
      }

      //save member
      it.member?.let { member ->
        member.setCartCid(cartId)
        it.cart.member = member
        criticalDBManager.getSubject(CartMemberRow::class.java)
          .u(DBHostCartMemberDao.Properties.CartCid.a(cartId)
            , DBHostCartMemberDao.Properties.ClientId.f(member.clientId))
          .d()
          .e()
        criticalDBManager.putItem(CartMapper.mapper.toDbCartMember(member, false))
      }

      //save extra
      val cartExtraFeeIds = HashSet<String>()
      it.extraFees?.let { extraFees ->
        for (cartExtraFee in extraFees) {
          cartExtraFee.cartCid = cartId
          cartExtraFeeIds.add(cartExtraFee.clientId)
        }
        criticalDBManager.saveAll(ModelConverters.convertAll(extraFees, false, CartMapper.mapper.cartExtraFeeToDb))
      }

      criticalDBManager.getSubject(CartExtraFeeRow::class.java).u(
          DBHostCartExtraFeeDao.Properties.CartCid.a(
              cartId),
          DBHostCartExtraFeeDao.Properties.ClientId.g(
              cartExtraFeeIds)).d().e()

      // save carts
      it.cart?.let { cart -> carts.add(cart) }
    }

    // Carts are saved only after all their child rows in this call.
    if (carts.isNotEmpty()) {
      criticalDBManager.saveAll(ModelConverters.convertAll(carts, false, CartMapper.mapper.cartToDb))
    }
  }

  /**
   * Takes the cart rows found by the HostId query with 0L, passes them to deleteCartsByIds and
   * posts them as disabled UPDATE carts.
   */
  private fun disableUnsyncedCarts() {
    val cartRows = criticalDBManager.getSubject(CartRow::class.java).u(
        DBHostCartDao.Properties.HostId.f(0L)).l()

    cartRows?.let {
      val cartIds = ArrayList<String>()
      val invalidCarts = ArrayList<Cart>()

      it.forEach { cart ->
        cartIds.add(cart.clientId)
        invalidCarts.add(CartMapper.mapper.toCart(cart, false, false))
      }

      deleteCartsByIds(cartIds, true)

      // notify the ui get invalid cart
      if (invalidCarts.isNotEmpty()) {
        invalidCarts.forEach { cart -> cart.enabled = false }
        eventBus.post(CartEvent(CartEvent.CartAction.UPDATE, invalidCarts))
      }
    }
  }


  /**
   * For each cart id, first reads the cart's item rows to capture their price ids, then runs the
   * CartCid steps on items, discounts and extra fees, the ClientId step on the cart row, and the
   * CartCid step on members. The captured price ids are handed to putAllOf once after the loop.
   */
  private fun deleteCartsByIds(cartIds: ArrayList<String>, cascade: Boolean) {
    val delItemPriceIds = ArrayList<String>()
    for (id in cartIds) {
      // Item rows are read before the item step runs, because once it has run their price ids can
      // no longer be found through CartCid.
      val delCartItems = criticalDBManager.getSubject(DBHostCartItem::class.java).u(
        DBHostCartItemDao.Properties.CartCid.a(
          id)).l()

      if (delCartItems != null && delCartItems.isNotEmpty()) {
        delCartItems.forEach {
          it.cartItemPrice?.let { item ->
            delItemPriceIds.add(item
              .clientId)
          }
        }
      }

      criticalDBManager.getSubject(DBHostCartItem::class.java).u(
        DBHostCartItemDao.Properties.CartCid.a(
          id)).d().e()

      criticalDBManager.getSubject(CartDiscountRow::class.java).u(
        DBHostCartDiscountDao.Properties.CartCid.a(
          id)).d().e()

      criticalDBManager.getSubject(CartExtraFeeRow::class.java).u(
        DBHostCartExtraFeeDao.Properties.CartCid.a(
          id)).d().e()

      criticalDBManager.getSubject(CartRow::class.java).u(
          DBHostCartDao.Properties.ClientId.a(
              id)).d().e()

      // delete cart members
      criticalDBManager.getSubject(CartMemberRow::class.java).u(DBHostCartMemberDao.Properties.CartCid.a(
          id)).d().e()
    }

    // Skips the putAllOf call when no priced items were found.
    if (!delItemPriceIds.isNullOrEmpty()) {
      criticalDBManager.putAllOf(CartItemPriceRow::class.java, delItemPriceIds)
    }
  }

  /**
   * Null in gives null out. When several jobs share an objectCid, the last one in the list wins.
   */
  private fun indexPrintLogsByCid(promotionLogs: List<PrintJob>?): Map<String, PrintJob>? {
    return promotionLogs?.let {
      var index = HashMap<String, PrintJob>()
      promotionLogs.forEach {
        index.put(it.objectCid, it)
      }
      index
    }
  }

  /**
   * Drops only carts that are disabled with both hostId and serverId at or below 0, which never
   * reached host or server. Their ids go to deleteCartsByIds with cascade true. Example: disabled
   * with hostId 0 and serverId 0 is dropped; disabled with hostId 5 is kept and passed on to
   * createCarts. A null list gives an empty result.
   */
  private fun filterAndDeleteInvalid(carts: List<Cart>?, dataStore: SlaveCartDataStoreImpl): List<Cart> {
    var filterCartList = ArrayList<Cart>()
    var invalidCartList = ArrayList<Cart>()
    carts?.let {
      for (cart in it) {
        if (!cart.enabled && cart.hostId <= 0 && cart.serverId <= 0) {
          invalidCartList.add(cart)
        } else {
          filterCartList.add(cart)
        }
      }
    }
    if (invalidCartList.isNotEmpty()) {
      val deleteCartIds = ArrayList<String>()
      invalidCartList.forEach {
        deleteCartIds.add(it.clientId)
      }

      Logger2.info("SlaveCartDataStore host slave delete carts [${deleteCartIds.toTypedArray()}] before update them")
      dataStore.deleteCartsByIds(deleteCartIds, true)
    }
    return filterCartList
  }
}
