package com.ixtefen.android.ocha.framework.db.model;

import app.db.entity.CashDrawerFlow;
import app.db.entity.DaoSession;
import dao.EntityDao;
import org.greenrobot.greendao.internal.DaoConfig;
import query.DbProperty;

/**
 * DAO of DBCASH_DRAWER_FLOW rows (CashDrawerFlow).
 */
public class DBCashDrawerFlowDao extends EntityDao<CashDrawerFlow, String> {
    public static final String TABLENAME = "DBCASH_DRAWER_FLOW";

    public static class Properties {
        public static final DbProperty ClientId = new DbProperty(0, String.class, "clientId", true, "CLIENT_ID");
        public static final DbProperty ServerId = new DbProperty(1, Long.class, "serverId", false, "SERVER_ID");
        public static final DbProperty SessionId = new DbProperty(2, String.class, "drawerSessionId", false, "DRAWER_SESSION_ID");
        public static final DbProperty RelatedOrderClientId = new DbProperty(3, String.class, "relatedOrderClientId", false, "RELATED_ORDER_CLIENT_ID");
        public static final DbProperty UserId = new DbProperty(4, Long.class, "userId", false, "USER_ID");
        public static final DbProperty FlowType = new DbProperty(5, Integer.class, "flowType", false, "FLOW_TYPE");
        public static final DbProperty Amount = new DbProperty(6, String.class, "amount", false, "AMOUNT");
        public static final DbProperty Note = new DbProperty(7, String.class, "note", false, "NOTE");
        public static final DbProperty SortKey = new DbProperty(8, Long.class, "startTime", false, "STARTIME");
        public static final DbProperty UpdateTime = new DbProperty(9, Long.class, "updateTime", false, "UPDATIME");
        public static final DbProperty ClientTime = new DbProperty(10, Long.class, "clientTime", false, "CLIENTIME");
        public static final DbProperty Extras = new DbProperty(11, String.class, "extras", false, "EXTRAS");
        public static final DbProperty Dirty = new DbProperty(12, Boolean.class, "dirty", false, "IS_DIRTY");
        public static final DbProperty Enabled = new DbProperty(13, Boolean.class, "enabled", false, "ENABLED");
    }

    public DBCashDrawerFlowDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }
}
