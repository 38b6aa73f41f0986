/*
 * Mutable holder for one DBMOD_SET row: a modifier set's name, quantity limits, sequence and stock
 * type. These sit beside the clientId, enabled, serverId, time and clientData fields that
 * DBModOption also carries. It enforces nothing, and every setter stores its argument as given.
 */
package com.ixtefen.android.ocha.framework.db.model;

/**
 * A modifier set of the menu (table DBMOD_SET).
 */
public class DBModSet {
    private String clientId;
    private boolean enabled;
    private long serverId;
    private long updTime;
    private long addTime;
    private String clientData;
    private String name;
    /**
     * This is a primitive flag that reads false when never set. No code here ties it to the
     * quantity limits.
     */
    private boolean allowMultipleQuantity;
    /**
     * maxQuantity and minQuantity are independent ints that both read 0 until set. Nothing here
     * keeps minQuantity at or below maxQuantity or rejects negative values.
     */
    private int maxQuantity;
    private int minQuantity;
    /**
     * The sequence is stored as given, and this class does no ordering by it.
     */
    private int sequence;
    /**
     * A bare int with no named values or checks in this class; it reads 0 until set.
     */
    private int stockType;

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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isAllowMultipleQuantity() {
        return allowMultipleQuantity;
    }

    public void setAllowMultipleQuantity(boolean allowMultipleQuantity) {
        this.allowMultipleQuantity = allowMultipleQuantity;
    }

    public int getMaxQuantity() {
        return maxQuantity;
    }

    public void setMaxQuantity(int maxQuantity) {
        this.maxQuantity = maxQuantity;
    }

    public int getMinQuantity() {
        return minQuantity;
    }

    public void setMinQuantity(int minQuantity) {
        this.minQuantity = minQuantity;
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public int getStockType() {
        return stockType;
    }

    public void setStockType(int stockType) {
        this.stockType = stockType;
    }
}
