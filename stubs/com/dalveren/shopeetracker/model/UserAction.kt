// Stand-in for the tracker SDK's UserAction: one tracked action, its JSON data and its event type
// (2 v3, 3 performance, 4 data point, 5 APM); syncLog sends it at once.
package com.dalveren.shopeetracker.model

abstract class UserAction(val dataTime: Long) {
    abstract val actionData: String?
    abstract val type: Int

    /** Sends this action alone to the tracker server. */
    fun syncLog(): Boolean = com.dalveren.shopeetracker.ShopeeTracker.getInstance().upload(listOf(this))
}
