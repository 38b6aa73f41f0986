/*
 * Implements PrintingService by turning connect, disconnect and print calls into RxJava 1
 * Observables that normally emit one PrinterEvent. A PrinterMonitor installed on the shared
 * PrinterManager republishes its callbacks into one static PublishSubject. Connect and print flows
 * subscribe to that subject, filtered by printer id or request id, before issuing their request.
 * They zip the awaited event with the request step and fall back to a failure event on timeout or
 * error. Sunmi printers skip the subject: the image is decoded and sent through
 * SunmiPrinterHelper, whose result callback completes the Observable directly.
 */
package printservice;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.RemoteException;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import app.core.AppLog;
import app.core.NetworkUtil;
import app.order2.Logger3;
import app.printer2.SunmiPrinterHelper;
import app.scheduler.SchedulerProvider;

import com.ixtefen.android.ocha.domain.communication.event.PrinterEvent;
import com.ixtefen.android.ocha.domain.interactor.printing.model.Printer;
import com.ixtefen.receiptprintservice.LanPrintRequest;
import com.ixtefen.receiptprintservice.PrintRequest;
import com.ixtefen.receiptprintservice.constant.PrintRequestError;

import connection.PrinterManager;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

import printer.PrinterConfig;
import printing.PrintingService;

import rx.Emitter;
import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;

public class PrinterService2 implements PrintingService {

    private static final String LOG_TAG = "[Printer Log]";

    private static final String KITCHEN_LAN_PREFIX = "KITCHEN_LAN";

    /**
     * Static, so all instances and monitor callbacks share one bus; a PublishSubject replays
     * nothing, so a waiter sees only events published after it subscribes, which is why every wait
     * here is subscribed before its request is sent.
     */
    private static final rx.subjects.PublishSubject<PrinterEvent> eventSubject = rx.subjects.PublishSubject.create();
    /**
     * Static so a later instance can find and clear the monitor an earlier instance installed.
     */
    private static PrinterManager.PrinterMonitor printerMonitor = null;

    /**
     * Package-private so ConnectStarter can reach connectLan through it.
     */
    PrinterManager connectionManager;

    /**
     * connectionManager must be assigned before registerMonitor, which installs the monitor on it.
     */
    public PrinterService2(Application appContext) {
        connectionManager = PrinterManager.getInstance(appContext);

        // 初始化sunmi printer service
        SunmiPrinterHelper.getInstance().bindService(appContext);

        registerMonitor();
    }

    @Override
    public Observable<PrinterEvent> connectLanPrinter(boolean isSslPrinter, String ip, int port) {
        // SSL printers use the LAN id form and others the network id form, both built from ip and
        // port.
        Observable<String> prepareObservable = Observable.just(isSslPrinter ? PrinterManager.getLanPrinterId(ip, port) : PrinterManager.getNetworkPrinterId(ip, port));
        // The mapping runs only when just emits on subscription, so no connection starts until the
        // caller subscribes.
        return prepareObservable.concatMap(new ConnectAction(this, ip, port));
    }

    @Override
    public Observable<PrinterEvent> connectSunmiPrinter(String id) {
        // connect to sunmi
        Observable<String> prepareObservable = Observable.just(PrinterManager.getPrinterId(id));
        return prepareObservable.concatMap(new Func1<String, Observable<PrinterEvent>>() {
            @Override
            public Observable<PrinterEvent> call(final String id) {
                // initPrinter runs synchronously on subscription; success is reported at once as
                // CONNECTED without waiting on the event subject, and any exception becomes
                // CONNECT_FAILED.
                try {
                    SunmiPrinterHelper.getInstance().initPrinter();
                    return Observable.just(new PrinterEvent(id, PrinterEvent.PrinterState.CONNECTED));
                } catch (Exception e) {
                    e.printStackTrace();
                    return Observable.just(new PrinterEvent(id, PrinterEvent.PrinterState.CONNECT_FAILED));
                }
            }
        });
    }

