/*
 * Holds one row of the DBSTOCK_UNIT table as a plain bean with a getter and a setter for each
 * field and no other logic. Its ten fields are declared in the same order as indices 0 to 9 in
 * DBStockUnitDao.Properties, and clientId is the String key.
 */
package com.ixtefen.android.ocha.framework.db.model;

/**
 * A unit that stock is counted in (table DBSTOCK_UNIT).
 */
public class DBStockUnit {
    /**
     * The key that DBStockUnitDao reads. Like name and clientData, it stays null until its setter
     * is called.
     */
    private String clientId;
    private String name;
    /**
     * The DAO declares this field and the numeric fields below with wrapper types, but here they
     * are primitives, so an unset value reads as false or 0, never null.
     */
    private boolean enabled;
    private int sortKey;
    private long serverId;
    private long updTime;
    private long addTime;
    private String clientData;
    /**
     * ingredientUsage and itemUsage map to DAO indices 8 and 9, the last two columns, and both
     * start at 0.
     */
    private long ingredientUsage;
    private long itemUsage;

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The getter is named getEnabled rather than isEnabled, following the property name enabled
     * used in DBStockUnitDao.
     */
    public boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public int getSortKey() {
        return sortKey;
    }

    public void setSortKey(int sortKey) {
        this.sortKey = sortKey;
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

    public long getIngredientUsage() {
        return ingredientUsage;
    }

    public void setIngredientUsage(long ingredientUsage) {
        this.ingredientUsage = ingredientUsage;
    }

    public long getItemUsage() {
        return itemUsage;
    }

    public void setItemUsage(long itemUsage) {
        this.itemUsage = itemUsage;
    }
}
