/*
 * Builds one host config from the live host connection, mapping its master flag to 1 or 0, and
 * emits it once.
 */
package com.ixtefen.android.ocha.domain.interactor.slave.task

import executor.BackgroundExecutor
import executor.SchedulerProvider
import app.network.model.HostConfig as ShopHostInfo
import presenter.HostConnection
import rx.Observable
import app.task.RxTask

class CurrentHostInfoTask(
        private val tcpClientProxyService: HostConnection,
        batchExecutor: BackgroundExecutor,
        postExecutionThread: SchedulerProvider
) : RxTask<ShopHostInfo>(batchExecutor, postExecutionThread) {
    override fun createTask(): Observable<ShopHostInfo> {
        // The getters run here, when createTask builds the chain, not at subscription, so the
        // emitted config is a snapshot from that moment.
        return Observable.just(ShopHostInfo(
            tcpClientProxyService.getHostAddress(),
            tcpClientProxyService.getPort(),
            1,
            if (tcpClientProxyService.isMaster) 1 else 0,
            tcpClientProxyService.getHostName()
        ))
    }
}
