/*
 * Describes the columns of the host cart member table for a DAO over CartMemberRow keyed by
 * String. Properties lists nineteen CartItemPropertyList constants, indexes 0 to 18, and
 * implements ShortNames. The one constant in ShortNames reuses Properties.CartCid, so the cart
 * column can be reached under either name. The constructor passes the greenDAO config and session
 * straight to EntityDao.
 */
package com.ixtefen.android.ocha.framework.db.model.slave;

import app.db.entity.DaoSession;
import cartdb.CartMemberRow;
import dao.EntityDao;
import org.greenrobot.greendao.internal.DaoConfig;
import dao.CartItemPropertyList;

/**
 * DAO of the host cart members (CartMemberRow).
 */
public class DBHostCartMemberDao extends EntityDao<CartMemberRow, String> {
    public static final String TABLENAME = "DBHOST_CART_MEMBER";

    /**
     * Implementing ShortNames makes Properties.CartClientId resolve to the interface constant.
     * This causes no initialization loop: loading Properties does not initialize the interface,
     * and reading ShortNames first initializes Properties to fetch CartCid.
     */
    public static class Properties implements ShortNames {
        /**
         * Index 0, and the only entry passed true as the fourth argument; it is a String like the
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
        public static final CartItemPropertyList ClientTime = new CartItemPropertyList(8, Long.class, "clientTime", false, "CLIENT_TIME");
        public static final CartItemPropertyList Uid = new CartItemPropertyList(9, Long.class, "uid", false, "UID");
        public static final CartItemPropertyList MemberId = new CartItemPropertyList(10, Long.class, "memberId", false, "MEMBER_ID");
        /**
         * Column CART_CID, also exposed as ShortNames.CartClientId. The extra-fee and cart item
         * tables name their cart column CART_ID instead.
         */
        public static final CartItemPropertyList CartCid = new CartItemPropertyList(11, String.class, "cartCid", false, "CART_CID");
        public static final CartItemPropertyList DeviceId = new CartItemPropertyList(12, Long.class, "deviceId", false, "DEVICE_ID");
        public static final CartItemPropertyList RedeemPoints = new CartItemPropertyList(13, Long.class, "redeemPoints", false, "REDEEM_POINTS");
        public static final CartItemPropertyList RedeemValue = new CartItemPropertyList(14, String.class, "redeemValue", false, "REDEEM_VALUE");
        public static final CartItemPropertyList Points = new CartItemPropertyList(15, Long.class, "points", false, "POINTS");
        public static final CartItemPropertyList Rewards = new CartItemPropertyList(16, Long.class, "rewards", false, "REWARDS");
        public static final CartItemPropertyList MemberInfo = new CartItemPropertyList(17, String.class, "memberInfo", false, "MEMBER_INFO");
        public static final CartItemPropertyList MaxRewards = new CartItemPropertyList(18, Long.class, "maxRewards", false, "MAX_REWARDS");
    }

    /** Other names that the queries use for some of the columns. */
    public interface ShortNames {
        /**
         * The same object as Properties.CartCid, not a copy, so both names refer to the CART_CID
         * column.
         */
        CartItemPropertyList CartClientId = Properties.CartCid;
    }

    public DBHostCartMemberDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }
}
