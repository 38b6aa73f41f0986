package com.ixtefen.android.ocha.framework.db.model;

import app.db.entity.CartMemberData;
import app.db.entity.DaoSession;
import dao.EntityDao;
import org.greenrobot.greendao.internal.DaoConfig;
import query.DbProperty;

/**
 * DAO of DBCART_MEMBER_DATA rows (CartMemberData).
 */
public class DBCartMemberDataDao extends EntityDao<CartMemberData, String> {
    public static final String TABLENAME = "DBCART_MEMBER_DATA";

    public static class Properties {
        public static final DbProperty ClientId = new DbProperty(0, String.class, "clientId", true, "CLIENT_ID");
        public static final DbProperty ServerId = new DbProperty(1, Long.class, "serverId", false, "SERVER_ID");
        public static final DbProperty ClientData = new DbProperty(2, String.class, "clientData", false, "CLIENT_DATA");
        public static final DbProperty Enabled = new DbProperty(3, Boolean.class, "enabled", false, "ENABLED");
        public static final DbProperty UpdateTime = new DbProperty(4, Long.class, "updateTime", false, "UPDATE_TIME");
        public static final DbProperty AddTime = new DbProperty(5, Long.class, "addTime", false, "ADD_TIME");
        public static final DbProperty Pending = new DbProperty(6, Boolean.class, "dirty", false, "DIRTY");
        public static final DbProperty Uid = new DbProperty(7, Long.class, "uid", false, "UID");
        public static final DbProperty MemberId = new DbProperty(8, Long.class, "memberId", false, "MEMBER_ID");
        public static final DbProperty CartCid = new DbProperty(9, String.class, "cartCid", false, "CART_CID");
        public static final DbProperty DeviceId = new DbProperty(10, Long.class, "deviceId", false, "DEVICE_ID");
        public static final DbProperty ClientTime = new DbProperty(11, Long.class, "clientTime", false, "CLIENT_TIME");
        public static final DbProperty RedeemPoints = new DbProperty(12, Long.class, "redeemPoints", false, "REDEEM_POINTS");
        public static final DbProperty RedeemValue = new DbProperty(13, String.class, "redeemValue", false, "REDEEM_VALUE");
    }

    public DBCartMemberDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public CartMemberData loadByKey(String key) {
        return load(key);
    }
}
