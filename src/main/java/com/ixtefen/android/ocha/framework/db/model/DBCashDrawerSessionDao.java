package com.ixtefen.android.ocha.framework.db.model;

import app.db.entity.CashDrawerSession;
import app.db.entity.DaoSession;
import dao.EntityDao;
import org.greenrobot.greendao.internal.DaoConfig;
import query.DbProperty;

/**
 * DAO of DBCASH_DRAWER_SESSION rows (CashDrawerSession).
 */
public class DBCashDrawerSessionDao extends EntityDao<CashDrawerSession, String> {
    public static final String TABLENAME = "DBCASH_DRAWER_SESSION";

    public static class Properties {
        public static final DbProperty ClientId = new DbProperty(0, String.class, "clientId", true, "CLIENT_ID");
        public static final DbProperty ServerId = new DbProperty(1, Long.class, "serverId", false, "SERVER_ID");
        public static final DbProperty Status = new DbProperty(2, Integer.class, "status", false, "STATUS");
        public static final DbProperty SortKey = new DbProperty(3, Long.class, "startTime", false, "STARTIME");
        public static final DbProperty EndTime = new DbProperty(4, Long.class, "endTime", false, "ENDTIME");
        public static final DbProperty StartUserId = new DbProperty(5, Long.class, "startUserId", false, "START_USER_ID");
        public static final DbProperty EndUserId = new DbProperty(6, Long.class, "endUserId", false, "END_USER_ID");
        public static final DbProperty StartCash = new DbProperty(7, String.class, "startCash", false, "START_CASH");
        public static final DbProperty ActualCash = new DbProperty(8, String.class, "actualCash", false, "ACTUAL_CASH");
        public static final DbProperty Refunds = new DbProperty(9, String.class, "refunds", false, "REFUNDS");
        public static final DbProperty Tips = new DbProperty(10, String.class, "tips", false, "TIPS");
        public static final DbProperty Sales = new DbProperty(11, String.class, "sales", false, "SALES");
        public static final DbProperty PayInOut = new DbProperty(12, String.class, "payInOut", false, "PAY_IN_OUT");
        public static final DbProperty AddTime = new DbProperty(13, Long.class, "addTime", false, "ADDTIME");
        public static final DbProperty UpdateTime = new DbProperty(14, Long.class, "updateTime", false, "UPDATIME");
        public static final DbProperty Extras = new DbProperty(15, String.class, "extras", false, "EXTRAS");
        public static final DbProperty Dirty = new DbProperty(16, Boolean.class, "dirty", false, "IS_DIRTY");
        public static final DbProperty Enabled = new DbProperty(17, Boolean.class, "enabled", false, "ENABLED");
    }

    public DBCashDrawerSessionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }
}
