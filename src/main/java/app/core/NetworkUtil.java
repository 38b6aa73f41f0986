/*
 * Tracks network state and wraps RxJava requests with error mapping and retry. Two views of
 * connectivity combine. One is the system's active network from getNetworkStatus, which also
 * treats Doze as unavailable. The other is the networkConnected flag: socket errors clear it, and
 * a non-null response or setNetworkConnected(true) sets it. applyNetworkRetry and applyAuthRetry
 * check each response, then turn failures into NetworkException codes or, for auth failures, into
 * a token fetch whose emission reruns the request. init must run first: it sets the application
 * context and loads the prefs the other methods read.
 */
package app.core;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.PowerManager;

import com.ixtefen.android.ocha.domain.exception.BaseRuntimeException;
import com.ixtefen.android.ocha.domain.exception.NetworkException;
import com.dalveren.xlog.MLog;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import app.event.EventBus;
import app.order2.Logger3;
import app.order2.StringUtils;
import app.order2.UserSession;
import app.result.QuantityValue;
import app.sync.SyncReceiver;
import app.sync.TaskHolder;
import base.ApiResponse;
import logging.TraceLog;
import okhttp3.HttpUrl;
import retrofit2.HttpException;
import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Network util class for checking network status
 */

public class NetworkUtil {
    /**
     * Codes returned by getNetworkType. unknownType also covers the case where the
     * networkConnected flag is false.
     */
    public static int wifiType = 1;
    public static int mobileType = 2;
    public static int ethernetType = 3;
    public static int unknownType = 0;
    /**
     * Parsed by getAppVersionCode: 1*10000 + 33*100 + 0 gives 13300.
     */
    public static String appVersion = "1.33.0";

    /**
     * Registered for connectivity broadcasts. setNetworkConnected also calls it directly, and the
     * retry code uses it to fetch tokens or create error tasks.
     */
    private static SyncReceiver connectivityReceiver;
    private static TaskHolder networkListener;
    /**
     * App-level connectivity flag, starting true. handleNetworkException clears it; responses,
     * setNetworkConnected and markNetworkConnected set it. getAndSet reports the old value in the
     * same atomic step.
     */
    private static AtomicBoolean networkConnected = new AtomicBoolean(true);
    /**
     * Touched only by resetBlockingSessionFlag, which swaps it and returns the previous value.
     */
    private static AtomicBoolean blockingSessionError = new AtomicBoolean(false);
    /**
     * Time of the last code-4 re-auth in applyAuthRetry. It is static, so the five-minute block
     * applies across all requests; the initial 0 lets the first re-auth through.
     */
    private static AtomicLong lastReauthTime = new AtomicLong(0);

    private static int testingServer;
    /**
     * Application context set by init. checkNetwork, getNetworkStatus and setConnectivityReceiver
     * read it, so they need init first.
     */
    private static Context appContext;
    private static SharedPreferences settingsPrefs;
    /**
     * Target of the subscription-expired posts; every post is skipped while it is null.
     */
    private static EventBus eventBus;

    /**
     * Unregisters the old receiver before registering the new one, so the old receiver stops
     * getting broadcasts. An unregister failure is logged and does not stop the new registration.
     * The filter holds CONNECTIVITY_ACTION, so on API 34+ ReceiverRegistrar registers it as
     * exported.
     */
    public static void setConnectivityReceiver(SyncReceiver connectivityReceiver) {
        if (NetworkUtil.connectivityReceiver != null) {
            try {
                appContext.unregisterReceiver(NetworkUtil.connectivityReceiver);
            } catch (Exception e) {
                TraceLog.error(e);
            }
        }

        NetworkUtil.connectivityReceiver = connectivityReceiver;
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        ReceiverRegistrar.registerReceiver(appContext, NetworkUtil.connectivityReceiver, filter);
    }

