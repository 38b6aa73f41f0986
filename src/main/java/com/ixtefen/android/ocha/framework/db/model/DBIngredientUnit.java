/*
 * Plain holder for one ingredient-unit row: each private field has a getter and a setter, and
 * there is no other logic. The fields are declared in the order of the indexes in
 * DBIngredientUnitDao.Properties, from 0 for clientId up to 9 for unitType.
 */
package com.ixtefen.android.ocha.framework.db.model;

/**
 * The unit that an ingredient is counted in (table DBINGREDIENT_UNIT).
 */
public class DBIngredientUnit {
    private String clientId;
    private boolean enabled;
    private long serverId;
    private long updTime;
    private long addTime;
    private String clientData;
    /**
     * Holds an ingredient's clientId string, the same String value that DBIngredientDataDao uses
     * as its key.
     */
    private String ingredientCid;
    private String name;
    /**
     * A String rather than a number, so a caller has to parse it before doing any arithmetic with
     * it.
     */
    private String convertWeight;
    private int unitType;

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    /**
     * The getter is named isEnabled here, while DBIngredientData and DBItem use getEnabled.
     */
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

    public String getIngredientCid() {
        return ingredientCid;
    }

    public void setIngredientCid(String ingredientCid) {
        this.ingredientCid = ingredientCid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getConvertWeight() {
        return convertWeight;
    }

    public void setConvertWeight(String convertWeight) {
        this.convertWeight = convertWeight;
    }

    public int getUnitType() {
        return unitType;
    }

    public void setUnitType(int unitType) {
        this.unitType = unitType;
    }
}
