/*
 * Holds a task's name with its event, shared data and optional module config.
 */
package task

import app.event.BaseEvent
import app.common.TaskCommonData
import monitor.module.ModuleConfig

class TaskInfo(
    val taskName: String,
    val data: BaseEvent,
    val common: TaskCommonData,
    val extras: ModuleConfig?,
)
