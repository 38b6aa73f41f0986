/*
 * Holds one menu item row plus five related lists that load on demand: prices, tiles, printers,
 * ingredients and modifier sets. Each list getter checks its cached field. When that field is
 * null, it runs the private related helper, which filters the related table by a key column equal
 * to this item's clientId, using the session set by __setDaoSession. The getters and reset all
 * lock the instance, so a reset never lands inside a load, and reset clears all five caches at
 * once.
 */
package com.ixtefen.android.ocha.framework.db.model;

import java.util.List;

import org.greenrobot.greendao.DaoException;

import app.db.entity.DaoSession;
import app.db.entity.ItemIngredientEntity;

/**
 * An item of the menu (table DBITEM).
 */
public class DBItem {
    private String clientId;
    private long serverId;
    private String name;
    private String category;
    private int nodeType;
    private String stockUnitId;
    private boolean enabled;
    private int sortKey;
    private long updTime;
    private long addTime;
    private String clientData;
    private int stockType;
    private String description;
    private int deliveryType;
    /**
     * This field and the five lists are transient, so Java serialization drops them. After
     * deserialization, every list getter throws until a session is set again.
     */
    private transient DaoSession daoSession;
    private transient List<DBItemPrice> prices;
    private transient List<DBItemTile> tiles;
    private transient List<DBItemPrinter> printers;
    private transient List<ItemIngredientEntity> ingredients;
    private transient List<DBItemModSet> modSets;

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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public int getNodeType() {
        return nodeType;
    }

    public void setNodeType(int nodeType) {
        this.nodeType = nodeType;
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

    public int getStockType() {
        return stockType;
    }

    public void setStockType(int stockType) {
        this.stockType = stockType;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getDeliveryType() {
        return deliveryType;
    }

    public void setDeliveryType(int deliveryType) {
        this.deliveryType = deliveryType;
    }

    /**
     * Has to be called before the first getter that loads anything. A relation that is already
     * loaded keeps working without it.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }

    /** Drops the loaded relations, so that they load again. */
    public synchronized void reset() {
        prices = null;
        tiles = null;
        printers = null;
        ingredients = null;
        modSets = null;
    }

    /**
     * Only reached from the synchronized getters, so it runs under the instance lock even though
     * it is not synchronized itself. It throws when no session is set, before any query is built.
     */
    private <T> List<T> related(Class<T> type, org.greenrobot.greendao.Property itemKey) {
        if (daoSession == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Matches on clientId, never on serverId, and returns every matching row; no limit or
        // ordering is added here.
        return daoSession.a(type).where(itemKey.eq(clientId)).list();
    }

    /** The item's prices, loaded once until reset. */
    public synchronized List<DBItemPrice> getPrices() {
        // A null field means the list is not loaded yet. Any non-null list, including an empty
        // one, is returned on later calls until reset, and callers all get that same list object.
        if (prices == null) {
            prices = related(DBItemPrice.class, DBItemPriceDao.Properties.ItemClientId);
        }
        return prices;
    }

    public synchronized List<DBItemTile> getTiles() {
        if (tiles == null) {
            // Tiles and printers filter on ItemId, prices and mod sets on ItemClientId, and
            // ingredients on ItemCid. In each case the column is compared with this item's
            // clientId.
            tiles = related(DBItemTile.class, DBItemTileDao.Properties.ItemId);
        }
        return tiles;
    }

    public synchronized List<DBItemPrinter> getPrinters() {
        if (printers == null) {
            printers = related(DBItemPrinter.class, DBItemPrinterDao.Properties.ItemId);
        }
        return printers;
    }

    public synchronized List<ItemIngredientEntity> getIngredients() {
        if (ingredients == null) {
            ingredients = related(ItemIngredientEntity.class, DBItemIngredientDataDao.Properties.ItemCid);
        }
        return ingredients;
    }

    public synchronized List<DBItemModSet> getModSets() {
        if (modSets == null) {
            // DBItemModSetDao maps ItemClientId to ITEM_CID, which holds the parent item's
            // clientId.
            modSets = related(DBItemModSet.class, DBItemModSetDao.Properties.ItemClientId);
        }
        return modSets;
    }
}
