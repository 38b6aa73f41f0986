// Stand-ins for the tracker SDK's per-type formatters: a v3 action becomes a UserActionV3 whose
// JSON path tracking can rewrite; the other types go on as they are.
package com.dalveren.shopeetracker.eventhandler.formatter

import com.dalveren.shopeetracker.model.UserAction
import com.dalveren.shopeetracker.model.UserActionV3

object V3Formatter {
    fun handle(action: UserAction): UserAction =
        action as? UserActionV3 ?: UserActionV3(action.dataTime, action.actionData)
}

object DataPointFormatter {
    fun handle(action: UserAction): UserAction = action
}

object PerformanceFormatter {
    fun handle(action: UserAction): UserAction = action
}

object APMSFormatter {
    fun handle(action: UserAction): UserAction = action
}
