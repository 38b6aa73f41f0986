/*
 * Lists the three deeplink notification actions with their full action strings; the empty
 * companion lets other code declare extension functions on NotificationAction.Companion.
 */
package com.ixtefen.android.ocha.framework.service.notificationcentre

enum class NotificationAction(val action: String) {
    DEEPLINK_TO_DEFAULT("com.ixtefen.android.ocha.presentation.DEEPLINK_TO_DEFAULT"),
    DEEPLINK_TO_PAGE("com.ixtefen.android.ocha.presentation.DEEPLINK_TO_PAGE"),
    DEEPLINK_TO_WEBVIEW("com.ixtefen.android.ocha.presentation.DEEPLINK_TO_WEBVIEW");

    companion object {}
}
