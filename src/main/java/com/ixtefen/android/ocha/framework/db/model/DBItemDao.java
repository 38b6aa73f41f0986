package com.ixtefen.android.ocha.framework.db.model;

import app.db.entity.DaoSession;
import dao.EntityDao;
import org.greenrobot.greendao.internal.DaoConfig;
import query.DbProperty;

/**
 * DAO of DBITEM rows (DBItem).
 */
public class DBItemDao extends EntityDao<DBItem, String> {
    public static final String TABLENAME = "DBITEM";

    public static class Properties implements ShortNames {
        public static final DbProperty ClientId = new DbProperty(0, String.class, "clientId", true, "CLIENT_ID");
        public static final DbProperty ServerId = new DbProperty(1, Long.class, "serverId", false, "SERVER_ID");
        public static final DbProperty Name = new DbProperty(2, String.class, "name", false, "NAME");
        public static final DbProperty Category = new DbProperty(3, String.class, "category", false, "CATEGORY");
        public static final DbProperty NodeType = new DbProperty(4, Integer.class, "nodeType", false, "NODE_TYPE");
        public static final DbProperty StockUnitId = new DbProperty(5, String.class, "stockUnitId", false, "STOCK_UNIT_ID");
        public static final DbProperty Enabled = new DbProperty(6, Boolean.class, "enabled", false, "ENABLED");
        public static final DbProperty SortKey = new DbProperty(7, Integer.class, "sortKey", false, "SORT_KEY");
    }

    /** Other names that the queries use for some of the columns. */
    public interface ShortNames {
        DbProperty a = Properties.ClientId;
        DbProperty f = Properties.Enabled;
    }

    public DBItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }
}
