/*
 * Fetches host configuration through HostInfoController and keeps a JSON copy of it in GCache
 * under one key, which it falls back to when the fetch fails. The push-handling methods require
 * router, hostClient and hostService to all be non-null, and emit a single null if any is missing.
 * Cart and order pushes are relayed to hostClient only when it is connected, or master for one
 * order path. A pushed host config may reconnect the client, stop the host service and post a
 * result code to the event bus. A successful config update also rewrites hostInfo inside the
 * per-user COMPACT_SETTING cache entry.
 */
package app.cart.host

import app.core.NetworkUtil
import app.event.EventBus
import app.net.config.ShopSettings
import app.network.model.HostConfig
import app.order2.UserSession
import app.repository.CartStore
import app.result.ErrorResult
import cache.GCache
import com.ixtefen.android.ocha.domain.interactor.cart.model.Cart
import com.ixtefen.android.ocha.framework.utils.gcache.exception.DiskIoOnMainThreadException
import com.ixtefen.android.ocha.framework.utils.gcache.exception.FileLockedException
import com.ixtefen.android.ocha.framework.utils.gcache.exception.InvalidKeyException
import com.google.gson.Gson
import logging.Logger2
import presenter.HostConnection
import presenter.Startable
import rx.Observable
import java.io.IOException

/**
 * 从服务端获取主机信息并缓存到本地，
 * 把服务端推送的购物车、订单和主机变更转发给主机客户端
 */