    @Override
    public Observable<PrinterEvent> printInputStream(Context context, PrinterConfig config, InputStream stream) {
        // A null config gives Observable.just(null) rather than a PrinterEvent, so callers must
        // expect null.
        if (config == null) {
            Logger3.log(LOG_TAG, "[PrinterService] printInputStream failed, printer is null!");
            return Observable.just(null);
        }

        // The Sunmi flag is checked first, so a config marked both Sunmi and Bluetooth takes the
        // Sunmi path.
        if (config.isSunmi) {
            Logger3.log(LOG_TAG, "[PrinterService] printSunmiInputStream start...%s", config.name);
            return printSunmiStream(config, stream);
        }

        // Both config paths send a non-kitchen request and pass 50 seconds as the result wait,
        // against 15 in the Printer-based paths.
        if (config.isBluetooth) {
            Logger3.log(LOG_TAG, "[PrinterService] blueToothPrint start...%s", config.name);
            return doBluetoothPrint(
                context,
                config.connectionId,
                config.address,
                stream,
                config.isNotPreviewMode(),
                false,
                config.isHighSpeed(),
                50);
        } else {
            Logger3.log(LOG_TAG, "[PrinterService] lanPrint start...%s:%s", config.name, config.port);
            return doLanPrint(
                config.connectionId,
                config.address,
                config.port,
                stream,
                config.isNotPreviewMode(),
                false,
                config.isHighSpeed(),
                50);
        }
    }

    @Override
    public Observable<PrinterEvent> printWithPrinter(Context context, Printer printer, InputStream stream) {
        // A null printer or stream yields Observable.just(null), so subscribers receive a null
        // event, not an error.
        if (printer == null || stream == null) {
            return Observable.just(null);
        }

        // Kitchen printers are handed whole to printKitchen, which sets the kitchen flag on the
        // request.
        if (printer.isKitchenPrinter()) {
            return printKitchen(context, printer, stream);
        }

        // Star printers go to the Sunmi image path, with pendingSync as the wait-after-cut flag
        // and printerDriver as the print type.
        if (printer.isStarBrand()) {
            return printWithPrinterModel(printer.pendingSync, printer, stream);
        }

        if (printer.isIpConnection()) {
            return printBluetooth(
                context,
                getAddress(printer),
                printer.ip,
                stream,
                printer.isNotPreviewMode(),
                false,
                printer.isHighSpeed());
        }

        if (printer.isBluetoothConnection()) {
            return printUsb(
                getAddress(printer),
                printer.name,
                printer.usbVendorID,
                printer.usbProductID,
                stream,
                printer.isNotPreviewMode(),
                false);
        }

        if (printer.isUsbConnection()) {
            return printLan(
                getAddress(printer),
                printer.ip,
                printer.port,
                stream,
                printer.isNotPreviewMode(),
                false,
                printer.isHighSpeed());
        }

        // Reached when no type predicate matched; the printer is logged and a null event is
        // returned.
        AppLog.instance.errorFormat(
            LOG_TAG,
            "[PrinterService] KitchenPrinter not supported as can't recognize the printer type: %s",
            printer.toString());
        return Observable.just(null);
    }

    @Override
    public Observable<PrinterEvent> connectPrinter(final String id) {
        // getPrinterId normalizes the id used for matching events, while the raw id is what is
        // passed to connect as the address.
        Observable<String> prepareObservable = Observable.just(PrinterManager.getPrinterId(id));
        return prepareObservable.concatMap(new Func1<String, Observable<? extends PrinterEvent>>() {
            @Override
            public Observable<? extends PrinterEvent> call(final String printerId) {
                // The wait for the connect event starts before the connect request goes out (as
                // the LAN connect's ConnectAction does), so a connect that reports at once is not
                // missed. Any Throwable reaching j0 becomes CONNECT_FAILED, never an error.
                return Observable.zip(getConnectEvent(printerId)
                    .timeout(15, TimeUnit.SECONDS)
                    .first()
                    .onErrorReturn(new Func1<Throwable, PrinterEvent>() {
                        @Override
                        public PrinterEvent call(Throwable throwable) {
                            return new PrinterEvent(printerId, PrinterEvent.PrinterState.CONNECT_FAILED);
                        }
                    }), Observable.just(id).doOnNext(address -> connectionManager.connect(printerId, address)), (event, started) -> event);
            }
        });
    }

