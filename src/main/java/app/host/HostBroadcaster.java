/*
 * Sends host status broadcasts and HostService commands through one static Context, which
 * setContext must supply first; every sending method except broadcastWithExtra uses it without a
 * null check. Status actions are broadcast for HostStatusReceiver to turn into bus events, while
 * foreground start and stop requests go to HostService as startService intents. Setup failure and
 * sync turn-off finish also stop the foreground service before they broadcast.
 */
package app.host;

import android.content.Context;
import android.content.Intent;

import java.io.Serializable;

import app.cart.host.HostService;

import app.log.Logger2;

public class HostBroadcaster {

    private static HostStatusReceiver statusReceiver = new HostStatusReceiver();

    private static Context context;

    public static void setContext(Context ctx) {
        context = ctx;
    }

    public static void sendAction(String action) {
        Intent intent = new Intent();
        intent.setAction(action);
        context.sendBroadcast(intent);
    }

    public static void broadcastSetupFinish() {
        sendAction("com.ixtefen.android.ocha.host_setup_finish");
    }

    public static void broadcastSetupFail() {
        stopForegroundAndBroadcast("com.ixtefen.android.ocha.host_setup_fail");
    }

    public static void broadcastHostRunning() {
        sendAction("com.ixtefen.android.ocha.host_is_running");
    }

    public static void broadcastTurnOffSyncFinish() {
        stopForegroundAndBroadcast("com.ixtefen.android.ocha.host_turnoff_sync_finish");
    }

    public static void broadcastTurnOffSyncFail() {
        sendAction("com.ixtefen.android.ocha.host_turnoff_sync_fail");
    }

    /**
     * Sends extras "id" and "total" with the action; HostStatusReceiver reads only "total", and
     * uses 0 when it is absent.
     */
    public static void broadcastZenleLinFail(String remoteId, int total) {
        Intent intent = new Intent();
        intent.setAction("com.ixtefen.android.ocha.host_kitchen_print_fail");
        intent.putExtra("id",remoteId);
        intent.putExtra("total",total);
        context.sendBroadcast(intent);
    }

    public static void startForeground() {
        Intent intent = new Intent(context, HostService.class);
        intent.setAction("com.ochapos.host.start_foreground");
        context.startService(intent);
    }

    /**
     * Sends the stop request to HostService before the status broadcast.
     */
    private static void stopForegroundAndBroadcast(String action) {
        Intent intent = new Intent(context, HostService.class);
        intent.setAction("com.ochapos.host.stop_foreground");
        context.startService(intent);
        sendAction(action);
    }

    public static void startForegroundWithReset() {
        Intent intent = new Intent(context, HostService.class);
        intent.setAction("com.ochapos.host.start_foreground");
        // Sends the same start request as startForeground, plus a true reset flag for HostService
        // to read.
        intent.putExtra("EXTRA_BOOLEAN_NEED_RESET", true);
        context.startService(intent);
    }

    public static void openDebugLog(boolean value) {
        Intent intent = new Intent(context, HostService.class);
        intent.setAction("com.ochapos.host.open_debug_log_output");
        intent.putExtra("EXTRA_BOOLEAN_NEED_RESET", value);
        context.startService(intent);
    }

    /**
     * Uses the action string as the extra key as well; HostStatusReceiver reads the dirty cart and
     * dirty order flags under that same key. Without a Context this does nothing.
     */
    public static void broadcastWithExtra(String action, Serializable value) {
        if (context != null) {
            Intent intent = new Intent(action);
            intent.putExtra(action, value);
            Logger2.log("[Host sendBroadCast] [offline transactions] post "+ action);

            context.sendBroadcast(intent);
        }
    }

}
