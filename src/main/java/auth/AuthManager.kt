/*
 * Holds one process-wide token for the monitoring server in companion state and gets it by POSTing
 * the app key as JSON to DemEndpoints.loginUrl. getToken logs in when no token is held or
 * setNeedRefresh(true) was called, then clears the flag. Both methods are synchronized on the
 * companion, so a refresh request and a read can't interleave. A failed login leaves the token
 * null, so the next getToken tries again.
 */
package auth

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import endpoints.DemEndpoints
import java.net.HttpURLConnection
import java.net.URL

/**
 * The monitoring server's token: fetched from its login URL with the app key when there is none
 * yet or it was marked for refresh, then reused.
 */
open class AuthManager {
    companion object {
        private var token: String? = null
        private var needRefresh = false

        @JvmStatic
        @Synchronized
        fun getToken(): String? {
            if (token == null || needRefresh) {
                // On failure the old token is replaced by null while the flag is still cleared;
                // the null token then forces a new login on the next call.
                token = login()
                needRefresh = false
            }
            return token
        }

        @JvmStatic
        @Synchronized
        fun setNeedRefresh(refresh: Boolean) {
            needRefresh = refresh
        }

        private fun login(): String? {
            return try {
                val connection = URL(DemEndpoints.loginUrl).openConnection() as HttpURLConnection
                try {
                    connection.requestMethod = "POST"
                    connection.doOutput = true
                    connection.setRequestProperty("Content-Type", "application/json")
                    val body = JsonObject().apply { addProperty("app_key", DemEndpoints.appKey) }
                    connection.outputStream.use { it.write(body.toString().toByteArray()) }
                    // Any status other than 200 counts as no token; the finally block still
                    // disconnects.
                    if (connection.responseCode != HttpURLConnection.HTTP_OK) return null
                    val reply = connection.inputStream.bufferedReader().use { JsonParser.parseReader(it).asJsonObject }
                    // A reply without a "token" key gives null.
                    reply.get("token")?.asString
                } finally {
                    connection.disconnect()
                }
            } catch (e: Exception) {
                // Network, IO and JSON errors all become null rather than reaching the caller.
                null
            }
        }
    }
}
