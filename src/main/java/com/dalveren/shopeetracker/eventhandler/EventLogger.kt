/*
 * Logs single actions by formatting them, storing them with EventRepository.add and then passing
 * them to EventDispatch. Logs lists by storing them with batchAdd, with no formatting or dispatch.
 * logAction runs the single-action path on ExecutorsManager.dataService, while syncLogAction runs
 * either path on the calling thread.
 */
package com.dalveren.shopeetracker.eventhandler

import android.text.TextUtils
import com.dalveren.shopeetracker.eventhandler.EventRepository.add
import com.dalveren.shopeetracker.eventhandler.EventRepository.batchAdd
import com.dalveren.shopeetracker.manager.ExecutorsManager
import com.dalveren.shopeetracker.model.UserAction
import com.dalveren.shopeetracker.utils.Logger

object EventLogger {
    private const val TAG = "EventLogger"

    private fun logActionInternal(userActions: List<UserAction>) {
        // An empty list only writes a debug line.
        if (userActions.isEmpty()) {
            Logger.debug(TAG, "userActions is empty log action")
            return
        }
        batchAdd(userActions)
    }

    fun syncLogAction(userAction: UserAction) {
        logActionInternal(userAction)
    }

    fun syncLogAction(userActions: List<UserAction>) {
        logActionInternal(userActions)
    }

    private fun logActionInternal(userAction: UserAction) {
        // Null or empty actionData is dropped before formatting, which may parse it as JSON.
        if (TextUtils.isEmpty(userAction.actionData)) {
            Logger.debug(TAG, "userAction or action data null,will not log action")
            return
        }
        val action = EventFormatter.formatterEvent(userAction)
        if (action != null) {
            // The action is stored before dispatch, and both receive the formatted result rather
            // than the raw input.
            add(action)
            EventDispatch.dispatch(action)
        }
    }

    fun logAction(userAction: UserAction) {
        // This returns at once, and all the work happens later on the executor.
        ExecutorsManager.dataService.execute { logActionInternal(userAction) }
    }
}
