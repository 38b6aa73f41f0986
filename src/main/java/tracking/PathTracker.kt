/*
 * Turns a stream of user actions into a navigation path. Each action's JSON gets its own id
 * (v_id), the previous page's id (lv_id), its source (pre_s) and a back flag (is_back), and the
 * result is written into the action. Views move along pageStack: a hash already in nodeIndex rolls
 * back to that slot, and a new hash is pushed after the current position. A click is remembered as
 * lastPage, so the next pushed view records the click as its source. reset clears all state.
 */
package tracking

import com.google.gson.JsonObject
import com.dalveren.shopeetracker.model.UserActionV3
import com.dalveren.shopeetracker.utils.GsonUtils

object PathTracker {
    /**
     * Used as the root source and the root id marker before any page has been tracked.
     */
    private val firstPreSource by lazy { JsonObject().apply {
        addProperty("page_section", "PATH_ROOT_FIRST")
        addProperty("page_type", "PATH_ROOT_FIRST")
        addProperty("target_type", "PATH_ROOT_FIRST")
        addProperty("data", "PATH_ROOT_FIRST")
    } }
    /**
     * Slots above currentIndex can hold stale nodes left by a rollback; a later push overwrites
     * them.
     */
    private val pageStack = mutableListOf<PageNode>()
    /**
     * Maps a node hash to its slot; a later node with the same hash replaces the mapping.
     */
    private val nodeIndex = mutableMapOf<Int, Int>()
    private var currentIndex = -1
    private var lastPage: PageNode? = null

    private fun pushNode(node: PageNode) {
        val hashCode = node.hashCode()
        // The source is the pending click if there is one, an empty object when a page exists but
        // no click came before, and the root placeholder at the very start.
        val preSource = if (lastPage != null) {
            lastPage!!.toJsonObject()
        } else if (currentIndex != -1) {
            JsonObject()
        } else {
            firstPreSource
        }
        node.preSource = preSource
        node.isBack = false

        // Appends when currentIndex is the top. Otherwise it overwrites the slot after it: after a
        // rollback from 3 to 1, the new page replaces slot 2.
        if (currentIndex >= pageStack.size - 1) {
            pageStack.add(node)
        } else {
            pageStack[currentIndex + 1] = node
        }
        currentIndex++
        nodeIndex[hashCode] = currentIndex
    }

    private fun fillAndSend(v: UserActionV3, node: PageNode, data: JsonObject) {
        val lvId: String
        val preSource: JsonObject
        val isBack: Boolean
        // Clicks and other events attach to the current page; before any view they get the root
        // placeholders.
        if (currentIndex != -1) {
            lvId = pageStack[currentIndex].lcId
            preSource = pageStack[currentIndex].preSource
            isBack = pageStack[currentIndex].isBack
        } else {
            lvId = "PATH_ROOT_FIRST"
            preSource = firstPreSource
            isBack = false
        }

        data.addProperty("is_back", isBack)
        data.addProperty("lv_id", lvId)
        data.add("pre_s", preSource)
        data.addProperty("v_id", node.lcId)
        v.action = GsonUtils.fromEvent(data)
    }

    private fun isView(data: JsonObject): Boolean {
        return data["info"].asJsonObject["operation"].asString == "view"
    }

    private fun isClick(data: JsonObject):Boolean {
        return data["info"].asJsonObject["operation"].asString == "click"
    }

    private fun rollbackTo(node: PageNode) {
        val nodeHash = node.hashCode()
        // A hash that is not indexed leaves the stack untouched.
        val target = nodeIndex[nodeHash]
        if (target == null) {
            return
        }

        // An index outside the stack means the state is inconsistent, so the whole path is cleared
        // instead.
        if (currentIndex >= pageStack.size || target < 0) {
            reset()
            return
        }

        if (currentIndex >= target) {
            // With currentIndex 4 and target 2, the hashes in slots 4, 3 and 2 are removed, and
            // only the returning node is re-indexed at 2.
            for (i in currentIndex downTo target) {
                val hash = pageStack[i].hashCode()
                nodeIndex.remove(hash)
            }
        }
        // The returning node inherits the source of the visit it replaces and is marked as a back
        // navigation.
        node.preSource = pageStack[target].preSource
        node.isBack = true

        currentIndex = target
        pageStack[currentIndex] = node
        nodeIndex[nodeHash] = currentIndex
    }

    fun reset() {
        nodeIndex.clear()
        pageStack.clear()
        lastPage = null
        currentIndex = -1
    }

    private fun handleView(v: UserActionV3, data: JsonObject) {
        val node = PageNode(data)
        if (currentIndex >= pageStack.size) {
            reset()
        }
        val hash = node.hashCode()

        if (nodeIndex.containsKey(hash)) {
            rollbackTo(node)
        } else {
            // Once 250 entries are reached the path is cleared, so the new page starts from the
            // root source.
            if (pageStack.size >= 250) {
                reset()
            }
            pushNode(node)
        }

        // lv_id is the slot below the current one; after a push to slot 3 it is the lcId in slot
        // 2.
        val lvId = if (currentIndex != 0) {
            pageStack[currentIndex - 1].lcId
        } else {
            "PATH_ROOT_FIRST"
        }

        data.addProperty("lv_id", lvId)
        data.add("pre_s", node.preSource)
        data.addProperty("v_id", node.lcId)
        data.addProperty("is_back", node.isBack)
        v.action = GsonUtils.fromEvent(data)
        // Clearing this makes a click act as a source only for the next view.
        lastPage = null
    }

    private fun startPage(v: UserActionV3, data: JsonObject) {
        val node = PageNode(data)
        // The click is tagged against the current page before it becomes the pending source.
        fillAndSend(v, node, data)
        lastPage = node
    }

    private fun trackEvent(v: UserActionV3, data: JsonObject) {
        val node = PageNode(data)
        fillAndSend(v, node, data)
    }

    fun track(v: UserActionV3) {
        // actionData must parse to JSON with an info.operation string, or the checks below throw.
        val data = GsonUtils.fromString(v.actionData)
        if (isView(data)) {
            handleView(v, data)
        } else  if (isClick(data)) {
            startPage(v, data)
        } else {
            trackEvent(v, data)
        }
    }
}
