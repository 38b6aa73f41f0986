/*
 * Holds the application-level Context taken from whatever Context is passed in.
 */
package context

import android.content.Context

class ApplicationContextHolder(context: Context) {
    private val appContext: Context = context.applicationContext
}
