/*
 * Wraps raw bytes as a user action of type 5 whose data is Base64 text.
 */
package app.report.action

import android.util.Base64
import com.dalveren.shopeetracker.model.UserAction

class DataUserAction(
        dataTime: Long,
        override val actionData: String)
    : UserAction(dataTime) {

    /**
     * Encodes without line breaks and uses 0 as the time.
     */
    constructor(data: ByteArray) : this(0, Base64.encodeToString(data, Base64.NO_WRAP)) {

    }

    override val type: Int
        get() = 5
}
