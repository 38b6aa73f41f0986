/*
 * Uploads the device's push token each time it is refreshed. onCreate injects the UploadTokenTask
 * from the application component, and onTokenRefresh reads the current token and passes it to that
 * task.
 */
package com.ixtefen.android.ocha.ochamobile.service

import app.push.token.UploadTokenTask
import com.ixtefen.android.ocha.ochamobile.app.OchaMobileApp
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.iid.FirebaseInstanceIdService
import javax.inject.Inject
import logging.Logger2

class MyFirebaseInstanceIDService : FirebaseInstanceIdService() {

    @Inject
    lateinit var mUploadPushTokenTask: UploadTokenTask

    override fun onCreate() {
        super.onCreate()
        // Injection must happen here, before onTokenRefresh reads mUploadPushTokenTask, because
        // reading a lateinit field that was never set throws.
        OchaMobileApp.getApp().applicationComponent.inject(this)
    }

    /**
     * Called when the InstanceID token is updated; uploads the new token.
     */
    override fun onTokenRefresh() {
        super.onTokenRefresh()
        // Get updated InstanceID token.
        val refreshedToken = FirebaseInstanceId.getInstance().token
        Logger2.log("Refreshed token")

        mUploadPushTokenTask.setToken(refreshedToken)
        mUploadPushTokenTask.execute()
    }
}
