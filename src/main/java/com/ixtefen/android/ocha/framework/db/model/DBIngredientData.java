/*
 * Holds one ingredient row's fields with plain accessors, plus a lazily loaded link to its stock
 * row. getStock uses the session given through __setDaoSession to look that row up by this
 * ingredient's clientId and then caches it; reset clears the cache. Both lock the instance, so a
 * reset cannot land in the middle of a load. The field order matches the indexes 0 to 13 in
 * DBIngredientDataDao.Properties.
 */
package com.ixtefen.android.ocha.framework.db.model;

import org.greenrobot.greendao.DaoException;

import app.db.entity.DaoSession;
import app.db.entity.IngredientStockEntity;

/**
 * An ingredient of the shop (table DBINGREDIENT_DATA).
 */
public class DBIngredientData {
    private String clientId;
    private String name;
    private String stockUnitId;
    private boolean enabled;
    private int sortKey;
    private long serverId;
    private long updTime;
    private long addTime;
    private String clientData;
    private String description;
    private boolean active;
    private String itemCid;
    private String objectCid;
    private int objectType;
    /**
     * Transient, as is stock, so Java serialization drops both. A deserialized copy has neither a
     * session nor a cached row, and getStock throws until __setDaoSession is called again.
     */
    private transient DaoSession daoSession;
    private transient IngredientStockEntity stock;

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

    public String getStockUnitId() {
        return stockUnitId;
    }

    public void setStockUnitId(String stockUnitId) {
        this.stockUnitId = stockUnitId;
    }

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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public String getItemCid() {
        return itemCid;
    }

    public void setItemCid(String itemCid) {
        this.itemCid = itemCid;
    }

    public String getObjectCid() {
        return objectCid;
    }

    public void setObjectCid(String objectCid) {
        this.objectCid = objectCid;
    }

    public int getObjectType() {
        return objectType;
    }

    public void setObjectType(int objectType) {
        this.objectType = objectType;
    }

    /**
     * Must run before the first getStock call that has to load. Without it that call throws
     * DaoException.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }

    /** Drops the loaded stock row, so the next getStock reads it again. */
    public synchronized void reset() {
        stock = null;
    }

    /** The ingredient's stock row, or null; loaded once until reset. */
    public synchronized IngredientStockEntity getStock() {
        // A null result is not remembered: while the lookup keeps returning null, every call
        // repeats it.
        if (stock == null) {
            // The session is checked only when a load is needed, so a row that is already cached
            // is still returned after the session is gone.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // Matches stock rows whose IngredientCid equals this clientId, not serverId. limit(1)
            // asks for a single row even when several rows share the ingredient.
            stock = daoSession.a(IngredientStockEntity.class)
                    .where(DBIngredientStockDataDao.Properties.IngredientCid.eq(clientId)).limit(1).unique();
        }
        return stock;
    }
}
