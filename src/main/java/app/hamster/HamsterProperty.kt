package app.hamster

import com.dalveren.hamster.base.apm.api.module.DispatchType

/**
 * A periodic task's name, which is the name of its module config, and the thread it runs on.
 */
class HamsterProperty(val name: String, val dispatchType: DispatchType)
