// Stand-in for the tracker SDK's v3 action: its data is the JSON in action, which formatting rewrites.
package com.dalveren.shopeetracker.model

open class UserActionV3(dataTime: Long, var action: String?) : UserAction(dataTime) {
    override val actionData: String?
        get() = action

    override val type: Int
        get() = 2
}