class HostInfoSyncRepository(
    private val request: HostInfoController,
    private val gCache: GCache,
    private val gson: Gson,
    private val router: EventBus?,
    private val hostClient: HostConnection?,
    private val hostService: Startable?
) : CartStore {

    /**
     * A non-null response whose hostInfo is set is written to the cache. One with a null hostInfo
     * deletes the cached entry. A null response leaves the cache alone, and the emitted value is
     * then null.
     */
    override fun observeCart(): Observable<HostConfig?> {
        return request.hostInfo.map { response ->
            var hostInfo: HostConfig? = null
            if (response != null) {
                hostInfo = response.hostInfo
                if (hostInfo != null) {
                    clearCart(hostInfo)
                } else {
                    clearHostInfo()
                }
            }
            response?.hostInfo
        }.onErrorResumeNext { e ->
            Logger2.e(e)
            // Any error in the fetch or in the cache write inside map is logged, then replaced by
            // the cached copy. The result is the last saved config, or null if nothing is cached
            // or it cannot be parsed.
            loadHostInfoFromCache()
        }
    }

    private fun loadHostInfoFromCache(): Observable<HostConfig?> {
        // fromCallable defers the disk read until subscription instead of doing it when the
        // fallback is built.
        return Observable.fromCallable(this::readCachedHostInfo)
    }

    /**
     * Bytes are decoded with Kotlin's default UTF-8, which matches the toByteArray call in
     * clearCart. A missing entry or any read or parse exception yields null, and the exception is
     * logged rather than rethrown.
     */
    private fun readCachedHostInfo(): HostConfig? {
        try {
            val bytes = gCache.get("KEY_HOST_INFO")
            if (bytes != null) {
                return gson.fromJson(String(bytes), HostConfig::class.java)
            }
        } catch (e: Exception) {
            Logger2.e(e)
        }
        return null
    }

    /**
     * Emits null when a collaborator is missing and false when the client is not connected.
     * Otherwise it emits whatever checkOrderSynced emits for cartId.
     */
    override fun isCartLocked(cartId: Long): Observable<Boolean> {
        return if (router != null && hostClient != null && hostService != null) {
            if (hostClient.isConnected) {
                Logger2.c("HostClient begin to Sync Cart Remote Data to Host Server to execute the synchronization... ")
                hostClient.checkOrderSynced(cartId)
            } else {
                Logger2.c("HostClient Can DO NOTHING !! Receive Sync Cart Remote Data Notify but not connected to the host server! ")
                Observable.just(false)
            }
        } else {
            Observable.just(null)
        }
    }

    /**
     * requireConnected picks the gate. True requires isConnected and false requires isMaster. For
     * example, with requireConnected=false, a connected client that is not master emits false and
     * never contacts the host. A null list emits false.
     */
    override fun updateCartItems(cartIds: List<Long>?, requireConnected: Boolean): Observable<Boolean> {
        return if (router != null && hostClient != null && hostService != null) {
            // Wrapping the list in just plus concatMap defers the connection and master checks
            // until subscription, rather than running them when this method is called.
            Observable.just(cartIds)
                .concatMap { orderIds ->
                    if (orderIds == null) {
                        Observable.just(false)
                    } else if (if (requireConnected) !hostClient.isConnected else !hostClient.isMaster) {
                        Logger2.c("HostClient Can DO NOTHING !! Receive Backend Server Push Order[$orderIds] Update Notify but not connected to the host server! ")
                        Observable.just(false)
                    } else {
                        Logger2.c("HostClient begin to send Sync Order Push to Host Server to execute the synchronization... size: ${cartIds?.size}")
                        hostClient.deleteOrders(cartIds)
                    }
                }
        } else {
            Observable.just(null)
        }
    }

    /**
     * Same null-collaborator gate as the other push methods, and the per-list work is deferred to
     * subscription in the same way.
     */
    override fun saveCarts(carts: List<Cart>): Observable<Boolean> {
        return if (router != null && hostClient != null && hostService != null) {
            Observable.just(carts)
                .concatMap { it ->
                    syncCartsToHost(it)
                }
        } else {
            Observable.just(null)
        }
    }

    /**
     * hostClient!! relies on saveCarts having already checked hostClient for null. A null list or
     * a disconnected client emits false, and otherwise the result comes from payCarts.
     */
    private fun syncCartsToHost(cartModels: List<Cart>?): Observable<Boolean> {
        return if (cartModels == null) {
            Observable.just(false)
        } else if (!hostClient!!.isConnected) {
            Logger2.c("HostClient Can DO NOTHING !! Receive Backend Server Push Cart Update Notify but not connected to the host server! ")
            Observable.just(false)
        } else {
            Logger2.c("HostClient begin to send Sync Cart Push to Host Server to execute the synchronization... size: ${cartModels.size}")
            hostClient.payCarts(cartModels)
        }
    }

    override fun updateCart(cart: HostConfig?): Observable<HostConfig?> {
        return if (router != null && hostClient != null && hostService != null) {
            Observable.just(cart)
                .map { hostInfo ->
                    if (hostInfo == null) {
                        return@map null
                    } else {
                        // isPreviuosHost becomes 1 only when the pushed hostIP equals this
                        // device's local IP, otherwise 0. It is set before caching, so the stored
                        // copy carries the flag.
                        hostInfo.isPreviuosHost = if (hostInfo.hostIP == NetworkUtil.getLocalIpAddress()) 1 else 0
                        // Caching happens before any branch, so even configs that later emit null,
                        // such as this device's own IP, are persisted.
                        clearCart(hostInfo)
                        // A disabled host emits hostInfo in all three sub-cases, and only the side
                        // effects differ.
                        if (!hostInfo.isEnabled) {
                            Logger2.c("HostClient Receive Backend Server Push Notify to TurnOFF Host server! TurnOff Host server...%s", hostInfo.toString())
                            if (hostClient.isConnected) {
                                // The role is read before reconnect() so the posted code reflects
                                // the role held before reconnecting. A master gets codeHostOff and
                                // any other connected client gets codeFailed.
                                val isMaster = hostClient.isMaster
                                hostClient.reconnect()
                                hostService.stop()
                                if (isMaster) {
                                    Logger2.c("HostClient  TurnOFF Host server and then EXIT...%s", hostInfo.toString())
                                    router.post(ErrorResult.codeHostOff)
                                } else {
                                    Logger2.c("HostClient  No need TurnOff Host server Directly EXIT...%s", hostInfo.toString())
                                    router.post(ErrorResult.codeFailed)
                                }
                            } else if (hostClient.isLoggedIn) {
                                hostClient.reconnect()
                                hostService.stop()
                                Logger2.c("HostClient  Currently Not Connected to the host server, No need to TurnOff Host server Directly EXIT...%s", hostInfo.toString())
                                router.post(ErrorResult.codeFailed)
                            } else {
                                Logger2.c("HostClient DO NOTHING !! Receive Backend Server Push Notify to TurnOFF...%s", hostInfo.toString())
                            }
                            hostInfo
                        } else {
                            val hostIP = hostInfo.hostIP
                            // An enabled host at this device's own IP emits null. One at another
                            // IP posts codeRelogin when the client is disconnected or bound to a
                            // different hostAddress, and emits hostInfo either way.
                            if (hostIP != null && hostIP == NetworkUtil.getLocalIpAddress()) {
                                Logger2.d("HostClient Receive Backend Push Notify new Host Server, but it's mine info, so Ignore it at all! ")
                                return@map null
                            } else if (!hostClient.isConnected || hostInfo.hostIP != hostClient.hostAddress) {
                                Logger2.d("HostClient Receive Backend Server Push Notify to set up a new Host server! Begin Logout&Login Again...%s", hostInfo.toString())
                                router.post(ErrorResult.codeRelogin)
                                hostInfo
                            } else {
                                hostInfo
                            }
                        }
                    }
                }
        } else {
            Observable.just(null)
        }
    }

    /**
     * Despite the name, this writes the config as JSON under KEY_HOST_INFO. Only the four caught
     * exception types are logged and swallowed, and any other exception propagates to the caller.
     */
    override fun clearCart(cart: HostConfig) {
        try {
            val bytes = gson.toJson(cart).toByteArray()
            this.gCache.put("KEY_HOST_INFO", bytes)
        } catch (ignored: DiskIoOnMainThreadException) {
            Logger2.e(ignored)
        } catch (ignored: IOException) {
            Logger2.e(ignored)
        } catch (ignored: InvalidKeyException) {
            Logger2.e(ignored)
        } catch (ignored: FileLockedException) {
            Logger2.e(ignored)
        }
    }

    /**
     * The config is cached and merged into the compact settings only when the server response is
     * non-null and isSuccess. The emitted Boolean is that same condition.
     */
    override fun deleteCart(cart: HostConfig): Observable<Boolean> {
        return request.updateHostInfo(cart).map { response ->
            if (response != null && response.isSuccess) {
                clearCart(cart)
                saveCompactSetting(cart)
            }
            response != null && response.isSuccess
        }
    }

    /**
     * Removes the cached host config, and any failure is logged rather than propagated.
     */
    private fun clearHostInfo() {
        try {
            this.gCache.remove("KEY_HOST_INFO")
        } catch (e: Exception) {
            Logger2.e(e)
        }
    }

    /**
     * Loads the per-user COMPACT_SETTING entry, replaces its hostInfo and writes it back. If no
     * entry exists, nothing is written. Exceptions are discarded without logging, so deleteCart's
     * result never depends on this step.
     */
    private fun saveCompactSetting(hostInfo: HostConfig): Unit {
        try {
            val compactSettingBytes = this.gCache.get("COMPACT_SETTING" + UserSession.getUserId())
            if (compactSettingBytes != null) {
                val shopSettings =
                    this.gson.fromJson(String(compactSettingBytes), ShopSettings::class.java) as ShopSettings
                shopSettings.hostInfo = hostInfo
                val data = this.gson.toJson(shopSettings).toByteArray()
                this.gCache.put("COMPACT_SETTING" + UserSession.getUserId(), data)
            }
        } catch (e: Exception) {
        }

    }
}
