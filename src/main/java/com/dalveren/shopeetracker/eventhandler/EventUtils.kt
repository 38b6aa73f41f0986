/*
 * Classifies a UserAction by its integer type field. The v3 enable check also reads the "type"
 * member of actionData as JSON.
 */
package com.dalveren.shopeetracker.eventhandler

import com.dalveren.shopeetracker.model.UserAction
import com.dalveren.shopeetracker.utils.GsonUtils

object EventUtils {
    fun isEnableV3Event(userAction: UserAction): Boolean {
        // actionData is parsed again on each call, and a missing "type" member gives null and so
        // false.
        val element = GsonUtils.fromString(userAction.actionData).get("type")
        return element?.asString == "v3"
    }

    fun isAPMSEvent(userAction: UserAction): Boolean {
        return userAction.type == 5
    }

    fun isDataPointEvent(userAction: UserAction): Boolean {
        return userAction.type == 4
    }

    fun isPerformanceEvent(userAction: UserAction): Boolean {
        return userAction.type == 3
    }

    fun isV3Event(userAction: UserAction): Boolean {
        return userAction.type == 2
    }

}
