/*
 * Android service that runs the host side of the app, driven only by intent actions handled in
 * onStartCommand. One action turns debug logging on or off. Another starts the TCP sync listener
 * and a print worker thread under a foreground notification, and a third stops both and ends the
 * service. The last action changes the resource locale. The listener and worker live in fields
 * shared by the start, stop and destroy paths. startServer always stops any previous instances
 * before creating new ones. Each new print worker is built from the static worker settings and
 * renderer functions.
 */
package app.cart.host;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.IBinder;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.ixtefen.android.ocha.domain.interactor.printing.model.Printer;
import com.ixtefen.android.ocha.framework.service.host.di.DaggerHostComponent;
import com.ixtefen.android.ocha.framework.service.host.di.HostComponent;
import com.ixtefen.android.ocha.framework.service.host.di.AppModule;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Locale;

import app.core.ImageUrlProvider;
import app.core.NetworkUtil;
import app.host.HostBroadcaster;
import app.zenlelin.PrintTaskWorker;
import app.order2.Logger3;
import app.order2.StringUtils;
import app.printing2.PrinterJob;
import app.tcp.host.SyncListener;

import logging.Logger2;

import notification.NotificationResources;

import rx.functions.Func2;

public class HostService extends Service {

    private SyncListener tcpServer;
    private PrintTaskWorker printingThread;


    /**
     * These static settings are shared by every instance of the service and are read only when
     * startServer builds a new print worker.
     */
    private static int workerCount = 1;
    private static boolean reuseConnections = true;
    private static Func2<PrinterJob, Printer, InputStream> printStreamFunction = new app.printing.KitchenTicketRenderer();
    /**
     * No code here assigns this field, so each PrintTaskWorker receives null in this slot.
     */
    private static Func2<PrinterJob, Printer, List<InputStream>> batchStreamFunction;
    /**
     * The raw Func2 cast lets the renderer be assigned to the List-returning function type without
     * a compile-time generic check.
     */
    private static Func2<PrinterJob, Printer, List<InputStream>> fallbackStreamFunction = (Func2) new app.printing.KitchenTicketListRenderer();

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; clients control the service only through startService intents.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    private Notification buildNotification(Context context) {

        // Notification channels exist only on API 26 and later, where a notification must name a
        // channel. Creating a channel that already exists with the same id does not add a second
        // one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //创建NotificationChannel
            NotificationChannel notificationChannel = new NotificationChannel("channel_host",
                    "Host",
                    NotificationManager.IMPORTANCE_LOW);
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(notificationChannel);
        }


