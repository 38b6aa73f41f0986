/*
 * Hands back the host connection's status observable unchanged, so its emissions, completion and
 * errors all come straight from that connection.
 */
package com.ixtefen.android.ocha.domain.interactor.slave.task

import com.ixtefen.android.ocha.domain.interactor.slave.repo.HostConnectionStatus
import executor.BackgroundExecutor
import executor.SchedulerProvider
import presenter.HostConnection
import rx.Observable
import app.task.RxTask

class HostConnectionStatusTask(
        private val tcpClientProxyService: HostConnection,
        batchExecutor: BackgroundExecutor,
        postExecutionThread: SchedulerProvider
) : RxTask<HostConnectionStatus>(batchExecutor, postExecutionThread) {
    override fun createTask(): Observable<HostConnectionStatus> {
        return tcpClientProxyService.getConnectionStatus()
    }
}
