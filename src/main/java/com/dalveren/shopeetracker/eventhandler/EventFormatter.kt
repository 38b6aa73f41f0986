/*
 * Picks one formatter for a UserAction based on its numeric type, checking v3 first, then data
 * point, performance and APMS. It returns the formatted action, or null for a disabled v3 event,
 * an unsupported type, or any thrown exception.
 */
package com.dalveren.shopeetracker.eventhandler

import com.dalveren.shopeetracker.eventhandler.EventUtils.isAPMSEvent
import com.dalveren.shopeetracker.eventhandler.EventUtils.isDataPointEvent
import com.dalveren.shopeetracker.eventhandler.EventUtils.isEnableV3Event
import com.dalveren.shopeetracker.eventhandler.EventUtils.isPerformanceEvent
import com.dalveren.shopeetracker.eventhandler.EventUtils.isV3Event
import com.dalveren.shopeetracker.eventhandler.formatter.APMSFormatter
import com.dalveren.shopeetracker.eventhandler.formatter.DataPointFormatter
import com.dalveren.shopeetracker.eventhandler.formatter.PerformanceFormatter
import com.dalveren.shopeetracker.eventhandler.formatter.V3Formatter
import com.dalveren.shopeetracker.model.UserAction
import com.dalveren.shopeetracker.model.UserActionV3
import com.dalveren.shopeetracker.utils.Logger
import tracking.PathTracker

object EventFormatter {
    fun formatterEvent(userAction: UserAction): UserAction? {
        // Any exception from parsing actionData or from a formatter is caught below and printed,
        // and the function returns null, so callers never see a throw.
        return try {
            // Each branch tests a different type value, so at most one formatter runs per action.
            val action = when {
                isV3Event(userAction) -> {
                    // For example, type 2 with actionData {"type":"v3"} is formatted, while type 2
                    // with any other or missing "type" member gives null.
                    if (isEnableV3Event(userAction)) {
                        val tmp = V3Formatter.handle(userAction)
                        // PathTracker only sees results that are UserActionV3. Other results are
                        // still returned, just not tracked.
                        if (tmp is UserActionV3) {
                            PathTracker.track(tmp)
                        }
                        tmp
                    } else {
                        // This returns from formatterEvent itself, not only from the when branch.
                        return null
                    }
                }
                isDataPointEvent(userAction) -> {
                    DataPointFormatter.handle(userAction)
                }
                isPerformanceEvent(userAction) -> {
                    PerformanceFormatter.handle(userAction)
                }
                isAPMSEvent(userAction) -> {
                    APMSFormatter.handle(userAction)
                }
                else -> {
                    // Any type other than 2, 3, 4 or 5 ends here.
                    Logger.warn("Not support type ${userAction.type}")
                    return null
                }
            }
            action
        } catch (ex: Exception) {
            ex.printStackTrace()
            null
        }
    }
}
