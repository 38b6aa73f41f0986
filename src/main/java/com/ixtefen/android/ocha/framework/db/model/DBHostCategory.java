package com.ixtefen.android.ocha.framework.db.model;

/**
 * A category that host cart items point to (table DBHOST_CATEGORY).
 */
public class DBHostCategory {
    private String clientId;
    private String name;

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

}
