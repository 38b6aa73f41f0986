/*
 * Wraps the inner printer service as one shared instance: bindService connects, the connection
 * callback sets or clears the service handle, and each command method reads that handle before
 * use. When the handle is missing, cutPaper, feedPaper and resetLineSpacing return quietly,
 * getStatus, initPrinter and sendRawData throw from requireNonNull, and both print methods log and
 * then throw. The print, init and raw-data methods rethrow remote failures, the other methods
 * swallow them, and createCallback turns service results into PrintCallback calls.
 */
package app.printer2;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.RemoteException;

import com.sunmi.peripheral.printer.InnerPrinterCallback;
import com.sunmi.peripheral.printer.InnerPrinterException;
import com.sunmi.peripheral.printer.InnerPrinterManager;
import com.sunmi.peripheral.printer.InnerResultCallback;
import com.sunmi.peripheral.printer.SunmiPrinterService;

import java.util.Objects;

import app.core.AppLog;

import logging.Logger2;

public class SunmiPrinterHelper {

    /**
     * Null until onConnected and again after onDisconnected; methods copy it into a local once, so
     * the handle they check is the handle they call.
     */
    private SunmiPrinterService printerService;

    /**
     * Created eagerly; the private constructor makes this the only instance, which
     * printBitmapWithType also reaches through getInstance.
     */
    private static SunmiPrinterHelper instance = new SunmiPrinterHelper();

    /**
     * Raw command bytes, sent only through sendRawData by feedPaper and resetLineSpacing.
     */
    private static final byte[] lineSpacingZeroCmd = new byte[]{0x1B, 0x33, 0x00};

    private static final byte[] defaultLineSpacingCmd = new byte[]{0x1B, 0x32, 0x00};

    private static final byte[] lineSpacing100Cmd = new byte[]{0x1B, 0x33, 100};

    private int[] levelTable = new int[]{
        1536,
        1280,
        1024,
        768,
        512,
        256,
        0,
        65535,
        65279,
        65023,
        64767,
        64511,
        64255,
    };

    /**
     * Receives connection changes from InnerPrinterManager and keeps printerService in step with
     * them.
     */
    private InnerPrinterCallback serviceConnection = new InnerPrinterCallback() {
        @Override
        protected void onConnected(SunmiPrinterService service) {
            AppLog.instance.infoFormat("AidlUtil", "onServiceConnected");
            printerService = service;
        }

        @Override
        protected void onDisconnected() {
            AppLog.instance.infoFormat("AidlUtil", "onServiceDisconnected");
            printerService = null;
        }
    };


    //===============================
    //     Service Control
    //===============================
    private SunmiPrinterHelper() {
    }

    public static SunmiPrinterHelper getInstance() {
        return instance;
    }

    public void bindService(Context context) {
        try {
            // Binds with the application context; a bind failure is only logged and leaves
            // printerService null, so later calls take their no-service paths.
            InnerPrinterManager.getInstance().bindService(context.getApplicationContext(), serviceConnection);
        } catch (InnerPrinterException e) {
            AppLog.instance.errorFormat("AidlUtil", "bind inner printer error. " + e.getMessage());
        }
    }