    /**
     * Sets the flag and returns its previous value. Only a false-to-true change replays a
     * connectivity event. It calls the receiver's onReceive directly with an Intent carrying
     * force=true, so the receiver reacts even though no system broadcast arrived.
     */
    public static boolean setNetworkConnected(boolean connected) {
        boolean oldValue = NetworkUtil.networkConnected.getAndSet(connected);
        if (oldValue != connected) {
            Logger3.warning("Network status changed from " + oldValue + " to " + connected);
        }
        if (!oldValue && connected) {
            TraceLog.info("Network status changed[Connected Success] due to PUSH Client connected!!! send network change notify... ");

            Intent intent = new Intent();
            intent.putExtra("force", true);
            if (appContext != null && connectivityReceiver != null) {
                connectivityReceiver.onReceive(appContext, intent);
            }
        }
        return oldValue;
    }

    /**
     * Swaps the flag to the given value and returns the previous one, logging both.
     */
    public static boolean resetBlockingSessionFlag(boolean reset) {
        boolean prev = blockingSessionError.getAndSet(reset);
        TraceLog.info("[NetworkUtil] begin to reset blocking session error flag: " + reset + "  previous: " + prev);
        return prev;
    }

    public static int getTestingServer() {
        if (NetworkUtil.testingServer != 0) {
            NetworkUtil.testingServer = 0;
        }
        return NetworkUtil.testingServer;
    }

    /**
     * Stores the value in the testing_server pref, forced to 0 outside testing mode. commit writes
     * synchronously. settingsPrefs must already exist, so init has to run first.
     */
    public static void setTestingServer(int testingServer) {
        NetworkUtil.testingServer = testingServer;
        if (!isTestingMode() && testingServer != 0) {
            NetworkUtil.testingServer = 0;
        }
        settingsPrefs.edit().putInt("testing_server", NetworkUtil.testingServer).commit();
    }

