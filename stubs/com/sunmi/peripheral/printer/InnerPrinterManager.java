package com.sunmi.peripheral.printer;

import android.content.Context;

/**
 * Stand-in for the Sunmi inner printer library's service binder. The built-in printer is a
 * device of its own: no device here runs its print service, so binding finds none and the
 * callback is never connected (as on any device that is not a Sunmi terminal).
 */
public class InnerPrinterManager {
    private static final InnerPrinterManager INSTANCE = new InnerPrinterManager();

    public static InnerPrinterManager getInstance() {
        return INSTANCE;
    }

    public boolean bindService(Context context, InnerPrinterCallback callback) throws InnerPrinterException {
        if (context == null || callback == null) {
            throw new InnerPrinterException("parameter must not be null");
        }
        return false;
    }
}