    @Override
    public Observable<PrinterEvent> disconnectPrinter(final String id) {
        // Disconnect is issued on subscription and DISCONNECTED is reported at once, without
        // waiting for the monitor's onDisconnected event.
        return Observable.just(id).concatMap(new Func1<String, Observable<? extends PrinterEvent>>() {
            @Override
            public Observable<? extends PrinterEvent> call(String s) {
                connectionManager.disconnect(id);
                return Observable.just(new PrinterEvent(id, PrinterEvent.PrinterState.DISCONNECTED));
            }
        }).onErrorReturn(new Func1<Throwable, PrinterEvent>() {
            @Override
            public PrinterEvent call(Throwable throwable) {
                // A failing disconnect is only logged and still reported as DISCONNECTED, so this
                // stream never ends in an error.
                AppLog.instance.errorWithTag(LOG_TAG, "[PrinterService] disconnectPrinter failed!", throwable);
                return new PrinterEvent(id, PrinterEvent.PrinterState.DISCONNECTED);
            }
        });
    }

    /**
     * Same routing as printWithPrinter with the kitchen flag set, except the final branch takes
     * every remaining type, so no unknown-type null is returned here.
     */
    public Observable<PrinterEvent> printKitchen(Context context, Printer printer, InputStream stream) {
        // Non-kitchen printers get a null event as well.
        if (printer == null || stream == null || !printer.isKitchenPrinter()) {
            return Observable.just(null);
        }

        if (printer.isIpConnection()) {
            return printBluetooth(
                context,
                getAddress(printer),
                printer.ip,
                stream,
                printer.isNotPreviewMode(),
                true,
                printer.isHighSpeed());
        }

        if (printer.isBluetoothConnection()) {
            return printUsb(
                getAddress(printer),
                printer.name,
                printer.usbVendorID,
                printer.usbProductID,
                stream,
                printer.isNotPreviewMode(),
                true);
        }

        // Every type not matched above, USB or unrecognized, goes through the LAN path.
        return printLan(
            getAddress(printer),
            printer.ip,
            printer.port,
            stream,
            printer.isNotPreviewMode(),
            true,
            printer.isHighSpeed());
    }

    /**
     * Package-private so ConnectAction can reuse it. It matches on printer id only, so the first
     * event of any state for that id ends the wait: CONNECTED, CONNECT_FAILED, DISCONNECTED or
     * CONNECTION_LOST. observeOn moves filtering and delivery off the thread that published the
     * event.
     */
    final Observable<PrinterEvent> getConnectEvent(final String id) {
        return eventSubject
            .observeOn(SchedulerProvider.computation())
            .filter(new Func1<PrinterEvent, Boolean>() {
                @Override
                public Boolean call(PrinterEvent printerEvent) {
                    AppLog.instance.logDebug(LOG_TAG,
                        "[PrinterService][getConnectEvent] filter connectEvent " +
                            (printerEvent == null ? "null" : printerEvent.getPrinterId()));
                    return printerEvent != null && id.equals(printerEvent.getPrinterId());
                }
            })
            .take(1)
            .doOnNext(new Action1<PrinterEvent>() {
                @Override
                public void call(PrinterEvent printerEvent) {
                    AppLog.instance.logDebug(LOG_TAG,
                        "[PrinterService][getConnectEvent] connectEvent " + printerEvent.getPrinterId());
                }
            });
    }

