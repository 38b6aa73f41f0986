/*
 * Metrics succeed only with a zero error code, a 2xx status when positive, and a zero return code
 * when present.
 */
package com.dalveren.hamster.net.record

import app.proto.RequestMetrics

fun RequestMetrics.isSucceed(): Boolean {
    val ok1 = errorCode == 0
    val ok2 = if (statusCode > 0) statusCode in 200..299 else true
    val ok3 = if (returnCode != null) returnCode == 0 else true
    return ok1 && ok2 && ok3
}
