/*
 * Translates host status broadcasts into typed events on an EventBus by matching the action
 * string, and posts one event for each recognised action; unrecognised actions are only logged.
 * The eventBus field is not set here, so it must be assigned before the first broadcast arrives or
 * onReceive fails on the post.
 */
package app.host;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.core.AppLog;

import app.event.EventBus;

import app.result.CounterValue;
import app.result.EnabledValue;
import app.result.FlagValue;
import app.result.ToggleValue;
import app.result.VisibilityValue;

public class HostStatusReceiver extends BroadcastReceiver {
    EventBus eventBus;

    @Override
    public void onReceive(Context context, Intent intent) {
        AppLog.instance.info( "HostStatusBroadcastReceiver received: intent action: " + intent.getAction());
        // Setup finish and host running both map to ToggleValue(true); setup failure maps to
        // ToggleValue(false) further down.
        if ("com.ixtefen.android.ocha.host_setup_finish".equals(intent.getAction()) || "com.ixtefen.android.ocha.host_is_running".equals(intent.getAction())) {
            eventBus.post(new ToggleValue(true));
        } else if("com.ixtefen.android.ocha.host_turnoff_sync_finish".equals(intent.getAction())) {
            eventBus.post(new VisibilityValue(true));

        } else if("com.ixtefen.android.ocha.host_turnoff_sync_fail".equals(intent.getAction())) {
            eventBus.post(new VisibilityValue(false));

        } else if("com.ixtefen.android.ocha.host_setup_fail".equals(intent.getAction())) {
            eventBus.post(new ToggleValue(false));

        } else if("com.ixtefen.android.ocha.host_kitchen_print_fail".equals(intent.getAction())) {
            // The count comes from the "total" extra sent by broadcastZenleLinFail, or 0 when it
            // is missing.
            eventBus.post(new CounterValue(intent.getIntExtra("total", 0)));
            AppLog.instance.infoFormat("[Printer Log]", "HostStatusBroadcastReceiver received HostPrintingFailedReqEvent: " + intent.getIntExtra("total", 0) );
        } else if("com.ixtefen.android.ocha.host_dirty_cart_updated".equals(intent.getAction())) {
            // The flag is read under the action name itself, which matches broadcastWithExtra, and
            // it defaults to true when absent.
            eventBus.post(new FlagValue(intent.getBooleanExtra(intent.getAction(), true)));
        } else if("com.ixtefen.android.ocha.host_dirty_order_updated".equals(intent.getAction())) {
            eventBus.post(new EnabledValue(intent.getBooleanExtra(intent.getAction(), true)));
        } else {
            AppLog.instance.info( "HostStatusBroadcastReceiver received: unrecognized action");
        }
    }
}