    /**
     * Uses the same rule as ReceiverRegistrar.registerReceiver. On API 34 and up, a filter with at
     * least one action is registered exported and an action-less filter not exported. Older
     * versions use the two-argument call.
     */
    public static Intent registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            MLog.i("ContextFixer", "use proxy register receiver");
            return context.registerReceiver(receiver, filter,
                    filter.countActions() > 0 ? Context.RECEIVER_EXPORTED : Context.RECEIVER_NOT_EXPORTED);
        }
        return context.registerReceiver(receiver, filter);
    }

    public static boolean isTestingMode() {
        return false;
    }

    public static int getServerPort() {
        return 9000;
    }

    public static String getStatsUrl() {
        return "https://stats.example";
    }

    /**
     * True only when the system reports a connected, non-dozing network and the app flag is also
     * set. A socket error therefore marks the network down even while the system still shows it
     * connected.
     */
    public static boolean isNetworkAvailable() {
        return getNetworkStatus().isAvailable() && networkConnected.get();
    }

    public static void setNetworkListener(TaskHolder taskHolder) {
        networkListener = taskHolder;
    }

    /**
     * A string containing both internal and google gives 4353, internal alone gives 4355 and
     * google alone gives 4352. An empty string or anything else gives 4354. Matching is
     * case-insensitive.
     */
    public static int getChannelCode() {
        final String channel = "android_google_play";
        if (StringUtils.isEmpty(channel)) {
            return 4354;
        }
        String lowerCase = channel.toLowerCase();
        if (lowerCase.contains("internal")) {
            if (lowerCase.contains("google")) {
                return 4353;
            }
            return 4355;
        } else if (lowerCase.contains("google")) {
            return 4352;
        } else {
            return 4354;
        }
    }

    /**
     * Reports Doze (device idle mode). Before API 23 there is no Doze, so the result is false.
     */
    @TargetApi(23)
    public static boolean isDeviceIdle(Context context) {
        if (Build.VERSION.SDK_INT >= 23) {
            return ((PowerManager) context.getSystemService(Context.POWER_SERVICE)).isDeviceIdleMode();
        }
        return false;
    }

    /**
     * The server named by the server_url setting in these prefs, or null (also before init), in
     * which case the fixed addresses of ServerUrls are reached.
     */
    public static HttpUrl getServerUrl() {
        // HttpUrl.parse returns null for the empty default, so an unset pref also yields null.
        return settingsPrefs == null ? null : HttpUrl.parse(settingsPrefs.getString("server_url", ""));
    }

    /** The url on the server_url setting's server when set (scheme, host and port), else the url as it is. */
    public static HttpUrl onServer(HttpUrl url) {
        HttpUrl server = getServerUrl();
        // Keeps the url's path and query and swaps only the scheme, host and port. A request for
        // /v1/x on the default host goes to /v1/x on the configured server.
        return server == null ? url : url.newBuilder().scheme(server.scheme()).host(server.host()).port(server.port()).build();
    }

    /** Stores the server_url setting (the start command and tests point it at the stand-in); needs init. */
    public static void setServerUrl(String serverUrl) {
        settingsPrefs.edit().putString("server_url", serverUrl).commit();
    }

    /**
     * Creates the prefs on the first call, which needs appContext from init. It then reads
     * testing_server, defaulting to 1 in testing mode and 0 otherwise. Outside testing mode, any
     * stored nonzero value is dropped to 0.
     */
    public static void loadTestingServerSetting() {
        if (settingsPrefs == null) {
            settingsPrefs = appContext.getSharedPreferences("OCHA_NETWORK_SETTING", Context.MODE_PRIVATE);
        }
        testingServer = settingsPrefs.getInt("testing_server", isTestingMode() ? 1 : 0);
        if (!isTestingMode() && testingServer != 0) {
            testingServer = 0;
        }
    }

    /**
     * Returns the active NetworkInfo, or null when the connectivity service or an active network
     * is missing. Each outcome is logged, and the connected case also logs the Doze state.
     */
    private static NetworkInfo checkNetwork(Context context) {
        NetworkInfo networkInfo = null;
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connManager == null) {
            TraceLog.warn("checkNetwork: ConnectivityManager is null !!!");
            return networkInfo;
        }
        networkInfo = connManager.getActiveNetworkInfo();
        if (networkInfo == null) {
            TraceLog.warn("checkNetwork: networkInfo is null means we don't have network right now...", new Object[0]);
            return networkInfo;
        }
        TraceLog.info("checkNetwork: state=%s type=%s connected=%s dozing=%s", networkInfo.getState(), networkInfo.getTypeName(), Boolean.valueOf(networkInfo.isConnected()), Boolean.valueOf(isDeviceIdle(context)));
        return networkInfo;
    }

    public static int getAppVersionCode() {
        return parseVersionCode(appVersion);
    }

    /**
     * Classifies the active network as wifi, mobile or ethernet. unknownType is returned for other
     * transports, no active network, a missing service, or a cleared networkConnected flag.
     */
    public static int getNetworkType(Context context) {
        if (!networkConnected.get()) {
            return unknownType;
        }
        NetworkInfo activeInfo;

        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            activeInfo = null;
        } else {
            activeInfo = connectivityManager.getActiveNetworkInfo();
        }
        if (activeInfo != null) {
            if (activeInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                return wifiType;
            } else if (activeInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                return mobileType;
            } else if (activeInfo.getType() == ConnectivityManager.TYPE_ETHERNET) {
                return ethernetType;
            }
        }
        return unknownType;
    }

    /**
     * Walks every interface and its addresses in enumeration order and returns the first IPv4
     * address that is not loopback. Returns null when none is found or when enumeration throws.
     */
    public static String getLocalIpAddress() {
        String ip;
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface interf = (NetworkInterface) en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = interf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = (InetAddress) enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress() && (inetAddress instanceof Inet4Address)) {
                        ip = inetAddress.getHostAddress();
                        TraceLog.info("NetworkUtils Get Local IP address:" + ip);
                        return ip;
                    }
                }
            }
        } catch (Exception ex) {
            TraceLog.info("NetworkUtils Socket exception in GetIP Address of Utilities" + ex.toString());
        }
        return null;
    }

    /**
     * Packs major.minor.build as major*10000 + minor*100 + build; for example 2.5.12 gives 20512.
     * Empty input or a non-numeric part gives 0.
     */
    static int parseVersionCode(String versionName) {
        if (StringUtils.isEmpty(versionName)) {
            return 0;
        }
        String[] ver = versionName.split("\\.");
        int major;
        int minor;
        int build;
        try {
            major = Integer.parseInt(ver[0]);
            minor = Integer.parseInt(ver[1]);
            build = Integer.parseInt(ver[2]);
        } catch (NumberFormatException e) {
            return 0;
        }
        return (major * 10000) + (minor * 100) + build;
    }

    /**
     * A nonzero errorCode throws NetworkException with errorMessage, or with reason when the
     * message is empty. A null response or errorCode 0 passes. The exception is thrown inside map,
     * so it reaches retryWhen like a transport error.
     */
    private static void checkResponseError(ApiResponse response) throws BaseRuntimeException {
        if (response == null) {
            return;
        }
        if (response.errorCode != 0) {
            String errorMsg = StringUtils.isEmpty(response.errorMessage) ? response.reason : response.errorMessage;
            throw new NetworkException(response.errorCode, errorMsg);
        }
    }

    /**
     * Fails at once with NetworkException(-1), without subscribing to the request, when the system
     * has no usable network. Otherwise each response is checked and marks the network connected,
     * and every error is logged. retryWhen then decides: an Observable that errors ends the
     * request with that error, and one that emits resubscribes to the original request.
     */
    public static <T extends ApiResponse> Observable<T> applyNetworkRetry(Observable<T> o) {
        if (!getNetworkStatus().isAvailable()) {
            return Observable.error(new NetworkException(-1));
        }
        return o.map(new Func1<T, T>() {
            public T call(T packet) {
                checkResponseError(packet);
                if (packet != null) {
                    setNetworkConnected(true);
                }
                return packet;
            }
        }).doOnError(new Action1<Throwable>() {
            public void call(Throwable throwable) {
                TraceLog.error(throwable);
            }
        }).retryWhen(new Func1<Observable<? extends Throwable>, Observable<?>>() {
            public Observable<?> call(Observable<? extends Throwable> errors) {
                return errors.flatMap(new Func1<Throwable, Observable<?>>() {
                    public Observable<?> call(Throwable throwable) {
                        // Socket-level failures clear the networkConnected flag before the error
                        // is mapped.
                        handleNetworkException(throwable);

                        // Subscription-expired (241) errors post the event and pass through
                        // unchanged.
                        if (handleSubscriptionExpiredError(throwable)) {
                            return Observable.error(throwable);
                        }

                        // Any HTTP status error becomes code 5, with no retry.
                        if (throwable instanceof HttpException) {
                            return Observable.error(new NetworkException(5));
                        }
                        // Timeouts, unknown hosts and socket errors become -2 here, whereas
                        // applyAuthRetry maps them to -1.
                        if (throwable instanceof SocketTimeoutException
                                || throwable instanceof UnknownHostException
                                || throwable instanceof SocketException) {
                            return Observable.error(new NetworkException(-2));
                        }
                        // Code 107 goes to the receiver's error task with 4, and that task's
                        // emission decides whether the request resubscribes.
                        if (throwable instanceof BaseRuntimeException
                                && ((BaseRuntimeException) throwable).getErrorCode() == 107
                                && connectivityReceiver != null) {
                            return connectivityReceiver.createErrorTask(throwable, 4);
                        }
                        // Other NetworkExceptions, such as those from checkResponseError, pass
                        // through, and anything else becomes -1.
                        if (throwable instanceof NetworkException) {
                            return Observable.error(throwable);
                        }
                        return Observable.error(new NetworkException(-1));
                    }
                });
            }
        });
    }

    /**
     * Runs the same checks as applyNetworkRetry, plus token refresh. A 401 or 403 fetches a new
     * login token once per subscription. A BaseRuntimeException with code 4 fetches one at most
     * every five minutes across all requests. When the token Observable emits, retryWhen
     * resubscribes and the request runs again.
     */
    public static <T extends ApiResponse> Observable<T> applyAuthRetry(Observable<T> o) {
        if (!getNetworkStatus().isAvailable()) {
            return Observable.error(new NetworkException(-1));
        }
        return o.map(new Func1<T, T>() {
            public T call(T packet) {
                checkResponseError(packet);
                if (packet != null) {
                    setNetworkConnected(true);
                }
                return packet;
            }
        }).doOnError(new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                TraceLog.error(throwable);
            }
        }).retryWhen(new Func1<Observable<? extends Throwable>, Observable<?>>() {
            public Observable<?> call(Observable<? extends Throwable> errors) {
                // Created each time retryWhen calls this handler, which happens once per
                // subscription. A second 401 or 403 in the same subscription therefore maps to
                // code 5.
                final AtomicBoolean authRetried = new AtomicBoolean(false);
                return errors.flatMap(new Func1<Throwable, Observable<?>>() {
                    public Observable<?> call(Throwable throwable) {
                        handleNetworkException(throwable);

                        if (handleSubscriptionExpiredError(throwable)) {
                            return Observable.error(throwable);
                        }

                        if (throwable instanceof HttpException) {
                            HttpException exception = (HttpException) throwable;
                            if ((exception.code() == 401 || exception.code() == 403) && connectivityReceiver != null
                                    && !authRetried.getAndSet(true)) {

                                // A logged-in user id refreshes through fetchLoginToken. With no
                                // login id, only a non-owner user gets getLoginToken, and an owner
                                // falls through to code 5.
                                if (UserSession.getLoginUserId() != 0) { // Do auth retry for login user
                                    return connectivityReceiver.fetchLoginToken();
                                } else if (!UserSession.getUser().isOwner()) {
                                    return connectivityReceiver.getLoginToken();
                                }
                            }
                            return Observable.error(new NetworkException(5));
                        }
                        if (throwable instanceof SocketTimeoutException
                                || throwable instanceof UnknownHostException
                                || throwable instanceof SocketException) {
                            // Unlike applyNetworkRetry, these transport errors map to -1 here.
                            return Observable.error(new NetworkException(-1));
                        }
                        if (throwable instanceof BaseRuntimeException) {
                            BaseRuntimeException e = (BaseRuntimeException) throwable;
                            if (e.getErrorCode() == 107 && connectivityReceiver != null) {
                                return connectivityReceiver.createErrorTask(throwable, 4);
                            } else if (e.getErrorCode() == 4 && connectivityReceiver != null) {
                                // Example: a code-4 error 200 s after the last re-auth is passed
                                // through unchanged. One at 301 s records the new time and fetches
                                // a token.
                                long lastReauth = lastReauthTime.get();
                                long now = System.currentTimeMillis();
                                if (now - lastReauth < 300000) { // 5 mins
                                    Logger3.debug("re auth blocked");
                                    return Observable.error(throwable);
                                }
                                Logger3.debug("re auth triggered");
                                lastReauthTime.set(now);
                                return connectivityReceiver.fetchLoginToken();
                            }
                            // Other BaseRuntimeExceptions pass through unchanged, and anything
                            // else becomes -1.
                            return Observable.error(throwable);
                        }
                        return Observable.error(new NetworkException(-1));
                    }
                });
            }
        });
    }

    /** applyAuthRetry, under the names that the repositories and API wrappers call. */
    public static <T extends ApiResponse> Observable<T> handleResponseObservable(Observable<T> o) {
        return applyAuthRetry(o);
    }

    public static <T extends ApiResponse> Observable<T> wrapRequest(Observable<T> o) {
        return applyAuthRetry(o);
    }

    public static <T extends ApiResponse> Observable<T> transform(Observable<T> o) {
        return applyAuthRetry(o);
    }

    /** getLocalIpAddress, under the name that the host info store calls. */
    public static String getLocalIP() {
        return getLocalIpAddress();
    }

    /**
     * Snapshot of the active network and the Doze state, taken at construction and never updated
     * afterwards.
     */
    public static final class NetworkStatus {
        private final boolean dozing;
        private final NetworkInfo networkInfo;

        public NetworkStatus(NetworkInfo networkInfo, boolean dozing) {
            super();
            this.networkInfo = networkInfo;
            this.dozing = dozing;
        }

        /**
         * Usable for requests: connected and not dozing. isConnected below ignores Doze.
         */
        public boolean isAvailable() {
            return !dozing && networkInfo != null && networkInfo.isConnected();
        }

        /** Whether a network is connected, idle or not; the printer service asks before LAN printing. */
        public boolean isConnected() {
            return networkInfo != null && networkInfo.isConnected();
        }
    }

    /**
     * Queries the system on each call, so the result reflects the current network. It needs
     * appContext from init.
     */
    public static NetworkStatus getNetworkStatus() {
        return new NetworkStatus(checkNetwork(appContext), isDeviceIdle(appContext));
    }

    /**
     * Only socket timeouts, unknown hosts and socket errors clear the flag; HTTP and server errors
     * leave it set.
     */
    private static void handleNetworkException(Throwable throwable) {
        if (throwable instanceof SocketTimeoutException ||
                throwable instanceof UnknownHostException ||
                throwable instanceof SocketException) {
            TraceLog.warn("Encounter exception ", throwable);
            setNetworkConnected(false);
        }
    }

    /**
     * Stores the application context rather than the passed one, so the static field does not hold
     * an Activity. The setting load reads appContext, so it has to come after the assignment.
     */
    public static void init(Context context) {
        NetworkUtil.appContext = context.getApplicationContext();
        NetworkUtil.loadTestingServerSetting();
    }

    /**
     * 供 HOST 进程调用，不要在主进程中调用
     */
    public static void markNetworkConnected() {
        // Sets the flag to true without the receiver replay that setNetworkConnected performs, and
        // logs the previous value.
        Logger3.verbose(
                " *HOST Process* (don't call it from main process) change Network status to TRUE from: "
                        + NetworkUtil.networkConnected.getAndSet(true));
    }

    /**
     * Posts QuantityValue(241) to the event bus when a response carries error code 241. Does
     * nothing for a null response, another code, or a null bus.
     */
    public static void handleSubscriptionExpired(ApiResponse response) {
        MLog.i("NetworkUtils", "handleSubscriptionExpiredError");
        if (response != null && response.errorCode == 241 && eventBus != null) {
            MLog.i("NetworkUtils", "event bus post data");
            eventBus.post(new QuantityValue(241));
        }
    }

    /**
     * Retry-path counterpart of handleSubscriptionExpired. It matches a NetworkException with code
     * 241, posts the same event when a bus is set, and returns true so callers pass the error on
     * unchanged.
     */
    private static boolean handleSubscriptionExpiredError(Throwable throwable) {
        if (throwable instanceof NetworkException && ((NetworkException) throwable).getErrorCode() == 241) {
            MLog.i("NetworkUtils", "subscription expired");
            if (eventBus != null) {
                MLog.i("NetworkUtils", "event bus post data");
                eventBus.post(new QuantityValue(241));
            }
            return true;
        }
        return false;
    }
}
