package com.ixtefen.android.ocha.framework.db.model;

import app.db.entity.DaoSession;
import app.db.entity.DiscountEntity;
import dao.EntityDao;
import org.greenrobot.greendao.internal.DaoConfig;
import query.DbProperty;

/**
 * DAO of DBDISCOUNT rows (DiscountEntity).
 */
public class DBDiscountDao extends EntityDao<DiscountEntity, String> {
    public static final String TABLENAME = "DBDISCOUNT";

    public static class Properties {
        public static final DbProperty ClientId = new DbProperty(0, String.class, "clientId", true, "CLIENT_ID");
        public static final DbProperty ServerId = new DbProperty(1, Long.class, "serverId", false, "SERVER_ID");
        public static final DbProperty Name = new DbProperty(2, String.class, "name", false, "NAME");
        public static final DbProperty Type = new DbProperty(3, Integer.class, "type", false, "TYPE");
        public static final DbProperty Enabled = new DbProperty(4, Boolean.class, "enabled", false, "ENABLED");
        public static final DbProperty SortOrder = new DbProperty(5, Integer.class, "sortOrder", false, "SORT_ORDER");
    }

    public DBDiscountDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }
}
