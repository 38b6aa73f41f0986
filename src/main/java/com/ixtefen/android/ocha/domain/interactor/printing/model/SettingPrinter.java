/*
 * One key-value setting row for a printer, tied to it by printerCid; field holds a
 * PrinterSettingField id and value a string.
 */
package com.ixtefen.android.ocha.domain.interactor.printing.model;

import com.google.gson.annotations.SerializedName;

import base.SyncEntity;

public class SettingPrinter extends SyncEntity {
    @SerializedName("printer_cid")
    public String printerCid;

    @SerializedName("field")
    public int field;

    @SerializedName("value")
    public String value;

    /**
     * Printer finds the kitchen option row by comparing setting.field with
     * KITCHEN_PRINTER_SETTING_OPTION's id.
     */
    public enum PrinterSettingField {
        PRINTER_SETTING_FIELD_NA(0),
        KITCHEN_PRINTER_SETTING_OPTION(1);

        public final int id;

        PrinterSettingField(int id) {
            this.id = id;
        }
    }
}
