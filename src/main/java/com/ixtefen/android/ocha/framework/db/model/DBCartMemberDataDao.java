/*
 * Maps CartMemberData entities to DBCART_MEMBER_DATA through EntityDao, with a String key, using
 * 14 column descriptors with ordinals 0 to 13. loadByKey is the only method added, and it forwards
 * straight to the inherited load. A caller therefore fetches one row by the DAO key, not by cart.
 */
package com.ixtefen.android.ocha.framework.db.model;

import app.db.entity.CartMemberData;
import app.db.entity.DaoSession;
import dao.EntityDao;
import org.greenrobot.greendao.internal.DaoConfig;
import dao.CartItemPropertyList;

/**
 * DAO of DBCART_MEMBER_DATA rows (CartMemberData).
 */
public class DBCartMemberDataDao extends EntityDao<CartMemberData, String> {
    public static final String TABLENAME = "DBCART_MEMBER_DATA";

    public static class Properties {
        /**
         * ClientId is the one descriptor flagged true, matching the String key type.
         */
        public static final CartItemPropertyList ClientId = new CartItemPropertyList(0, String.class, "clientId", true, "CLIENT_ID");
        public static final CartItemPropertyList ServerId = new CartItemPropertyList(1, Long.class, "serverId", false, "SERVER_ID");
        public static final CartItemPropertyList ClientData = new CartItemPropertyList(2, String.class, "clientData", false, "CLIENT_DATA");
        public static final CartItemPropertyList Enabled = new CartItemPropertyList(3, Boolean.class, "enabled", false, "ENABLED");
        public static final CartItemPropertyList UpdateTime = new CartItemPropertyList(4, Long.class, "updateTime", false, "UPDATE_TIME");
        public static final CartItemPropertyList AddTime = new CartItemPropertyList(5, Long.class, "addTime", false, "ADD_TIME");
        public static final CartItemPropertyList Pending = new CartItemPropertyList(6, Boolean.class, "dirty", false, "DIRTY");
        public static final CartItemPropertyList Uid = new CartItemPropertyList(7, Long.class, "uid", false, "UID");
        public static final CartItemPropertyList MemberId = new CartItemPropertyList(8, Long.class, "memberId", false, "MEMBER_ID");
        /**
         * This table links to a cart through the column CART_CID, not CART_ID as in the cart item,
         * discount and extra fee tables. A filter here must use this DAO's CartCid constant; the
         * constant of the same name in another DAO addresses CART_ID.
         */
        public static final CartItemPropertyList CartCid = new CartItemPropertyList(9, String.class, "cartCid", false, "CART_CID");
        public static final CartItemPropertyList DeviceId = new CartItemPropertyList(10, Long.class, "deviceId", false, "DEVICE_ID");
        public static final CartItemPropertyList ClientTime = new CartItemPropertyList(11, Long.class, "clientTime", false, "CLIENT_TIME");
        /**
         * REDEEM_POINTS is a Long, while REDEEM_VALUE is a String.
         */
        public static final CartItemPropertyList RedeemPoints = new CartItemPropertyList(12, Long.class, "redeemPoints", false, "REDEEM_POINTS");
        public static final CartItemPropertyList RedeemValue = new CartItemPropertyList(13, String.class, "redeemValue", false, "REDEEM_VALUE");
    }

    /**
     * Passes the DaoConfig and DaoSession to EntityDao unchanged.
     */
    public DBCartMemberDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Returns load(key) as is. The result for an absent or null key is whatever the inherited load
     * gives.
     */
    public CartMemberData loadByKey(String key) {
        return load(key);
    }
}
