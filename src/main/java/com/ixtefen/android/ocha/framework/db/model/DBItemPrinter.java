/*
 * Plain mutable record of one DBITEM_PRINTER row that pairs an item id with a printer id, read and
 * written only through its getters and setters. It does no validation: strings stay null and the
 * primitive flag and times stay false and 0 until they are set.
 */
package com.ixtefen.android.ocha.framework.db.model;

/**
 * The kitchen printer that an item prints on (table DBITEM_PRINTER).
 */
public class DBItemPrinter {
    private String clientId;
    /**
     * This field is primitive, so an unset value reads as false, while DBItemPrinterDao describes
     * the column as a boxed Boolean.
     */
    private boolean enabled;
    private long serverId;
    private long updTime;
    private long addTime;
    private String clientData;
    /**
     * Stored in the column ITEM_CID. It is a bare string, so nothing here checks that it names an
     * existing item.
     */
    private String itemId;
    /**
     * Stored in the column PRINTER_CID. Like itemId, it is a plain string with no lookup, and it
     * may be null.
     */
    private String printerId;

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public long getServerId() {
        return serverId;
    }

    public void setServerId(long serverId) {
        this.serverId = serverId;
    }

    public long getUpdTime() {
        return updTime;
    }

    public void setUpdTime(long updTime) {
        this.updTime = updTime;
    }

    public long getAddTime() {
        return addTime;
    }

    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }

    public String getClientData() {
        return clientData;
    }

    public void setClientData(String clientData) {
        this.clientData = clientData;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getPrinterId() {
        return printerId;
    }

    public void setPrinterId(String printerId) {
        this.printerId = printerId;
    }
}
