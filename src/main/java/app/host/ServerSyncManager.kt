/*
 * Runs cart and order synchronization with the server on a dedicated HandlerThread. Callers create
 * the thread, start it, then enqueue SyncTask objects. Each task becomes a Message whose what is
 * the task type value, and the thread's handler sends it to syncCart, fetchCart, syncOrder or
 * applyServerCart on this manager. A failed sync is re-posted after a fixed delay, and each sync
 * first removes pending messages of its own type so retries do not pile up. Network errors with
 * code 401 or 4 start an automatic re-login, and a close task runs one last cart and order sync
 * before stopping the thread.
 */
package app.host

import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import app.core.NetworkUtil
import app.login2.AutoLoginTask
import app.order2.Logger3
import app.repository.CartRepository
import app.repository.OrderPackRepository
import app.scheduler.SchedulerProvider
import app.tcp.host.SyncListener
import com.ixtefen.android.ocha.domain.exception.NetworkException
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartPack
import com.ixtefen.android.ocha.domain.interactor.login.model.GetLoginTokenResponseModel
import com.ixtefen.android.ocha.framework.service.host.helper.TaskType
import host.protocol.CartUpdateSource
import logging.Logger2
import rx.Observable

/**
 * listener may be null; every call on it is a safe call, so without one the syncs still run but
 * cart updates and re-login state go unreported.
 */
