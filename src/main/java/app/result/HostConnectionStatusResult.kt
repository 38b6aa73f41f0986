package app.result

import com.ixtefen.android.ocha.domain.interactor.slave.repo.HostConnectionStatus

// 主机连接状态结果包装器
// 封装主机连接状态对象
class HostConnectionStatusResult(status: HostConnectionStatus): ValueHolder<HostConnectionStatus>(status)
