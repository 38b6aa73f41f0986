/*
 * Maps CartDiscountRow objects to the DBHOST_CART_DISCOUNT table through EntityDao, keyed by the
 * String clientId. Properties lists sixteen columns at indices 0 to 15. The first eight repeat the
 * names and indices of DBHostCartDao, and the constructor only forwards its arguments.
 */
package com.ixtefen.android.ocha.framework.db.model.slave;

import app.db.entity.DaoSession;
import cartdb.CartDiscountRow;
import dao.EntityDao;
import org.greenrobot.greendao.internal.DaoConfig;
import dao.CartItemPropertyList;

/**
 * DAO of the host cart discounts (CartDiscountRow).
 */
public class DBHostCartDiscountDao extends EntityDao<CartDiscountRow, String> {
    public static final String TABLENAME = "DBHOST_CART_DISCOUNT";

    public static class Properties {
        public static final CartItemPropertyList ClientId = new CartItemPropertyList(0, String.class, "clientId", true, "CLIENT_ID");
        /**
         * HostId is a Long column, just as in DBHostCartDao, and it is not part of the key.
         */
        public static final CartItemPropertyList HostId = new CartItemPropertyList(1, Long.class, "hostId", false, "HOST_ID");
        public static final CartItemPropertyList ServerId = new CartItemPropertyList(2, Long.class, "serverId", false, "SERVER_ID");
        public static final CartItemPropertyList ClientData = new CartItemPropertyList(3, String.class, "clientData", false, "CLIENT_DATA");
        public static final CartItemPropertyList Enabled = new CartItemPropertyList(4, Boolean.class, "enabled", false, "ENABLED");
        public static final CartItemPropertyList UpdateTime = new CartItemPropertyList(5, Long.class, "updateTime", false, "UPDATE_TIME");
        public static final CartItemPropertyList AddTime = new CartItemPropertyList(6, Long.class, "addTime", false, "ADD_TIME");
        public static final CartItemPropertyList Dirty = new CartItemPropertyList(7, Boolean.class, "dirty", false, "DIRTY");
        /**
         * The constant CartCid maps to the property cartId and the column CART_ID, so queries and
         * raw SQL have to use those names, not cartCid.
         */
        public static final CartItemPropertyList CartCid = new CartItemPropertyList(8, String.class, "cartId", false, "CART_ID");
        /**
         * DiscountId is a String column with a false key flag, so a discount shared by several
         * rows is matched through queries.
         */
        public static final CartItemPropertyList DiscountId = new CartItemPropertyList(9, String.class, "discountId", false, "DISCOUNT_ID");
        public static final CartItemPropertyList Name = new CartItemPropertyList(10, String.class, "name", false, "NAME");
        /**
         * Value is a String, so the discount amount is stored and read back as text.
         */
        public static final CartItemPropertyList Value = new CartItemPropertyList(11, String.class, "value", false, "VALUE");
        /**
         * DiscountType and Quantity are the Integer columns of this table.
         */
        public static final CartItemPropertyList DiscountType = new CartItemPropertyList(12, Integer.class, "discountType", false, "DISCOUNT_TYPE");
        public static final CartItemPropertyList Quantity = new CartItemPropertyList(13, Integer.class, "quantity", false, "QUANTITY");
        public static final CartItemPropertyList Uid = new CartItemPropertyList(14, Long.class, "uid", false, "UID");
        public static final CartItemPropertyList DeviceId = new CartItemPropertyList(15, Long.class, "deviceId", false, "DEVICE_ID");
    }

    /**
     * Forwards both arguments unchanged to EntityDao; this DAO keeps no state of its own.
     */
    public DBHostCartDiscountDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }
}