class ServerSyncManager(
    hostCartDataStore: CartRepository,
    hostOrderDataStore: OrderPackRepository,
    private val autoLoginTask: AutoLoginTask,
    private val listener: SyncListener?
) {

    private val cartDataStore: CartRepository = hostCartDataStore
    private val orderDataStore: OrderPackRepository = hostOrderDataStore

    /**
     * Must be set by createSyncThread before addTask, startSync or closeSyncManager, or those
     * calls throw UninitializedPropertyAccessException.
     */
    lateinit var syncThread: SyncThread

    /**
     * Enqueue the task to the sync thread.
     */
    fun addTask(syncTask: SyncTask) {
        // Call order is createSyncThread, then startSync, then addTask; a task added before the
        // thread's looper is prepared is dropped, because its handler is still null.
        syncThread.enqueueTask(syncTask)
    }

    /**
     * Create the sync thread.
     * Must call this method before calling start.
     */
    fun createSyncThread() {
        syncThread = SyncThread(this)
    }

    /**
     * Start sync.
     */
    fun startSync() {
        syncThread.start()
    }

    /**
     * Closes the sync manager and performs a sync before teardown.
     */
    fun closeSyncManager() {
        // The close request is queued like any task, so it runs on the sync thread after earlier
        // messages, then discards every message still pending, including delayed retries.
        addTask(SyncTask(TaskType.CLOSE_SYNC_MANAGER))
    }

    /**
     * Runs on sync thread.
     */
    class SyncThread(private val syncManager: ServerSyncManager) :
        HandlerThread("HostRemoteServerSyncThread") {

        /**
         * Created on the sync thread in onLooperPrepared and null until then, which is why every
         * use goes through a safe call.
         */
        private var handler: Handler? = null

        override fun onLooperPrepared() {
            super.onLooperPrepared()
            handler = Handler(looper, Handler.Callback { msg -> handleMessage(msg) })
        }

        private fun handleMessage(msg: Message): Boolean {
            val msgObj = msg.obj

            if (msgObj is SyncTask) {
                // %05X prints the task value as at least five hex digits.
                Logger2.log("Host server sync manager, get task: %05X", msgObj.task.value)

                if (msgObj.task === TaskType.CLOSE_SYNC_MANAGER) {
                    // Remove all message from the queue. We are closing the thread.
                    handler?.removeCallbacksAndMessages(null)
                    // Clearing the queue first means pending tasks and delayed retries are
                    // discarded instead of running after the final sync.
                    syncManager.syncBeforeTeardown()
                } else if (msgObj.task === TaskType.SYNC_CART) {
                    val result = syncManager.syncCart()
                    if (!result) {
                        // Retry on fail
                        Logger3.error("Host server sync manager, sync cart fail, will retry later")
                        // The same SyncTask is re-posted with a delay of 120 * 1000 = 120000 ms;
                        // its what equals the task value, so cancelTask can remove it later.
                        handler?.sendMessageDelayed(toMessage(msgObj), SYNC_INTERVAL_SEC * 1000)
                    }
                } else if (msgObj.task === TaskType.LOAD_CART_FROM_SERVER) {
                    val result = syncManager.fetchCart()
                    if (!result) {
                        // Retry on fail
                        Logger3.error("Host server sync manager, fetch cart fail, will retry later")
                        handler?.sendMessageDelayed(toMessage(msgObj), SYNC_INTERVAL_SEC * 1000)
                    }
                } else if (msgObj.task === TaskType.SYNC_ORDER) {
                    val result = syncManager.syncOrder()
                    if (!result) {
                        // Retry on fail
                        Logger3.error("Host server sync manager, sync order fail, will retry later")
                        handler?.sendMessageDelayed(toMessage(msgObj), SYNC_INTERVAL_SEC * 1000)
                    }
                } else if (msgObj.task === TaskType.BROADCAST_CART_UPDATED_FROM_SERVER) {
                    // data must be a non-null List of CartPack for this task type; a null or
                    // non-list value makes the cast throw.
                    val cartList = msgObj.data as List<CartPack>
                    syncManager.applyServerCart(cartList)
                }
            }

            // Returning true marks every message as handled, including unknown task types, which
            // are ignored.
            return true
        }

        private fun toMessage(syncTask: SyncTask): Message {
            val msg = Message.obtain()
            // what carries the task value so that removeMessages in cancelTask can find queued
            // copies of one task type.
            msg.what = syncTask.task.value
            msg.obj = syncTask

            return msg
        }

        fun stopSync() {
            handler?.removeCallbacksAndMessages(null)
            // quit ends the looper, and a HandlerThread cannot be started again, so further
            // syncing needs a new thread from createSyncThread.
            quit()
        }

        fun enqueueTask(syncTask: SyncTask) {
            handler?.sendMessage(toMessage(syncTask))
        }

        fun cancelTask(task: TaskType) {
            // Removes only messages whose what equals this task value, whether they are due now or
            // delayed.
            handler?.removeMessages(task.value)
        }

        companion object {
            private const val SYNC_INTERVAL_SEC = 120L
        }
    }

    /**
     * Sets the listener's re-logging flag for the length of the login; both the success handler
     * and the failure handler clear it again.
     */
    private fun reLogin() {
        listener?.setReLoggingIn(true)

        NetworkUtil.markNetworkConnected()

        // Login results are observed on the computation scheduler, not on the sync thread.
        autoLoginTask.login()
            .subscribeOn(SchedulerProvider.immediate())
            .observeOn(SchedulerProvider.computation())
            .subscribe(
                { onReLoginSucceeded(it) },
                { onReLoginFailed(it) }
            )
    }

    private fun onReLoginSucceeded(model: GetLoginTokenResponseModel) {
        Logger3.debug("ServerSyncManager auto re-login to refresh cookies done.")
        listener?.setReLoggingIn(false)
    }

    private fun onReLoginFailed(it: Throwable) {
        Logger3.error("ServerSyncManager auto re-login to refresh cookies failed.", it)
        listener?.setReLoggingIn(false)
    }

    /**
     * Sync cart state to server
     */
    private fun syncCart(): Boolean {
        // Remove any retries on the queue
        syncThread.cancelTask(TaskType.SYNC_CART)

        try {
            NetworkUtil.markNetworkConnected()
            // first is the success flag returned to the caller; second holds the carts, which are
            // passed to the listener only when the list is non-empty.
            val result = cartDataStore.getCartState()
            val success = result.first
            if (!result.second.isEmpty()) {
                listener?.onCartsUpdated(result.second, CartUpdateSource.fromSync())
            }

            return success
        } catch (e: Exception) {
            // Only network errors with code 401 or 4 start a re-login; any other exception just
            // leads to false, and handleMessage then schedules a retry.
            if (e is NetworkException && (e.errorCode == 401 || e.errorCode == 4)) {
                reLogin()
            }
        }

        return false
    }

    /**
     * Fetch cart state from server
     */
    private fun fetchCart(): Boolean {
        // Remove any retries on the queue
        syncThread.cancelTask(TaskType.LOAD_CART_FROM_SERVER)

        try {
            NetworkUtil.markNetworkConnected()
            // Updated carts from this load are reported as coming from the server rather than from
            // sync.
            val result = cartDataStore.loadCartFromServer(0)
            val success = result.first
            if (!result.second.isEmpty()) {
                listener?.onCartsUpdated(result.second, CartUpdateSource.fromServer())
            }
            return success
        } catch (e: Exception) {
            // Same re-login rule as syncCart.
            if (e is NetworkException && (e.errorCode == 401 || e.errorCode == 4)) {
                reLogin()
            }
        }

        return false
    }

    /**
     * Syncs the cart and the orders once more; stops the sync thread if both succeed.
     */
    private fun syncBeforeTeardown(): Boolean {

        // Observable.just evaluates its argument at once, so syncCart and then syncOrder run on
        // the calling sync thread before zip is built; zip only combines the two finished results.
        Observable
            .zip(Observable.just(syncCart()), Observable.just(syncOrder())) { cartRes, orderRes ->
                onTeardownSyncDone(cartRes, orderRes)
            }
            .subscribeOn(SchedulerProvider.immediate())
            .observeOn(SchedulerProvider.computation())
            .subscribe()


        // Always false; handleMessage ignores the value.
        return false
    }

    private fun onTeardownSyncDone(cartRes: Boolean, orderRes: Boolean) {
        // The thread is stopped only when both syncs succeed; otherwise it keeps running with an
        // emptied queue and a failure is broadcast.
        if (cartRes && orderRes) {
            Logger3.debug("ServerSyncManager sync before teardown done.")
            syncThread.stopSync()
            HostBroadcaster.broadcastTurnOffSyncFinish()
        } else {
            Logger3.error("ServerSyncManager sync before teardown failed.")
            HostBroadcaster.broadcastTurnOffSyncFail()
        }
    }



    /**
     * This tries to sync any outstanding order packs on the server.
     */
    private fun syncOrder(): Boolean {
        // Remove any retries on the queue
        syncThread.cancelTask(TaskType.SYNC_ORDER)

        try {
            NetworkUtil.markNetworkConnected()

            // The result is the repository's isSyncing value; an exception while reading it is
            // handled the same way as in the cart syncs.
            return orderDataStore.isSyncing

        } catch (e: Exception) {
            if (e is NetworkException && (e.errorCode == 401 || e.errorCode == 4)) {
                reLogin()
            }
        }

        return false
    }

    /**
     * Notify if cart is updated by server.
     */
    private fun applyServerCart(list: List<CartPack>) {

        // Remove any retries on the queue
        syncThread.cancelTask(TaskType.BROADCAST_CART_UPDATED_FROM_SERVER)

        // An empty server list is not reported to the listener.
        if (!list.isEmpty()) {
            listener?.onCartsUpdated(list, CartUpdateSource.fromServer())
        }
    }


}
