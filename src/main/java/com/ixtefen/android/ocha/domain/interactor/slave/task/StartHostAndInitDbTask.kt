/*
 * Prepares and starts a host. It waits for the first cart list and the first page of orders, runs
 * the master DB initialisation, then passes the HostConfig to the host setup task and emits that
 * task's first result. setHostDbConfig must be called before execution.
 */
package com.ixtefen.android.ocha.domain.interactor.slave.task

import app.network.model.HostConfig
import app.order.OrderRepository
import app.order2.Logger3
import app.task.RxTask
import cart.CartRepository
import executor.BackgroundExecutor
import executor.SchedulerProvider
import master.InitMasterDBTask
import rx.Observable

class StartHostAndInitDbTask(
    private val cartDataStore: CartRepository,
    private val orderDataStore: OrderRepository,
    private val initMasterDBTask: InitMasterDBTask,
    private val startHostTask: HostSetupTask,
    batchExecutor: BackgroundExecutor,
    postExecutionThread: SchedulerProvider
) : RxTask<Boolean>(batchExecutor, postExecutionThread) {

    private var hostDbConfig : HostConfig? = null
    private val pageSize = 100


    public override fun createTask(): Observable<Boolean> {
        val hostConfig = hostDbConfig

        return Observable.merge(
            cartDataStore.allCarts.take(1),
            orderDataStore.getOrdersByShopAndStatus(0, pageSize).take(1)
        )
            .takeLast(1)
            .flatMap { initMasterDBTask.execute() }
            .flatMap {
                startHostTask
                    .setHostInfo(hostConfig)

                Logger3.info("Host DB initialise done, begin to start host server... ${hostConfig?.hostIP}")

                return@flatMap startHostTask.createTask().take(1)
            }
    }

    fun setHostDbConfig(hostDbConfig : HostConfig?){
        this.hostDbConfig = hostDbConfig
    }

}
