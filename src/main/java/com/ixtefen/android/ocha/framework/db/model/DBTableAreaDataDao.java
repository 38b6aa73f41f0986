package com.ixtefen.android.ocha.framework.db.model;

import app.db.entity.AreaEntity;
import app.db.entity.DaoSession;
import dao.EntityDao;
import org.greenrobot.greendao.internal.DaoConfig;
import query.DbProperty;

/**
 * DAO of DBTABLE_AREA_DATA rows (AreaEntity).
 */
public class DBTableAreaDataDao extends EntityDao<AreaEntity, String> {
    public static final String TABLENAME = "DBTABLE_AREA_DATA";

    public static class Properties {
        public static final DbProperty ClientId = new DbProperty(0, String.class, "clientId", true, "CLIENT_ID");
        public static final DbProperty Name = new DbProperty(1, String.class, "name", false, "NAME");
        public static final DbProperty Enabled = new DbProperty(2, Boolean.class, "enabled", false, "ENABLED");
        public static final DbProperty SortKey = new DbProperty(3, Integer.class, "sortKey", false, "SORT_KEY");
    }

    public DBTableAreaDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }
}
