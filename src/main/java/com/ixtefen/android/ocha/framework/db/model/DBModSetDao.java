/*
 * Maps DBModSet objects onto the DBMOD_SET table for EntityDao, keyed by a String. Twelve
 * descriptors, with ordinals 0 to 11, follow DBModSet's field order. The constructor passes its
 * config and session to the superclass and adds no state.
 */
package com.ixtefen.android.ocha.framework.db.model;

import app.db.entity.DaoSession;
import dao.CartItemPropertyList;
import dao.EntityDao;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO of DBMOD_SET rows (DBModSet).
 */
public class DBModSetDao extends EntityDao<DBModSet, String> {
    public static final String TABLENAME = "DBMOD_SET";

    public static class Properties {
        /**
         * This is the only entry flagged true, and its String type matches the DAO key type.
         */
        public static final CartItemPropertyList ClientId = new CartItemPropertyList(0, String.class, "clientId", true, "CLIENT_ID");
        public static final CartItemPropertyList Enabled = new CartItemPropertyList(1, Boolean.class, "enabled", false, "ENABLED");
        public static final CartItemPropertyList ServerId = new CartItemPropertyList(2, Long.class, "serverId", false, "SERVER_ID");
        public static final CartItemPropertyList UpdTime = new CartItemPropertyList(3, Long.class, "updTime", false, "UPD_TIME");
        public static final CartItemPropertyList AddTime = new CartItemPropertyList(4, Long.class, "addTime", false, "ADD_TIME");
        public static final CartItemPropertyList ClientData = new CartItemPropertyList(5, String.class, "clientData", false, "CLIENT_DATA");
        public static final CartItemPropertyList Name = new CartItemPropertyList(6, String.class, "name", false, "NAME");
        /**
         * Declared as Boolean.class over the primitive boolean field allowMultipleQuantity.
         */
        public static final CartItemPropertyList AllowMultipleQuantity = new CartItemPropertyList(7, Boolean.class, "allowMultipleQuantity", false, "ALLOW_MULTIPLE_QUANTITY");
        /**
         * MaxQuantity comes before MinQuantity at ordinals 8 and 9, matching the field order in
         * DBModSet.
         */
        public static final CartItemPropertyList MaxQuantity = new CartItemPropertyList(8, Integer.class, "maxQuantity", false, "MAX_QUANTITY");
        public static final CartItemPropertyList MinQuantity = new CartItemPropertyList(9, Integer.class, "minQuantity", false, "MIN_QUANTITY");
        public static final CartItemPropertyList Sequence = new CartItemPropertyList(10, Integer.class, "sequence", false, "SEQUENCE");
        /**
         * StockType is the last column, at ordinal 11, so a new column would follow at 12.
         */
        public static final CartItemPropertyList StockType = new CartItemPropertyList(11, Integer.class, "stockType", false, "STOCK_TYPE");
    }

    /**
     * Forwards both arguments unchanged.
     */
    public DBModSetDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }
}
