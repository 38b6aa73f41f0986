// Stand-in for the tracker SDK's UserAction: one tracked action, its JSON data and its event type
// (2 v3, 3 performance, 4 data point, 5 APM).
package com.dalveren.shopeetracker.model

abstract class UserAction(val dataTime: Long) {
    abstract val actionData: String?
    abstract val type: Int
}
