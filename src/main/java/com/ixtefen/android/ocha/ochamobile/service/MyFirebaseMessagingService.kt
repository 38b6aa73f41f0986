/*
 * Starts a log upload when a matching push message arrives. Every message goes to
 * handleGetLogPush, which acts only when the message data carries a push_type equal to the get-log
 * purpose id. The start_time and end_time entries set the time window. The upload also gets the
 * last shop and device ids stored for the app and the dbcart and dborder table names.
 */
package com.ixtefen.android.ocha.ochamobile.service

import app.order2.StringUtils
import app.util.AppUtils
import com.ixtefen.android.ocha.domain.interactor.enumdata.NotificationMessagePurpose
import com.ixtefen.android.ocha.framework.monitor.FileLogger
import com.ixtefen.android.ocha.ochamobile.app.OchaMobileApp
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

class MyFirebaseMessagingService : FirebaseMessagingService() {

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)
        handleGetLogPush(remoteMessage)
    }

    private fun handleGetLogPush(remoteMessage: RemoteMessage) {
        val pushType: String? = remoteMessage.data.get("push_type")

        // A message with no push_type, or an empty one, is ignored.
        if (StringUtils.isEmpty(pushType)) {
            return
        }

        // A push_type that isn't a number parses to null, so it never matches the id.
        if (NotificationMessagePurpose.NOTIFICATION_MESSAGE_PURPOSE_GET_LOG.id == pushType?.toIntOrNull()) {
            val startTimeStr = remoteMessage.data.get("start_time")
            val endTimeStr = remoteMessage.data.get("end_time")

            // A missing or empty start_time leaves the value at 0. The same holds for end_time
            // below.
            var startTime: Long = 0L
            if (!StringUtils.isEmpty(startTimeStr)) {
                startTime = startTimeStr!!.toLong()
            }

            var endTime: Long = 0L
            if (!StringUtils.isEmpty(endTimeStr)) {
                endTime = endTimeStr!!.toLong()
            }

            val ochaMobileApp = OchaMobileApp.getApp()

            val tables = arrayListOf("dbcart", "dborder")
            val accessToken = "token"
            FileLogger
                    .uploadLogs(startTime, endTime, true, accessToken, AppUtils.getLastShopId(ochaMobileApp.applicationContext), AppUtils.getLastDeviceId(ochaMobileApp.applicationContext), tables)
        }

    }

}
