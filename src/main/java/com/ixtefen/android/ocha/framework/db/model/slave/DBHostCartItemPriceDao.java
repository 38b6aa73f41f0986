/*
 * Describes the columns of the host cart item price table for a DAO over CartItemPriceRow keyed by
 * String, as fourteen CartItemPropertyList constants in Properties with indexes 0 to 13. The first
 * eight columns repeat the layout of the extra-fee, member and order tables. The constructor hands
 * the greenDAO config and session straight to EntityDao.
 */
package com.ixtefen.android.ocha.framework.db.model.slave;

import app.db.entity.DaoSession;
import cartdb.CartItemPriceRow;
import dao.EntityDao;
import org.greenrobot.greendao.internal.DaoConfig;
import dao.CartItemPropertyList;

/**
 * DAO of the host cart item prices (CartItemPriceRow).
 */
public class DBHostCartItemPriceDao extends EntityDao<CartItemPriceRow, String> {
    public static final String TABLENAME = "DBHOST_CART_ITEM_PRICE";

    public static class Properties {
        /**
         * Index 0, and the only entry given true as the fourth argument; it is a String like the
         * DAO key.
         */
        public static final CartItemPropertyList ClientId = new CartItemPropertyList(0, String.class, "clientId", true, "CLIENT_ID");
        public static final CartItemPropertyList HostId = new CartItemPropertyList(1, Long.class, "hostId", false, "HOST_ID");
        public static final CartItemPropertyList ServerId = new CartItemPropertyList(2, Long.class, "serverId", false, "SERVER_ID");
        public static final CartItemPropertyList ClientData = new CartItemPropertyList(3, String.class, "clientData", false, "CLIENT_DATA");
        public static final CartItemPropertyList Enabled = new CartItemPropertyList(4, Boolean.class, "enabled", false, "ENABLED");
        public static final CartItemPropertyList UpdateTime = new CartItemPropertyList(5, Long.class, "updateTime", false, "UPDATE_TIME");
        public static final CartItemPropertyList AddTime = new CartItemPropertyList(6, Long.class, "addTime", false, "ADD_TIME");
        public static final CartItemPropertyList Dirty = new CartItemPropertyList(7, Boolean.class, "dirty", false, "DIRTY");
        /**
         * The constant CartItemUuid uses the field name cartItemId and the column CART_ITEM_ID, so
         * lookups must use those strings and not the constant's name.
         */
        public static final CartItemPropertyList CartItemUuid = new CartItemPropertyList(8, String.class, "cartItemId", false, "CART_ITEM_ID");
        public static final CartItemPropertyList ItemPriceId = new CartItemPropertyList(9, String.class, "itemPriceId", false, "ITEM_PRICE_ID");
        public static final CartItemPropertyList Name = new CartItemPropertyList(10, String.class, "name", false, "NAME");
        /**
         * The price is declared as a String, not as a numeric type.
         */
        public static final CartItemPropertyList Price = new CartItemPropertyList(11, String.class, "price", false, "PRICE");
        public static final CartItemPropertyList Uid = new CartItemPropertyList(12, Long.class, "uid", false, "UID");
        public static final CartItemPropertyList DeviceId = new CartItemPropertyList(13, Long.class, "deviceId", false, "DEVICE_ID");
    }

    public DBHostCartItemPriceDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }
}
