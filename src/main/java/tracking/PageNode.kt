/*
 * Builds a page identity from a tracking event. The event's page_type, page_section and
 * target_type are combined with a hash of info.data, leaving out view_common. PathTracker uses
 * that combined hash to recognise a page it has already visited. Each node also gets its own lcId,
 * so two visits to the same page share a hash but keep distinct ids.
 */
package tracking

import com.google.gson.JsonObject
import java.util.UUID

class PageNode {
    /**
     * Each of these stays empty when its key is absent from the event.
     */
    private var pageType = ""
    private var pageSection = ""
    private var targetType = ""
    /**
     * Built from a random UUID plus the current millis, so it differs for every node, including
     * nodes with equal hashes.
     */
    val lcId:String = UUID.randomUUID().toString() + System.currentTimeMillis().toString()
    var preSource :JsonObject = JsonObject()
    var isBack = false
    private var dataHash:Int = 0

    private constructor()

    constructor(data: JsonObject) {
        // The event must contain an "info" object; otherwise this line throws.
        val info = data["info"].asJsonObject
        if (info.get("page_type") != null) {
            pageType = info.get("page_type").asString
        }
        if (info.get("page_section") != null) {
            pageSection = info.get("page_section").asString
        }
        if (info.get("target_type") != null) {
            targetType = info.get("target_type").asString
        }
        val actualData = info["data"]
        if (actualData != null && actualData.isJsonObject) {
            val filterJson = actualData.asJsonObject

            // exclude view_common from the hash
            filterJson.remove("view_common")
            val flatMap = filterJson.entrySet().associate { it.key to it.value }
            // A map's hash is the sum of its entry hashes, so the order of the data keys does not
            // change it.
            dataHash = flatMap.hashCode()
        }
    }

    override fun hashCode(): Int {
        var hash = pageType.hashCode()
        hash = 31 * hash + pageSection.hashCode()
        hash = 31 * hash + targetType.hashCode()
        // The standard 31-multiplier combination: nodes that agree on all four parts always
        // collide, and that collision is what marks a revisit.
        hash = 31 * hash + dataHash
        return hash
    }

    /**
     * Leaves out dataHash and preSource; the result serves as the pre_s of the page that follows a
     * click.
     */
    fun toJsonObject(): JsonObject {
        val data = JsonObject()
        data.addProperty("lc_id", lcId)
        data.addProperty("page_type", pageType)
        data.addProperty("page_section", pageSection)
        data.addProperty("target_type", targetType)
        return data
    }
}
