/*
 * Maps DBStockUnit beans to the DBSTOCK_UNIT table through EntityDao, keyed by the String
 * clientId. Properties gives ten columns at indices 0 to 9, in the same order as the fields of
 * DBStockUnit. The constructor only forwards its arguments.
 */
package com.ixtefen.android.ocha.framework.db.model;

import app.db.entity.DaoSession;
import dao.EntityDao;
import org.greenrobot.greendao.internal.DaoConfig;
import dao.CartItemPropertyList;

/**
 * DAO of DBSTOCK_UNIT rows (DBStockUnit).
 */
public class DBStockUnitDao extends EntityDao<DBStockUnit, String> {
    public static final String TABLENAME = "DBSTOCK_UNIT";

    public static class Properties {
        /**
         * The key flag is true here alone, matching the String key type passed to EntityDao and
         * the String clientId field of the bean.
         */
        public static final CartItemPropertyList ClientId = new CartItemPropertyList(0, String.class, "clientId", true, "CLIENT_ID");
        public static final CartItemPropertyList Name = new CartItemPropertyList(1, String.class, "name", false, "NAME");
        /**
         * Enabled, SortKey and the Long columns below use wrapper types, while DBStockUnit holds
         * boolean, int and long primitives for the same fields.
         */
        public static final CartItemPropertyList Enabled = new CartItemPropertyList(2, Boolean.class, "enabled", false, "ENABLED");
        public static final CartItemPropertyList SortKey = new CartItemPropertyList(3, Integer.class, "sortKey", false, "SORT_KEY");
        public static final CartItemPropertyList ServerId = new CartItemPropertyList(4, Long.class, "serverId", false, "SERVER_ID");
        public static final CartItemPropertyList UpdTime = new CartItemPropertyList(5, Long.class, "updTime", false, "UPD_TIME");
        public static final CartItemPropertyList AddTime = new CartItemPropertyList(6, Long.class, "addTime", false, "ADD_TIME");
        public static final CartItemPropertyList ClientData = new CartItemPropertyList(7, String.class, "clientData", false, "CLIENT_DATA");
        /**
         * IngredientUsage and ItemUsage are columns 8 and 9, matching the last two fields of
         * DBStockUnit.
         */
        public static final CartItemPropertyList IngredientUsage = new CartItemPropertyList(8, Long.class, "ingredientUsage", false, "INGREDIENT_USAGE");
        public static final CartItemPropertyList ItemUsage = new CartItemPropertyList(9, Long.class, "itemUsage", false, "ITEM_USAGE");
    }

    public DBStockUnitDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }
}
