/*
 * Holds one print-log row as plain mutable state: each field has one getter and one setter that
 * store and return the value unchanged, with no checks or derived values. A fresh instance starts
 * with null strings, zero numbers and dirty false, so a caller must set every column it means to
 * save.
 */
package app.db.entity;

/**
 * A record that a cart or order was printed (table DBPRINT_LOG).
 */
public class DbPrintLog {
    private String clientId;
    private long serverId;
    private String objectCid;
    private String objectRefCid;
    /**
     * objectType is a bare int that nothing here compares with objectCid or objectRefCid, so
     * keeping the three consistent is up to the caller.
     */
    private int objectType;
    private String printerId;
    private long printTime;
    /**
     * No method here adds to printingCount; a caller that records another print must read it, add
     * one and set it back.
     */
    private int printingCount;
    private boolean dirty;

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public long getServerId() {
        return serverId;
    }

    public void setServerId(long serverId) {
        this.serverId = serverId;
    }

    public String getObjectCid() {
        return objectCid;
    }

    public void setObjectCid(String objectCid) {
        this.objectCid = objectCid;
    }

    public String getObjectRefCid() {
        return objectRefCid;
    }

    public void setObjectRefCid(String objectRefCid) {
        this.objectRefCid = objectRefCid;
    }

    public int getObjectType() {
        return objectType;
    }

    public void setObjectType(int objectType) {
        this.objectType = objectType;
    }

    public String getPrinterId() {
        return printerId;
    }

    public void setPrinterId(String printerId) {
        this.printerId = printerId;
    }

    public long getPrintTime() {
        return printTime;
    }

    public void setPrintTime(long printTime) {
        this.printTime = printTime;
    }

    public int getPrintingCount() {
        return printingCount;
    }

    public void setPrintingCount(int printingCount) {
        this.printingCount = printingCount;
    }

    public boolean getDirty() {
        return dirty;
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

}
