/*
 * Builds repository objects over two local stores named from dbName. The master store is created
 * once per factory and shared by the cart request, login token and order repositories. The
 * remaining methods each open a new user store rather than sharing one.
 */
package app.datasource2

import android.content.Context
import cache.GCache
import cache.GCacheImpl
import app.cart.host.HostCartDataStore
import app.cart.host.HostOrderDataStore
import app.converter.CriticalDbManager
import app.converter.DataStore
import app.converter.EntityStoreImpl
import app.delivery.order.DeliveryOrderRepository
import app.item.ItemRepository
import app.order.repository.OrderRemoteSource
import app.printing.data.PrintingDataStore
import app.printing.repository.PrintingService
import app.repository.CartRepository
import app.repository.ItemImageProvider
import app.repository.LoginProvider
import app.repository.OrderPackRepository
import cart.datastore.CartRequest
import com.google.gson.Gson

class DataSourceFactory(private val dbName:String, private val appContext: Context) {

    /**
     * Created at construction. With dbName "shop", the master store is "shop_Master" and the user
     * stores below use "shop".
     */
    private var dbManager: DataStore = createMasterDbManager()
    private fun createMasterDbManager(): DataStore {
        return CriticalDbManager(appContext,dbName+"_Master")
    }

    private fun createUserDbManager():DataStore{
        return EntityStoreImpl(appContext,dbName)
    }

    fun createCartRequestRepository(cartRequest: CartRequest): CartRepository {
        return HostCartDataStore(dbManager,cartRequest)
    }

    fun createLoginTokenRepository(): LoginProvider {
        return LoginTokenStore(dbManager)
    }

    fun createOrderRepository(orderRequest: OrderRemoteSource, gCache: GCache, gson: Gson): OrderPackRepository {
        return HostOrderDataStore(dbManager, orderRequest,gCache, gson)
    }

    fun createCartRepository():DeliveryOrderRepository
    {
        // The two nulls are passed as given, and each call gets its own user store.
        return ItemRepository(createUserDbManager(), null, null)
    }

    fun createPaymentRepository(): PrintingService {
        // Also creates a fresh GCacheImpl on the application context on every call.
        return PrintingDataStore(createUserDbManager(), GCacheImpl(appContext), null)
    }

    fun createStaffRepository():ItemImageProvider
    {
        return StaffStore(createUserDbManager())
    }
}
