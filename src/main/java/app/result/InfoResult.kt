package app.result

import app.network.model.HostConfig

// 信息结果包装器
// 封装主机配置信息对象
class InfoResult(info: HostConfig): ValueHolder<HostConfig>(info)