    /**
     * 获取链接的地址
     *
     * @param printer 打印机
     */
    private String getAddress(Printer printer) {
        // A null printer yields an empty id.
        if (printer == null) {
            return "";
        }

        // Star and IP printers share the plain getPrinterId(ip) form; the chosen id becomes the
        // device name, from which request ids are created.
        if (printer.isStarBrand()) {
            return PrinterManager.getPrinterId(printer.ip);
        } else if (printer.isIpConnection()) {
            return PrinterManager.getPrinterId(printer.ip);
        } else if (printer.isUsbConnection()) {
            return PrinterManager.getLanPrinterId(printer.ip, printer.port);
        } else if (printer.isBluetoothConnection()) {
            return PrinterManager.getUsbPrinterId(printer.usbAddress, printer.usbVendorID, printer.usbProductID);
        } else {
            return PrinterManager.getNetworkPrinterId(printer.ip, printer.port);
        }
    }

    /**
     * Counterpart of getConnectEvent that matches on request id. The monitor's print callbacks
     * publish with an empty printer id and the request id, so a print result is found by its
     * request id alone.
     */
    private Observable<PrinterEvent> getPrintEvent2(final String id) {
        return eventSubject
            .observeOn(SchedulerProvider.computation())
            .filter(new Func1<PrinterEvent, Boolean>() {
                @Override
                public Boolean call(PrinterEvent printerEvent) {
                    AppLog.instance.logDebug(LOG_TAG,
                        "[PrinterService][getPrintEvent filter] printerEvent " +
                            (printerEvent == null ? "null" : printerEvent.getState() + printerEvent.getRequestId()));
                    return printerEvent != null && id.equals(printerEvent.getRequestId());
                }
            })
            .take(1)
            .map(new Func1<PrinterEvent, PrinterEvent>() {
                @Override
                public PrinterEvent call(PrinterEvent printerEvent) {
                    AppLog.instance.logDebug(LOG_TAG, "[PrinterService][getPrintEvent] printerEvent " + printerEvent.getState());
                    return printerEvent;
                }
            });
    }

    /**
     * 注册打印机状态监听器
     */
    private void registerMonitor() {
        // Because printerMonitor is static, a new instance clears the earlier monitor from the
        // manager before installing its own. Either way, all instances publish into the same
        // static subject.
        if (printerMonitor != null) {
            connectionManager.clearMonitor();
            printerMonitor = null;
        }

        printerMonitor = new PrinterManager.PrinterMonitor() {
            @Override
            public void onConnectLost(String id) {
                AppLog.instance.debugFormat(LOG_TAG, "[PrinterMonitor] onConnectLost with id: %s", id);
                // Connection callbacks publish with the printer id, which getConnectEvent filters
                // on.
                eventSubject.onNext(
                    new PrinterEvent(id, PrinterEvent.PrinterState.CONNECTION_LOST));
            }

            @Override
            public void onPrintSuccess(String requestId) {
                AppLog.instance.debugFormat(LOG_TAG, "[PrinterMonitor] onPrintSuccess with id: %s", requestId);
                eventSubject.onNext(
                    new PrinterEvent("", requestId, PrinterEvent.PrinterState.PRINT_SUCCEED));
            }

            @Override
            public void onPrintFailed(String requestId, PrintRequestError error) {
                AppLog.instance.debugFormat(LOG_TAG, "[PrinterMonitor] onPrintFailed with id: %s", requestId);
                // A null error is allowed; the failure is published either way.
                if (error != null) {
                    AppLog.instance.errorFormat(LOG_TAG, "[PrinterMonitor] error: %s for request: %s", error.getId(),
                        requestId);
                }
                eventSubject.onNext(
                    new PrinterEvent("", requestId, PrinterEvent.PrinterState.PRINT_FAILED));
            }

            @Override
            public void onDisconnected(String pid) {
                AppLog.instance.debugFormat(LOG_TAG, "[PrinterMonitor] onDisconnected with pid: %s", pid);
                eventSubject.onNext(
                    new PrinterEvent(pid, PrinterEvent.PrinterState.DISCONNECTED));
            }

            @Override
            public void onConnected(String pid) {
                AppLog.instance.debugFormat(LOG_TAG, "[PrinterMonitor] onConnected with pid: %s", pid);
                eventSubject.onNext(
                    new PrinterEvent(pid, PrinterEvent.PrinterState.CONNECTED));
            }

            @Override
            public void onConnectFailed(String pid) {
                AppLog.instance.debugFormat(LOG_TAG, "[PrinterMonitor] onConnectFailed with pid: %s", pid);
                eventSubject.onNext(
                    new PrinterEvent(pid, PrinterEvent.PrinterState.CONNECT_FAILED));
            }
        };
        connectionManager.setMonitor(printerMonitor);
    }