        // This empty intent serves only as the full-screen intent target; it carries no component
        // or action.
        Intent pictureIntent = new Intent();
        PendingIntent pictureIn;
        // On API 31 and later a PendingIntent must declare its mutability, so FLAG_IMMUTABLE is
        // passed there and 0 is passed on older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pictureIn = PendingIntent.getActivity(context, 0, pictureIntent, PendingIntent.FLAG_IMMUTABLE);
        } else {
            pictureIn = PendingIntent.getActivity(context, 0, pictureIntent, 0);
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "channel_host");
        builder.setContentTitle("Host service running");
        String localIp = NetworkUtil.getLocalIpAddress();

        Logger3.debug("HostService build foreground notification with local IP: " + localIp);
        builder.setContentText("host lan ip: " + localIp);
        builder.setPriority(Notification.PRIORITY_MAX);
        builder.setFullScreenIntent(pictureIn, true);

        // The Stop button targets this same service. Tapping it delivers stop_foreground back
        // through onStartCommand.
        Intent stopIntent = new Intent(context, HostService.class);
        stopIntent.setAction("com.ochapos.host.stop_foreground");
        PendingIntent stopPendingIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            stopPendingIntent = PendingIntent.getService(
                    context, 0, stopIntent, PendingIntent.FLAG_IMMUTABLE);
        } else {
            stopPendingIntent = PendingIntent.getService(
                    context, 0, stopIntent, 0);
        }

        builder.addAction(new NotificationCompat.Action(NotificationResources.smallIcon, "Stop", stopPendingIntent));

        return builder.build();
    }


    /**
     * A missing or stopped listener gets a full startServer. A running listener is reset only when
     * asked, and then the running state is broadcast. Either way, the foreground notification is
     * posted again.
     */
    private void startForegroundWithReset(boolean needReset) {

        Logger3.debug("HostService: start foreground with reset flag: %s", needReset);
        if (tcpServer == null || !tcpServer.isRunning()) {
            Logger3.debug("HostService: starting TCP server.....");
            startServer();
        } else {
            if (needReset) {
                tcpServer.reset();
            }
            HostBroadcaster.broadcastHostRunning();
        }
        Notification notification = buildNotification(this);
        // This assignment replaces any flags the builder set, leaving only FLAG_ONGOING_EVENT.
        notification.flags = Notification.FLAG_ONGOING_EVENT;
        // Using the fixed id 1 means repeated start calls update the same notification instead of
        // adding new ones.
        startForeground(1, notification);
    }


    /**
     * The helpers and broadcaster context are initialised first. Old listener and worker instances
     * are stopped so two never run at once. The new objects are then injected before either one is
     * started.
     */
    private void startServer() {

        NetworkUtil.init(getApplicationContext());
        ImageUrlProvider.init(this);
        HostBroadcaster.setContext(this);

        if (tcpServer != null) {
            tcpServer.stop();
        }
        if (printingThread != null) {
            printingThread.stop();
        }

        tcpServer = new SyncListener(9000, this);
        printingThread = new PrintTaskWorker(this, workerCount, reuseConnections, printStreamFunction, batchStreamFunction, fallbackStreamFunction);

        HostComponent component = DaggerHostComponent.builder().appModule(new AppModule(this)).build();
        // Injection must finish before start, because the listener and worker begin running right
        // afterwards.
        component.injectActivity(tcpServer);
        component.injectDialog(printingThread);

        try {
            // The first argument is 1000 * 60 * 3 = 180000, which is three minutes in
            // milliseconds. If start throws, the print thread is never started, but both fields
            // still hold the new objects.
            tcpServer.start(1000 * 60 * 3, true);
            Thread t = new Thread(printingThread);
            // Naming the thread after its own id, for example HostPrinting-42, makes it
            // identifiable in logs and thread dumps.
            t.setName("HostPrinting-" + t.getId());
            t.start();
        } catch (IOException e) {
            Logger2.logError(e);
        }
    }


    /**
     * The notification is dropped first, then the listener and worker are stopped, then the
     * service asks the system to end it.
     */
    private void stopForegroundService() {
        Logger3.debug("HostService: stop foreground service...");
        stopForeground(true);
        stopServer();
        stopSelf();
    }

    private void stopServer() {

        Logger3.debug("HostService: Stop TCP server");
        // The worker is stopped before the listener. Only tcpServer is reset to null, so the next
        // start request sees no listener and goes through startServer.
        if (printingThread != null) {
            printingThread.stop();
            Logger3.debug("HostService: TCP server stopped Printing Thread first...");
        }
        if (tcpServer != null) {
            tcpServer.stop();
            tcpServer = null;
            Logger3.debug("HostService: TCP server stopped");
        }
    }

    private void switchLanguage(String language) {

        Logger3.debug("HostService: switchLanguage...");
        getSharedPreferences(this.getClass().getName(), MODE_PRIVATE);
        // The language extra must be present, because new Locale(null) throws a
        // NullPointerException.
        Locale locale = new Locale(language);
        // The fresh Configuration carries only the locale, and it is applied to this service's own
        // Resources.
        Configuration config = new Configuration();
        config.setLocale(locale);

        Resources resources = getResources();
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    @Override
    public void onDestroy() {

        Logger3.debug("Host service on destroyed");
        super.onDestroy();
        // onDestroy stops the listener and worker, so a system-destroyed service does not leave
        // the listener or print thread running.
        stopServer();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // After a sticky restart the system delivers a null intent. In that case nothing is
        // started here, and the service only returns START_STICKY.
        if (intent != null) {
            String action = intent.getAction();

            // The same boolean extra acts as the reset flag for start_foreground and as the on/off
            // value for the debug-log action.
            boolean needReset = intent.getBooleanExtra("EXTRA_BOOLEAN_NEED_RESET", false);

            if (StringUtils.isEmpty(action)) {
                return Service.START_STICKY;
            }

            // Unknown actions match no case and do nothing.
            switch (action) {
                case "com.ochapos.host.open_debug_log_output":
                    Logger2.debugEnabled = needReset;
                    break;

                case "com.ochapos.host.start_foreground":
                    startForegroundWithReset(needReset);
                    break;

                case "com.ochapos.host.stop_foreground":
                    stopForegroundService();
                    break;

                case "com.ochapos.host.switch_language":
                    String language = intent.getStringExtra("EXTRA_STR_LANGUAGE");
                    switchLanguage(language);
                    break;
            }
        }

        return Service.START_STICKY;
    }
}
