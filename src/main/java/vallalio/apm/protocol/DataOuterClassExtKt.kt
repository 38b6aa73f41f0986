/*
 * Builder helper that sets the metric's extra only when it is non-null and non-empty.
 */
@file:JvmName("DataOuterClassExtKt")

package vallalio.apm.protocol

fun DataOuterClass.Metric.Builder.setExtraNotEmpty(extra: String?): DataOuterClass.Metric.Builder {
    return apply {
        if (extra?.isNotEmpty() == true) {
            setExtra(extra)
        }
    }
}
