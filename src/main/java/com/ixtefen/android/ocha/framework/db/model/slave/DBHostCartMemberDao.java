package com.ixtefen.android.ocha.framework.db.model.slave;

import app.db.entity.DaoSession;
import cartdb.CartMemberRow;
import dao.EntityDao;
import org.greenrobot.greendao.internal.DaoConfig;
import query.DbProperty;

/**
 * DAO of the host cart members (CartMemberRow).
 */
public class DBHostCartMemberDao extends EntityDao<CartMemberRow, String> {
    public static final String TABLENAME = "DBHOST_CART_MEMBER";

    public static class Properties implements ShortNames {
        public static final DbProperty ClientId = new DbProperty(0, String.class, "clientId", true, "CLIENT_ID");
        public static final DbProperty HostId = new DbProperty(1, Long.class, "hostId", false, "HOST_ID");
        public static final DbProperty ServerId = new DbProperty(2, Long.class, "serverId", false, "SERVER_ID");
        public static final DbProperty ClientData = new DbProperty(3, String.class, "clientData", false, "CLIENT_DATA");
        public static final DbProperty Enabled = new DbProperty(4, Boolean.class, "enabled", false, "ENABLED");
        public static final DbProperty UpdateTime = new DbProperty(5, Long.class, "updateTime", false, "UPDATE_TIME");
        public static final DbProperty AddTime = new DbProperty(6, Long.class, "addTime", false, "ADD_TIME");
        public static final DbProperty Dirty = new DbProperty(7, Boolean.class, "dirty", false, "DIRTY");
        public static final DbProperty ClientTime = new DbProperty(8, Long.class, "clientTime", false, "CLIENT_TIME");
        public static final DbProperty Uid = new DbProperty(9, Long.class, "uid", false, "UID");
        public static final DbProperty MemberId = new DbProperty(10, Long.class, "memberId", false, "MEMBER_ID");
        public static final DbProperty CartCid = new DbProperty(11, String.class, "cartCid", false, "CART_CID");
        public static final DbProperty DeviceId = new DbProperty(12, Long.class, "deviceId", false, "DEVICE_ID");
        public static final DbProperty RedeemPoints = new DbProperty(13, Long.class, "redeemPoints", false, "REDEEM_POINTS");
        public static final DbProperty RedeemValue = new DbProperty(14, String.class, "redeemValue", false, "REDEEM_VALUE");
        public static final DbProperty Points = new DbProperty(15, Long.class, "points", false, "POINTS");
        public static final DbProperty Rewards = new DbProperty(16, Long.class, "rewards", false, "REWARDS");
        public static final DbProperty MemberInfo = new DbProperty(17, String.class, "memberInfo", false, "MEMBER_INFO");
        public static final DbProperty MaxRewards = new DbProperty(18, Long.class, "maxRewards", false, "MAX_REWARDS");
    }

    /** Other names that the queries use for some of the columns. */
    public interface ShortNames {
        DbProperty CartClientId = Properties.CartCid;
    }

    public DBHostCartMemberDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }
}
