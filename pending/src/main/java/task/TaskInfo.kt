package task

import app.common.BaseEvent
import app.common.TaskCommonData
import app.config.ModuleConfig

/**
 * extras may be null. The other fields are always present.
 */
class TaskInfo(
    val taskName: String,
    val data: BaseEvent,
    val common: TaskCommonData,
    val extras: ModuleConfig?,
)
