/*
 * Describes one configured printer as a Gson-mapped sync record: its mode, brand, purpose, driver,
 * speed and how it connects over IP, USB or Bluetooth. Connection state and the per-printer
 * setting rows are transient and live only in memory. The kitchen option is kept as a
 * SettingPrinter row in settings, which the getter reads and the setter creates or updates. The
 * is… checks compare raw int codes, and printers sort by addTime.
 */
package com.ixtefen.android.ocha.domain.interactor.printing.model;

import com.google.gson.annotations.SerializedName;

import base.SyncEntity;
import connection.PrinterConnectionInfo;
import java.util.ArrayList;
import java.util.List;

public class Printer extends SyncEntity implements Comparable<Printer> {
    // Printer supported mode
    @SerializedName("printer_mode")
    public int mode = 1;

    // Printer brand
    @SerializedName("brand")
    public int brand = 0;

    @SerializedName("name")
    public String name;

    @SerializedName("ip")
    public String ip;

    @SerializedName("port")
    public int port;

    /**
     * Read by isUsbConnection (1), isIpConnection (2) and isBluetoothConnection (3); any other
     * value matches none of them.
     */
    @SerializedName("connection_protocol")
    public int connectProto;

    @SerializedName("is_active")
    public boolean isActive = true;

    @SerializedName("beep")
    public boolean beep = false;

    /**
     * Defaults to 1, and isKitchenPrinter is true only for 2, so a new printer is not a kitchen
     * printer until this is set.
     */
    @SerializedName("printer_purpose")
    public int printerPurpose = 1;

    @SerializedName("printer_driver")
    public int printerDriver = 2;

    @SerializedName("printer_speed_mode")
    public int printerSpeedMode;

    @SerializedName("usb_vendor_id")
    public int usbVendorID;

    @SerializedName("usb_product_id")
    public int usbProductID;

    @SerializedName("usb_address")
    public String usbAddress;

    public transient PrinterConnectionInfo printerState;

    /**
     * Transient, so settings are not part of the printer's JSON; the list stays null until
     * setKitchenPrinterOption creates it.
     */
    public transient List<SettingPrinter> settings;

    public transient boolean pendingSync = false;

    /** printerState, under the name the kitchen printer's presenter uses. */
    public PrinterConnectionInfo getDevicePrinter() {
        return printerState;
    }

    public void setDevicePrinter(PrinterConnectionInfo state) {
        printerState = state;
    }


    /**
     * Returns the value of the first setting whose field is the kitchen option id, and "1" when
     * settings is null, empty or has no such row.
     */
    public String getKitchenPrinterOption(){
        if (settings != null && !settings.isEmpty()) {
            for (SettingPrinter setting : settings) {
                if (setting.field == SettingPrinter.PrinterSettingField.KITCHEN_PRINTER_SETTING_OPTION.id) {
                    return setting.value;
                }
            }
        }

        return "1";
    }

    /**
     * Updates the first matching row in place and appends a new row, linked to this printer by
     * clientId, only when none exists, so two calls leave one row, not two.
     */
    public void setKitchenPrinterOption(String value){
        if (settings == null) {
            settings = new ArrayList<>();
        }
        for (SettingPrinter setting : settings) {
            if (setting.field == SettingPrinter.PrinterSettingField.KITCHEN_PRINTER_SETTING_OPTION.id) {
                setting.value = value;
                return;
            }
        }

        SettingPrinter setting = new SettingPrinter();
        setting.printerCid = clientId;
        setting.field = SettingPrinter.PrinterSettingField.KITCHEN_PRINTER_SETTING_OPTION.id;
        setting.value = value;
        settings.add(setting);
    }

    /** The kitchen option, under the name the kitchen printer screen uses. */
    public String getPrintingOption() {
        return getKitchenPrinterOption();
    }

    public void setPrintingOption(String value) {
        setKitchenPrinterOption(value);
    }

    /**
     * Maps paper widths 58 and 80 to size codes 1 and 2; other values are returned unchanged.
     */
    public static int normalizePaperSize(int paperSize){
        if( paperSize == 58){
            return 1;
        }else if( paperSize == 80){
            return 2;
        }else {
            return paperSize;
        }
    }

    /**
     * isNotPreviewMode applies the same mode-2 test to this printer's own mode.
     */
    public static boolean isSupportedMode(int printerMode) {
        if(printerMode == 2)  //mode 2 is not supported
            return false;
        else
            return true;
    }


    @Override
    public int compareTo(Printer another) {
        // Orders printers by addTime ascending, so a sort puts the earliest added first;
        // Long.compare avoids the overflow a subtraction could hit.
        return Long.compare(this.addTime, another.addTime);
    }

    public boolean isNotPreviewMode() {
        return mode != 2;
    }

    public boolean isIpConnection() {
        return connectProto == 2;
    }

    public boolean isKitchenPrinter() {
        return printerPurpose == 2;
    }

    public boolean isUsbConnection() {
        return connectProto == 1;
    }

    /**
     * True when the kitchen option is "2" or "3"; the default "1" from a missing setting gives
     * false. Each call scans the settings up to twice.
     */
    public boolean isKitchenCategory() {
        return getKitchenPrinterOption().contentEquals("3") || getKitchenPrinterOption().contentEquals("2");
    }

    public boolean isHighSpeed(){
        return (printerSpeedMode == 2);
    }

    public boolean isStarBrand(){
        return brand == 2;

    }

    public boolean isBluetoothConnection() {
        return connectProto == 3;
    }
}