    public void cutPaper() {
        SunmiPrinterService woyouService = printerService;
        if (woyouService == null) {
            return;
        }
        try {
            // A missing service or a remote failure is ignored, so callers cannot tell whether the
            // cut happened.
            woyouService.cutPaper(null);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public int getStatus() {
        SunmiPrinterService woyouService = printerService;
        // Throws NullPointerException when unbound; once bound, any exception from the state query
        // returns 3 instead.
        Objects.requireNonNull(woyouService, "Pinter service is Null.... Can't get status ");
        try {
            return woyouService.updatePrinterState();
        } catch (Exception e) {
            e.printStackTrace();
            return 3;
        }
    }

    public void initPrinter() throws Exception {
        SunmiPrinterService woyouService = printerService;
        // Unlike the print methods, this reports a missing service only through the
        // NullPointerException from requireNonNull, without logging it.
        Objects.requireNonNull(woyouService, "Service not connected.. Can't initial Printer ");

        try {
            woyouService.printerInit(null);
        } catch (RemoteException e) {
            e.printStackTrace();
            throw e;
        }
    }

    public void printBitmap(Bitmap bitmap, SunmiPrinterHelper.PrintCallback callback) throws Exception {
        SunmiPrinterService woyouService = printerService;
        if (woyouService == null) {
            AppLog.instance.errorFormat("AidlUtil", "printBitmap failed. woyouService=null");
            throw new NullPointerException("Pinter service is Null.... Can't print bitmap ");
        }
        try {
            // Sets the alignment before printing and wraps three lines after; a RemoteException at
            // any step is logged and rethrown, so the steps after it are skipped.
            woyouService.setAlignment(1, null);
            woyouService.printBitmap(bitmap, createCallback(callback));
            woyouService.lineWrap(3, null);
        } catch (RemoteException e) {
            AppLog.instance.errorFormat("AidlUtil", "printBitmap error. " + e.getMessage());
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * Routes by printerType: 5 prints through printBitmapWithNewType with 3 lines; 6 runs
     * feedPaper first and then does the same; 2 resets line spacing and then uses printBitmap; any
     * other value resets line spacing and then uses printBitmapWithNewType with 3 lines.
     */
    @Deprecated
    public void printBitmapWithType(Bitmap bitmap, SunmiPrinterHelper.PrintCallback callback, int printerType) throws Exception {
        AppLog.instance.infoFormat("AidlUtil", "printBitmap. type=" + printerType);
        if (printerType == 5) {
            printBitmapWithNewType(bitmap, 3, callback);
        } else if (printerType == 6) {
            SunmiPrinterHelper.getInstance().feedPaper();
            printBitmapWithNewType(bitmap, 3, callback);
        } else {
            SunmiPrinterHelper.getInstance().resetLineSpacing();
            if (printerType == 2) {
                printBitmap(bitmap, callback);
            } else {
                printBitmapWithNewType(bitmap, 3, callback);
            }
        }
    }

    /**
     * Same sequence as printBitmap, but it calls printBitmapCustom with argument 2 and wraps the
     * caller's line count instead of a fixed 3.
     */
    public void printBitmapWithNewType(Bitmap bitmap, int line, SunmiPrinterHelper.PrintCallback callback) throws Exception {
        SunmiPrinterService woyouService = printerService;
        if (woyouService == null) {
            AppLog.instance.errorFormat("AidlUtil", "printBitmapWithNewType failed. woyouService=null");
            throw new NullPointerException("Pinter service is Null.... Can't print bitmap ");
        }
        try {
            woyouService.setAlignment(1, null);
            woyouService.printBitmapCustom(bitmap, 2, createCallback(callback));
            woyouService.lineWrap(line, null);
        } catch (RemoteException e) {
            AppLog.instance.errorFormat("AidlUtil", "printBitmapWithNewType error. " + e.getMessage());
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * feedPaper and resetLineSpacing rely on this throwing, and then swallow whatever it throws.
     */
    public void sendRawData(byte[] data) throws Exception {
        SunmiPrinterService woyouService = printerService;
        Objects.requireNonNull(woyouService, "Service not connected.. Can't send Raw Data ");
        try {
            woyouService.sendRAWData(data, null);
        } catch (RemoteException e) {
            e.printStackTrace();
            throw e;
        }
    }

    public void feedPaper() {
        // Returns quietly when unbound; if the service drops between this check and sendRawData,
        // the NullPointerException that follows is caught below.
        if (printerService == null) {
            return;
        }
        try {
            sendRawData(lineSpacing100Cmd);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the default line spacing command, then sets the line spacing to zero.
     */
    public void resetLineSpacing() {
        if (printerService == null) {
            return;
        }
        try {
            // If the first command throws, the second is not sent, and the failure is only
            // printed.
            sendRawData(defaultLineSpacingCmd);
            sendRawData(lineSpacingZeroCmd);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adapts PrintCallback to the service's callback; a null PrintCallback gives a null service
     * callback, so results go unreported.
     */
    private InnerResultCallback createCallback(PrintCallback callback) {
        if (callback == null) {
            return null;
        }

        return new InnerResultCallback() {
            @Override
            public void onReturnString(String s) throws RemoteException {
                AppLog.instance.infoFormat("AidlUtil", "onReturnString. result=" + s);
                Logger2.log("Printer ==================Printer returnString============== s: " + s);
            }

            @Override
            public void onPrintResult(int i, String s) throws RemoteException {
                AppLog.instance.infoFormat("AidlUtil", "onPrintResult. code=" + i + ", msg=" + s);
                Logger2.log("Printer ==================Printer result============== code: " + i + " msg: " + s);
                // Code 0 counts as success: code 0 reports (true, 0, msg), and code 5 reports
                // (false, 5, msg).
                callback.onPrintResult(i == 0, i, s);
            }

            @Override
            public void onRunResult(boolean b) throws RemoteException {
                AppLog.instance.infoFormat("AidlUtil", "onRunResult. isSuccess=" + b);
                Logger2.log("Printer ==================Printer runRes============== s: " + b);
                // A run result carries only a flag, so code 0 and a null message are passed
                // whatever the outcome.
                callback.onPrintResult(b, 0, null);
            }

            @Override
            public void onRaiseException(int i, String s) throws RemoteException {
                AppLog.instance.infoFormat("AidlUtil", "onRaiseException. code=" + i + ", msg=" + s);
                Logger2.log("Printer ==================Printer failed============== code: " + i + " msg: " + s);
                callback.onPrintResult(false, i, s);
            }
        };
    }

    /**
     * Implementations may throw RemoteException, which propagates out of the adapter's callback
     * methods.
     */
    public interface PrintCallback {
        void onPrintResult(boolean success, int printerCode, String printerMsg) throws RemoteException;
    }
}
