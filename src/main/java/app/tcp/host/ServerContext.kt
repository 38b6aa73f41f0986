/*
 * Holds the shared dependencies that TCP sessions use, and ServerAcceptLoop passes the same
 * instance to every client handler it creates. Every field is lateinit, so each must be assigned
 * before any session reads it, or Kotlin throws UninitializedPropertyAccessException.
 */
package app.tcp.host

import cache.GCache
import app.delivery.order.DeliveryOrderRepository
import app.host.ServerSyncManager
import app.login2.StaffLoginDataStore
import app.printing.repository.PrintingService
import app.repository.CartRepository
import app.repository.ItemImageProvider
import app.repository.LoginProvider
import app.repository.OrderPackRepository
import com.google.gson.Gson

// 服务器上下文类
// 封装服务器所有的数据仓库实例和相关依赖
class ServerContext {
    lateinit var gson: Gson
    lateinit var hostLoginDataStore: LoginProvider
    lateinit var hostOrderDataStore: OrderPackRepository
    lateinit var hostCartDataStore: CartRepository
    lateinit var staffLoginDataStore: StaffLoginDataStore
    lateinit var itemDatastore: DeliveryOrderRepository
    lateinit var staffDataStore: ItemImageProvider
    lateinit var printerDataStore: PrintingService
    lateinit
    var serverSyncManager: ServerSyncManager
    lateinit var gcache: GCache
}
