// Stand-in for the tracker SDK's core: init watches network changes (NetworkChangeReceiver); it
// sends tracked actions to the tracker server (POST {url}/tracker/v1/logs, url from the app's
// "log_server" preferences, key "url") and, when validation reading is on, keeps each
// dispatched v3 action for reading.
package com.dalveren.shopeetracker

import android.content.Context
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.Build
import app.network2.NetworkChangeReceiver
import android.util.Base64
import com.dalveren.shopeetracker.model.UserAction
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.CopyOnWriteArrayList

class ShopeeTracker private constructor() {
    private var context: Context? = null

    var isEnableReadValidateData = false

    val validateData = CopyOnWriteArrayList<UserAction>()

    fun init(context: Context) {
        val app = context.applicationContext
        if (this.context === app) return
        this.context = app
        val filter = IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
        if (Build.VERSION.SDK_INT >= 33) {
            app.registerReceiver(NetworkChangeReceiver(), filter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            app.registerReceiver(NetworkChangeReceiver(), filter)
        }
    }

    fun readValidateData(userAction: UserAction) {
        validateData.add(userAction)
    }

    /** Sends the actions in one request; true when the server took them. */
    fun upload(actions: List<UserAction>): Boolean {
        val base = context?.getSharedPreferences("log_server", Context.MODE_PRIVATE)?.getString("url", null) ?: return false
        val list = JsonArray()
        actions.forEach { action ->
            list.add(JsonObject().apply {
                addProperty("type", action.type)
                addProperty("time", action.dataTime)
                addProperty("data", action.actionData)
            })
        }
        val body = JsonObject().apply { add("actions", list) }.toString().toByteArray()
        val connection = URL("$base/tracker/v1/logs").openConnection() as HttpURLConnection
        return try {
            connection.requestMethod = "POST"
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/json")
            connection.outputStream.use { it.write(body) }
            connection.responseCode == HttpURLConnection.HTTP_OK
        } finally {
            connection.disconnect()
        }
    }

    companion object {
        private val instance = ShopeeTracker()

        @JvmStatic
        fun getInstance(): ShopeeTracker = instance
    }
}
