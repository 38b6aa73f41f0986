/*
 * Maps each DispatchType to a ThreadDispatchers dispatcher with an exhaustive when, so a new enum
 * constant fails compilation until it is mapped.
 */
package hamster.apmutil

import com.dalveren.hamster.base.apm.api.module.DispatchType
import com.dalveren.hamster.base.thread.ThreadDispatchers
import coroutines.Dispatcher

fun DispatchType.toDispatcher() : Dispatcher {
    return when(this) {
        DispatchType.MAIN -> ThreadDispatchers.main
        // IDLE shares the main dispatcher.
        DispatchType.IDLE -> ThreadDispatchers.main
        DispatchType.COMPUTE -> ThreadDispatchers.compute
        DispatchType.SINGLE -> ThreadDispatchers.single
        DispatchType.IO -> ThreadDispatchers.io
    }
}
