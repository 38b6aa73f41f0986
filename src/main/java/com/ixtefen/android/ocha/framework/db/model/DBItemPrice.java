package com.ixtefen.android.ocha.framework.db.model;

/**
 * A price of a menu item (table DBITEM_PRICE).
 */
public class DBItemPrice {
    private String clientId;
    private String itemClientId;
    private String name;
    private String price;
    private boolean enabled;

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getItemClientId() {
        return itemClientId;
    }

    public void setItemClientId(String itemClientId) {
        this.itemClientId = itemClientId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

}