    private Observable<PrinterEvent> printSunmiStream(PrinterConfig printer, InputStream stream) {
        // The config's address serves as the Sunmi printer id and printerType as the print type;
        // this path never waits after the cut.
        if (printer == null) {
            return Observable.just(null);
        }

        return printSunmiImage(
            false,
            printer.address,
            stream,
            printer.printerType);
    }

    private Observable<PrinterEvent> printWithPrinterModel(
        boolean pendingSync,
        Printer printer,
        InputStream stream) {
        // Unlike printSunmiStream, the id comes from getAddress and the extra wait after the cut
        // follows pendingSync.
        if (printer == null) {
            return Observable.just(null);
        }

        return printSunmiImage(
            pendingSync,
            getAddress(printer),
            stream,
            printer.printerDriver);
    }

    private boolean hasBluetoothScanPermission(Context context) {
        // BLUETOOTH_SCAN is a runtime permission only from Android 12 (API 31, S); earlier
        // versions count as granted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            return true;
        }
        return ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_SCAN) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 蓝牙打印
     */
    private Observable<PrinterEvent> printBluetooth(
        Context context,
        String deviceName,
        String macAddress,
        InputStream stream,
        boolean isPrint,
        boolean isKitchen,
        boolean isHighSpeed) {

        // Printer-based Bluetooth prints wait 15 seconds for a result, unless the request asks for
        // a long timeout in doPrinting.
        return doBluetoothPrint(context, deviceName, macAddress, stream, isPrint, isKitchen, isHighSpeed, 15);
    }

    private Observable<PrinterEvent> doBluetoothPrint(
        final Context context,
        final String deviceName,
        final String macAddress,
        final InputStream stream,
        final boolean isPrint,
        final boolean isKitchen,
        final boolean isHighSpeed,
        int timeout) {

        return Observable.just(deviceName)
            .concatMap(new Func1<String, Observable<? extends PrinterEvent>>() {
                @Override
                public Observable<? extends PrinterEvent> call(String deviceName) {

                    // Permission and adapter checks run at subscription; each failure returns
                    // PRINT_FAILED at once, keyed by device name, and nothing is sent to the
                    // printer.
                    if (!hasBluetoothScanPermission(context)) {
                        // android 12 没权限
                        AppLog.instance.warnFormat(
                            LOG_TAG,
                            "[PrinterService] bluetooth printer can't print as didn't have bluetooth scan permission");
                        return Observable.just(new PrinterEvent(deviceName, PrinterEvent.PrinterState.PRINT_FAILED));
                    }

                    // The request id created from the device name is the key the monitor reports
                    // this print's result under.
                    String requestId = PrinterManager.createRequestId(deviceName);

                    BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                    // getDefaultAdapter returns null on devices without Bluetooth, so a missing
                    // adapter and a disabled one both fail here.
                    if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled()) {
                        AppLog.instance.debugFormat(LOG_TAG,
                            "[PrinterService] bluetooth printer can't print as bluetooth is disabled: %s", requestId);
                        return Observable.just(new PrinterEvent(deviceName, PrinterEvent.PrinterState.PRINT_FAILED));
                    }

                    PrintRequest request = new com.ixtefen.receiptprintservice.BluetoothPrintRequest(deviceName,
                        macAddress,
                        isPrint,
                        isKitchen);
                    request.setHighSpeed(isHighSpeed);

                    return doPrinting(requestId, request, deviceName, stream, timeout);
                }
            });
    }

    /**
     * 局域网打印
     */
    private Observable<PrinterEvent> printLan(
        String deviceName,
        String ipAddress,
        int port,
        InputStream stream,
        boolean isPrint,
        boolean isKitchen,
        boolean isHighSpeed) {

        return doLanPrint(deviceName, ipAddress, port, stream, isPrint, isKitchen, isHighSpeed, 15);
    }

    private Observable<PrinterEvent> doLanPrint(
        final String deviceName,
        final String ipAddress,
        final int port,
        final InputStream stream,
        final boolean isPrint,
        final boolean isKitchen,
        final boolean isHighSpeed,
        int timeout) {

        return Observable.just(deviceName)
            .concatMap(new Func1<String, Observable<? extends PrinterEvent>>() {
                @Override
                public Observable<? extends PrinterEvent> call(String s) {
                    // Checked at subscription, so the network state is the one at print time, not
                    // at the moment the Observable was built.
                    boolean isConnected = NetworkUtil.getNetworkStatus().isConnected();

                    if (!isConnected) {
                        AppLog.instance.errorFormat(LOG_TAG, "[PrinterService] lanPrint not connected...%s", deviceName);
                        return Observable.just(
                            new PrinterEvent(deviceName, PrinterEvent.PrinterState.PRINT_FAILED));
                    }

                    String requestId = PrinterManager.createRequestId(deviceName);

                    LanPrintRequest request = new LanPrintRequest(deviceName,
                        ipAddress,
                        port,
                        isPrint,
                        isKitchen);
                    // A device name starting with KITCHEN_LAN marks the request as kitchen LAN on
                    // its own, separate from the isKitchen flag.
                    request.setKitchenLan(deviceName.startsWith(KITCHEN_LAN_PREFIX));
                    request.setHighSpeed(isHighSpeed);
                    AppLog.instance.logDebug(LOG_TAG,
                        "[PrinterService] lanPrint before getPrintEvent() requestId: " +
                            requestId);
                    return doPrinting(requestId, request, deviceName, stream, timeout);
                }
            });
    }

    private Observable<PrinterEvent> printUsb(
        final String deviceName,
        final String usbAddress,
        final int vendorId,
        final int productId,
        final InputStream stream,
        final boolean isPrint,
        final boolean isKitchen) {

        return Observable.just(deviceName)
            .concatMap(new Func1<String, Observable<? extends PrinterEvent>>() {
                @Override
                public Observable<? extends PrinterEvent> call(String s) {
                    // USB prints have no pre-check and no high-speed setting, and pass a fixed
                    // 15-second base timeout.
                    String requestId = PrinterManager.createRequestId(deviceName);
                    PrintRequest request = new com.ixtefen.receiptprintservice.UsbPrintRequest(deviceName,
                        usbAddress,
                        vendorId,
                        productId,
                        isPrint,
                        isKitchen);
                    return doPrinting(requestId, request, deviceName, stream, 15);
                }
            });
    }

    @NonNull
    private Observable<PrinterEvent> doPrinting(
        final String requestId,
        final PrintRequest request,
        final String deviceName,
        final InputStream stream,
        int timeout) {
        // The base timeout gives way to 50 seconds whenever the request needs a long one: base 15
        // with needsLongTimeout() true waits 50, otherwise 15.
        int printingTimeout = timeout;
        if (request.needsLongTimeout()) {
            printingTimeout = 50;
        }

        // zip subscribes the result wait before the second source runs connectionManager.print, so
        // a result the monitor publishes at once is not missed. The zipped value is the awaited
        // event; the "start" string is dropped.
        return Observable.zip(
            getPrintEvent2(requestId).timeout(printingTimeout, TimeUnit.SECONDS).first().onErrorReturn(new Func1<Throwable, PrinterEvent>() {
                @Override
                public PrinterEvent call(Throwable throwable) {
                    AppLog.instance.errorFormat(LOG_TAG,
                        "[PrinterService] doPrinting getPrintEvent(" + deviceName + ") failed due to : " +
                            throwable.getLocalizedMessage());
                    // On timeout or any other error the manager is told through printTimedOut, and
                    // PRINT_FAILED is returned keyed by device name, not request id.
                    connectionManager.printTimedOut(requestId);
                    return new PrinterEvent(deviceName, PrinterEvent.PrinterState.PRINT_FAILED);
                }
            }),
            Observable.just("start").map(new Func1<String, String>() {
                @Override
                public String call(String s) {
                    connectionManager.print(requestId, stream, request);
                    return s;
                }
            }),
            new Func2<PrinterEvent, String, PrinterEvent>() {
                @Override
                public PrinterEvent call(PrinterEvent connectEvent, String printResult) {
                    return connectEvent;
                }
            });
    }

    /**
     * 打印商米小票图片
     *
     * @param printerId 打印机ID
     * @param stream    小票内容
     */
    private Observable<PrinterEvent> printSunmiImage(
        final boolean isWaitPrintAndCut,
        final String printerId,
        final InputStream stream,
        final int printerType) {

        return Observable.just(printerId)
            .concatMap(new Func1<String, Observable<PrinterEvent>>() {
                @Override
                public Observable<PrinterEvent> call(final String printerId) {
                    // Observable.create runs this body on subscription on the subscribing thread,
                    // so the sleeps below block that thread.
                    Observable<PrinterEvent> observable = Observable.create(new Action1<Emitter<PrinterEvent>>() {
                        @Override
                        public void call(Emitter<PrinterEvent> emitter) {
                            try {
                                // An undecodable stream leaves bmp null; the first use below then
                                // throws into the catch, which ends as PRINT_FAILED.
                                Bitmap bmp = BitmapFactory.decodeStream(stream);

                                AppLog.instance.logDebug(LOG_TAG, "[PrinterService] SunmiPrintImage ======" +
                                    "width: " + bmp.getWidth() + "  height: " + bmp.getHeight() + "size: " + bmp.getByteCount());

                                int status = SunmiPrinterHelper.getInstance().getStatus();
                                AppLog.instance.logDebug(LOG_TAG, "[PrinterService] SunmiPrintImage ======getStatus: " + status);
                                // Only statuses 1 to 3 are accepted; any other value fails before
                                // anything is sent.
                                if (status < 1 || status > 3) {
                                    emitter.onError(new RuntimeException("Printer Error"));
                                    return;
                                }

                                // Types 5 and 6 send the whole image in one call at any height.
                                if (printerType == 5 || printerType == 6) {
                                    SunmiPrinterHelper.getInstance()
                                        .printBitmapWithType(bmp, new EmitterPrintCallback(emitter, printerId), printerType);
                                } else {
                                    // tall images are printed in slices of this height
                                    int bitmapHeight = 1500;
                                    // Images 1500 or more high take the slice path; one exactly
                                    // 1500 high makes a single full slice.
                                    if (bmp.getHeight() >= bitmapHeight) {
                                        // The slice count is the ceiling of height / 1500. For a
                                        // 3200-high image, 3200 / 1500 = 2, plus 1 for the
                                        // remainder of 200, gives 3 slices at y = 0, 1500 and
                                        // 3000. The last slice is clipped to 200 high.
                                        int count = (int) (bmp.getHeight() / bitmapHeight);
                                        if (bmp.getHeight() % bitmapHeight != 0) {
                                            count = count + 1;
                                        }
                                        for (int i = 0 ; i < count ; i++) {
                                            int slideY = i * bitmapHeight;
                                            int slideHeight = bitmapHeight;
                                            if ((slideY + slideHeight) > bmp.getHeight()) {
                                                slideHeight = bmp.getHeight() - slideY;
                                            }
                                            Bitmap tempBitmap = Bitmap.createBitmap(bmp, 0, slideY, bmp.getWidth(), slideHeight);
                                            SunmiPrinterHelper.PrintCallback printCallback = null;
                                            // Only the last slice gets the callback, so the
                                            // Observable emits once, on the final slice's result.
                                            if (i == count - 1) {
                                                printCallback = new EmitterPrintCallback(emitter, printerId);
                                            }
                                            SunmiPrinterHelper.getInstance()
                                                .printBitmapWithType(tempBitmap, printCallback, printerType);
                                            // A one-second pause separates slices, with none after
                                            // the last.
                                            if (i < count - 1) {
                                                Thread.sleep(1000);
                                            }
                                        }
                                    } else {
                                        SunmiPrinterHelper.getInstance()
                                            .printBitmapWithType(bmp, new EmitterPrintCallback(emitter, printerId), printerType);
                                    }
                                }
                                // The cut is requested as soon as the print calls return, not
                                // after the callback has fired.
                                SunmiPrinterHelper.getInstance().cutPaper();

                                // With isWaitPrintAndCut the body pauses one more second after the
                                // cut.
                                if (isWaitPrintAndCut) {
                                    Thread.sleep(1000);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                // Any exception, including InterruptedException from the sleeps,
                                // errors the emitter and becomes PRINT_FAILED below.
                                emitter.onError(e);
                            }
                        }
                    }, Emitter.BackpressureMode.LATEST);

                    // The 15-second limit runs from subscription, so slice pauses count toward it.
                    // first() takes the callback's event, and an error, a timeout or completion
                    // without a value all map to PRINT_FAILED.
                    observable = observable
                        .timeout(15, TimeUnit.SECONDS)
                        .first()
                        .onErrorReturn(new Func1<Throwable, PrinterEvent>() {
                            @Override
                            public PrinterEvent call(Throwable throwable) {
                                return new PrinterEvent(printerId, PrinterEvent.PrinterState.PRINT_FAILED);
                            }
                        });
                    return observable;
                }
            });
    }

    /**
     * Bridges SunmiPrinterHelper's result callback to the create emitter: success becomes
     * PRINT_SUCCEED and anything else PRINT_FAILED, keyed by printer id, followed by completion.
     */
    private static class EmitterPrintCallback implements SunmiPrinterHelper.PrintCallback {

        /**
         * Held weakly so a pending callback does not keep the emitter alive; if it has been
         * collected the result is dropped and the Observable can end only through its timeout.
         */
        private WeakReference<Emitter<PrinterEvent>> emitterRef;

        private String printerId;

        public EmitterPrintCallback(Emitter<PrinterEvent> emitter, String printerId) {
            emitterRef = new WeakReference<Emitter<PrinterEvent>>(emitter);
            this.printerId = printerId;
        }

        @Override
        public void onPrintResult(boolean isSuccess, int errorCode, String errMes) throws RemoteException {
            PrinterEvent event;
            if (isSuccess) {
                event = new PrinterEvent(printerId, PrinterEvent.PrinterState.PRINT_SUCCEED);
            } else {
                event = new PrinterEvent(printerId, PrinterEvent.PrinterState.PRINT_FAILED);
            }

            Emitter<PrinterEvent> emitter = emitterRef.get();
            if (emitter != null) {
                emitter.onNext(event);
                emitter.onCompleted();
            }
        }
    }
}
