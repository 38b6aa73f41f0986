// Stand-in for the tracker SDK's event store: formatted actions wait here, in memory, until they
// are taken for upload.
package com.dalveren.shopeetracker.eventhandler

import com.dalveren.shopeetracker.model.UserAction
import java.util.concurrent.ConcurrentLinkedQueue

object EventRepository {
    private val actions = ConcurrentLinkedQueue<UserAction>()

    fun add(action: UserAction) {
        actions.add(action)
    }

    fun batchAdd(list: List<UserAction>) {
        actions.addAll(list)
    }

    /** Removes and returns every waiting action. */
    fun takeAll(): List<UserAction> {
        val taken = ArrayList<UserAction>()
        while (true) {
            taken.add(actions.poll() ?: return taken)
        }
    }
}
