/*
 * Maps CartItemPrice entities to DBCART_ITEM_PRICE through EntityDao, with a String key, using 13
 * column descriptors with ordinals 0 to 12. Each row carries a CART_ITEM_ID and an ITEM_PRICE_ID
 * next to its own NAME and PRICE. The class adds nothing beyond the inherited DAO methods.
 */
package com.ixtefen.android.ocha.framework.db.model;

import app.db.entity.CartItemPrice;
import app.db.entity.DaoSession;
import dao.EntityDao;
import org.greenrobot.greendao.internal.DaoConfig;
import dao.CartItemPropertyList;

/**
 * DAO of DBCART_ITEM_PRICE rows (CartItemPrice).
 */
public class DBCartItemPriceDao extends EntityDao<CartItemPrice, String> {
    public static final String TABLENAME = "DBCART_ITEM_PRICE";

    public static class Properties {
        /**
         * Only ClientId is flagged true, and it is a String like the DAO's key.
         */
        public static final CartItemPropertyList ClientId = new CartItemPropertyList(0, String.class, "clientId", true, "CLIENT_ID");
        public static final CartItemPropertyList ServerId = new CartItemPropertyList(1, Long.class, "serverId", false, "SERVER_ID");
        public static final CartItemPropertyList ClientData = new CartItemPropertyList(2, String.class, "clientData", false, "CLIENT_DATA");
        public static final CartItemPropertyList Enabled = new CartItemPropertyList(3, Boolean.class, "enabled", false, "ENABLED");
        public static final CartItemPropertyList UpdateTime = new CartItemPropertyList(4, Long.class, "updateTime", false, "UPDATE_TIME");
        public static final CartItemPropertyList AddTime = new CartItemPropertyList(5, Long.class, "addTime", false, "ADD_TIME");
        public static final CartItemPropertyList Pending = new CartItemPropertyList(6, Boolean.class, "dirty", false, "DIRTY");
        /**
         * The CartItemCid constant uses the column CART_ITEM_ID; the Cid suffix of the constant
         * does not appear in the column name.
         */
        public static final CartItemPropertyList CartItemCid = new CartItemPropertyList(7, String.class, "cartItemId", false, "CART_ITEM_ID");
        public static final CartItemPropertyList ItemPriceId = new CartItemPropertyList(8, String.class, "itemPriceId", false, "ITEM_PRICE_ID");
        public static final CartItemPropertyList Name = new CartItemPropertyList(9, String.class, "name", false, "NAME");
        /**
         * PRICE is a String, like VALUE and AMOUNT in the other tables, so it must be parsed
         * before any calculation.
         */
        public static final CartItemPropertyList Price = new CartItemPropertyList(10, String.class, "price", false, "PRICE");
        public static final CartItemPropertyList Uid = new CartItemPropertyList(11, Long.class, "uid", false, "UID");
        public static final CartItemPropertyList DeviceId = new CartItemPropertyList(12, Long.class, "deviceId", false, "DEVICE_ID");
    }

    /**
     * Passes the DaoConfig and DaoSession to EntityDao unchanged.
     */
    public DBCartItemPriceDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }
}
