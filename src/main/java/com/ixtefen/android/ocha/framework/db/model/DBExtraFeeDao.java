package com.ixtefen.android.ocha.framework.db.model;

import app.db.entity.DaoSession;
import app.db.entity.ExtraFeeEntity;
import dao.EntityDao;
import org.greenrobot.greendao.internal.DaoConfig;
import query.DbProperty;

/**
 * DAO of DBEXTRA_FEE rows (ExtraFeeEntity).
 */
public class DBExtraFeeDao extends EntityDao<ExtraFeeEntity, String> {
    public static final String TABLENAME = "DBEXTRA_FEE";

    public static class Properties {
        public static final DbProperty ClientId = new DbProperty(0, String.class, "clientId", true, "CLIENT_ID");
        public static final DbProperty ServerId = new DbProperty(1, Long.class, "serverId", false, "SERVER_ID");
        public static final DbProperty Name = new DbProperty(2, String.class, "name", false, "NAME");
        public static final DbProperty Enabled = new DbProperty(3, Boolean.class, "enabled", false, "ENABLED");
        public static final DbProperty SortKey = new DbProperty(4, Integer.class, "sortKey", false, "SORT_KEY");
    }

    public DBExtraFeeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }
}
