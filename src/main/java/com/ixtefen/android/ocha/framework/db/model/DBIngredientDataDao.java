/*
 * Describes the DBINGREDIENT_DATA table for DBIngredientData objects keyed by String. Properties
 * lists all fourteen fields as indexes 0 to 13, in the same order as the entity's fields. Through
 * ShortNames it also carries single-letter aliases for three of those fields. The constructor only
 * forwards its arguments to EntityDao.
 */
package com.ixtefen.android.ocha.framework.db.model;

import app.db.entity.DaoSession;
import dao.EntityDao;
import org.greenrobot.greendao.internal.DaoConfig;
import dao.CartItemPropertyList;

/**
 * DAO of DBINGREDIENT_DATA rows (DBIngredientData).
 */
public class DBIngredientDataDao extends EntityDao<DBIngredientData, String> {
    public static final String TABLENAME = "DBINGREDIENT_DATA";

    /**
     * Because Properties implements ShortNames, the aliases b, c and i can also be read as
     * Properties.b, Properties.c and Properties.i.
     */
    public static class Properties implements ShortNames {
        public static final CartItemPropertyList ClientId = new CartItemPropertyList(0, String.class, "clientId", true, "CLIENT_ID");
        public static final CartItemPropertyList Name = new CartItemPropertyList(1, String.class, "name", false, "NAME");
        public static final CartItemPropertyList StockUnitId = new CartItemPropertyList(2, String.class, "stockUnitId", false, "STOCK_UNIT_ID");
        public static final CartItemPropertyList Enabled = new CartItemPropertyList(3, Boolean.class, "enabled", false, "ENABLED");
        public static final CartItemPropertyList SortKey = new CartItemPropertyList(4, Integer.class, "sortKey", false, "SORT_KEY");
        public static final CartItemPropertyList ServerId = new CartItemPropertyList(5, Long.class, "serverId", false, "SERVER_ID");
        public static final CartItemPropertyList UpdTime = new CartItemPropertyList(6, Long.class, "updTime", false, "UPD_TIME");
        public static final CartItemPropertyList AddTime = new CartItemPropertyList(7, Long.class, "addTime", false, "ADD_TIME");
        public static final CartItemPropertyList ClientData = new CartItemPropertyList(8, String.class, "clientData", false, "CLIENT_DATA");
        public static final CartItemPropertyList Description = new CartItemPropertyList(9, String.class, "description", false, "DESCRIPTION");
        /**
         * Field active maps to IS_ACTIVE. Every other name here is the field name split at its
         * capitals and upper-cased, as with stockUnitId and STOCK_UNIT_ID.
         */
        public static final CartItemPropertyList Active = new CartItemPropertyList(10, Boolean.class, "active", false, "IS_ACTIVE");
        public static final CartItemPropertyList ItemCid = new CartItemPropertyList(11, String.class, "itemCid", false, "ITEM_CID");
        public static final CartItemPropertyList ObjectCid = new CartItemPropertyList(12, String.class, "objectCid", false, "OBJECT_CID");
        public static final CartItemPropertyList ObjectType = new CartItemPropertyList(13, Integer.class, "objectType", false, "OBJECT_TYPE");
    }

    /** Other names that the queries use for some of the columns. */
    public interface ShortNames {
        /**
         * Each alias holds the very same object as the constant it names: b is ClientId, c is
         * SortKey and i is Enabled. Properties never reads these aliases while it initializes, so
         * none of them can pick up null.
         */
        CartItemPropertyList b = Properties.ClientId;
        CartItemPropertyList c = Properties.SortKey;
        CartItemPropertyList i = Properties.Enabled;
    }

    public DBIngredientDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }
}
