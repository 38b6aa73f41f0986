package com.dalveren.shopeetracker.eventhandler

import com.dalveren.shopeetracker.ShopeeTracker
import com.dalveren.shopeetracker.eventhandler.EventUtils.isEnableV3Event
import com.dalveren.shopeetracker.eventhandler.EventUtils.isV3Event
import com.dalveren.shopeetracker.model.UserAction

object EventDispatch {
    /**
     * Passes enabled v3 events on for validation when reading validate data is enabled.
     * @param userAction
     * */
    fun dispatch(userAction: UserAction) {
        // The type check runs first, so actionData is parsed as JSON only for type-2 events.
        if (isV3Event(userAction) && isEnableV3Event(userAction)) {
            if (ShopeeTracker.getInstance().isEnableReadValidateData) {
                ShopeeTracker.getInstance().readValidateData(userAction)
            }
        }
    }
}
