/*
 * Builds an android.resource URI for one of this app's resources, and logs and returns null if
 * building it throws.
 */
package app.core

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import logging.Logger2
import java.io.File

object ResourceUris {

    private val TAG: String = ResourceUris::class.java.simpleName

    fun buildResourceUri(context: Context, resId: Int): Uri? {
        try {
            return Uri.parse(
                ContentResolver.SCHEME_ANDROID_RESOURCE +
                        File.pathSeparator + File.separator + File.separator +
                        context.packageName + File.separator + resId
            )
        } catch (e: Exception) {
            Logger2.d("$TAG:$e")
        }
        return null
    }

}
