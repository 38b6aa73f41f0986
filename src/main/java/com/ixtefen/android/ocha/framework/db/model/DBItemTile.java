/*
 * Mutable holder for one DBITEM_TILE row: an item's tile name, image text, colour int and version
 * number. These sit beside the clientId, enabled, serverId, time and clientData fields that
 * DBItemPrinter also carries. Values pass in and out through setters and getters with no checks,
 * so unset strings read as null and unset numbers read as 0.
 */
package com.ixtefen.android.ocha.framework.db.model;

/**
 * The grid tile of an item: its name, colour and image (table DBITEM_TILE).
 */
public class DBItemTile {
    /**
     * This is the key column CLIENT_ID in DBItemTileDao.
     */
    private String clientId;
    private boolean enabled;
    private long serverId;
    private long updTime;
    private long addTime;
    private String clientData;
    /**
     * The item's client id, stored in ITEM_CID. Nothing in this class checks it against any item
     * row.
     */
    private String itemId;
    private String name;
    /**
     * The image is kept as a String, not as bytes, and this class neither encodes nor decodes it.
     */
    private String imageData;
    /**
     * Any int is accepted, and the value reads as 0 when it was never set. DBItemTileDao describes
     * this column as an Integer.
     */
    private int color;
    /**
     * No logic here changes this value, so it stays 0 unless a caller sets it.
     */
    private long version;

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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImageData() {
        return imageData;
    }

    public void setImageData(String imageData) {
        this.imageData = imageData;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public long getVersion() {
        return version;
    }

    public void setVersion(long version) {
        this.version = version;
    }
}
