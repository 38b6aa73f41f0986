package app.exception

import throwables.SuppressionHelper

open class SuppressedExceptionStrategy() : SuppressionHelper() {
    override fun addSuppressed(cause: Throwable, exception: Throwable) {
        // Throwable.addSuppressed needs API level 19
        if (isSdkAtLeast(19)) {
            cause.addSuppressed(exception)
        } else {
            super.addSuppressed(cause, exception)
        }
    }

    /** Returns false if the current build SDK is less than the target one. */
    private fun isSdkAtLeast(target: Int): Boolean {
        val sdkInt = SdkIntHolder.sdkInt
        // An unreadable SDK_INT (not running on Android) passes the check, so plain JVMs always
        // call Throwable.addSuppressed directly.
        return sdkInt == null || sdkInt >= target
    }

    /**
     * The holder defers the reflective lookup until sdkInt is first read, and it runs only once.
     */
    private class SdkIntHolder {
        companion object {
            /** Not null when running on Android. */
            val sdkInt: Int? = run {
                val sdkIntField = try {
                    Class.forName("android.os.Build\$VERSION").getField("SDK_INT")
                } catch (ignored: Throwable) {
                    // We're not on Android.
                    null
                }
                val result = try {
                    val value = sdkIntField?.get(null)
                    if (value !is Int) null else value
                } catch (e: Throwable) {
                    null
                }
                // Zero or negative values are treated like an unreadable field, so the check
                // passes.
                if (result == null || result <= 0) {
                    null
                } else {
                    result
                }
            }
        }
    }
}
