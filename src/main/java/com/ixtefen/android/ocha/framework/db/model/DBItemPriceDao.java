/*
 * Describes how DBItemPrice objects map onto the DBITEM_PRICE table for the EntityDao base, with a
 * String key. The table name and fourteen column descriptors are static constants. The class keeps
 * no state of its own, and its constructor passes the DaoConfig and DaoSession straight to the
 * superclass.
 */
package com.ixtefen.android.ocha.framework.db.model;

import app.db.entity.DaoSession;
import dao.EntityDao;
import org.greenrobot.greendao.internal.DaoConfig;
import dao.CartItemPropertyList;

/**
 * DAO of DBITEM_PRICE rows (DBItemPrice).
 */
public class DBItemPriceDao extends EntityDao<DBItemPrice, String> {
    public static final String TABLENAME = "DBITEM_PRICE";

    /**
     * Each descriptor takes an ordinal, a value type, the Java property name, a boolean and the
     * column name. Ordinals run from 0 to 13 in declaration order with no gaps, so a new column
     * would take ordinal 14.
     */
    public static class Properties {
        /**
         * ClientId is the only descriptor whose boolean argument is true, and its String type
         * matches the second type argument of EntityDao.
         */
        public static final CartItemPropertyList ClientId = new CartItemPropertyList(0, String.class, "clientId", true, "CLIENT_ID");
        public static final CartItemPropertyList ItemClientId = new CartItemPropertyList(1, String.class, "itemClientId", false, "ITEM_CLIENT_ID");
        public static final CartItemPropertyList Name = new CartItemPropertyList(2, String.class, "name", false, "NAME");
        /**
         * Price is declared String.class, so the column holds text and nothing here checks that it
         * is numeric.
         */
        public static final CartItemPropertyList Price = new CartItemPropertyList(3, String.class, "price", false, "PRICE");
        public static final CartItemPropertyList Enabled = new CartItemPropertyList(4, Boolean.class, "enabled", false, "ENABLED");
        public static final CartItemPropertyList ServerId = new CartItemPropertyList(5, Long.class, "serverId", false, "SERVER_ID");
        public static final CartItemPropertyList UpdTime = new CartItemPropertyList(6, Long.class, "updTime", false, "UPD_TIME");
        public static final CartItemPropertyList AddTime = new CartItemPropertyList(7, Long.class, "addTime", false, "ADD_TIME");
        public static final CartItemPropertyList ClientData = new CartItemPropertyList(8, String.class, "clientData", false, "CLIENT_DATA");
        public static final CartItemPropertyList Sequence = new CartItemPropertyList(9, Integer.class, "sequence", false, "SEQUENCE");
        public static final CartItemPropertyList PriceType = new CartItemPropertyList(10, Integer.class, "priceType", false, "PRICE_TYPE");
        public static final CartItemPropertyList NextAcceptChange = new CartItemPropertyList(11, Long.class, "nextAcceptChange", false, "NEXT_ACCEPT_CHANGE");
        public static final CartItemPropertyList PendingDeliveryPriceChange = new CartItemPropertyList(12, Boolean.class, "pendingDeliveryPriceChange", false, "PENDING_DELIVERY_PRICE_CHANGE");
        /**
         * The property active is stored in the column IS_ACTIVE, not ACTIVE, so SQL written by
         * hand must use that column name.
         */
        public static final CartItemPropertyList Active = new CartItemPropertyList(13, Boolean.class, "active", false, "IS_ACTIVE");
    }

    /**
     * Both arguments reach EntityDao unchanged.
     */
    public DBItemPriceDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }
}
