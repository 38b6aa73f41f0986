/*
 * Unlike the Sunmi AIDL interface, this one does not extend IInterface and declares only these
 * methods.
 */
package com.sunmi.peripheral.printer;

import android.graphics.Bitmap;
import android.os.RemoteException;

/**
 * Stand-in for the Sunmi inner printer library's print service: the calls the app makes on it.
 */
public interface SunmiPrinterService {
    void printerInit(InnerResultCallback callback) throws RemoteException;

    int updatePrinterState() throws RemoteException;

    void setAlignment(int alignment, InnerResultCallback callback) throws RemoteException;

    void printBitmap(Bitmap bitmap, InnerResultCallback callback) throws RemoteException;

    void printBitmapCustom(Bitmap bitmap, int type, InnerResultCallback callback) throws RemoteException;

    void lineWrap(int lines, InnerResultCallback callback) throws RemoteException;

    void sendRAWData(byte[] data, InnerResultCallback callback) throws RemoteException;

    void cutPaper(InnerResultCallback callback) throws RemoteException;
}
