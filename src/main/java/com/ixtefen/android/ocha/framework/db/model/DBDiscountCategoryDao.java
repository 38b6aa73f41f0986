package com.ixtefen.android.ocha.framework.db.model;

import app.db.entity.DaoSession;
import app.db.entity.DiscountCategoryEntity;
import dao.EntityDao;
import org.greenrobot.greendao.internal.DaoConfig;
import query.DbProperty;

/**
 * DAO of DBDISCOUNT_CATEGORY rows (DiscountCategoryEntity).
 */
public class DBDiscountCategoryDao extends EntityDao<DiscountCategoryEntity, String> {
    public static final String TABLENAME = "DBDISCOUNT_CATEGORY";

    public static class Properties {
        public static final DbProperty ClientId = new DbProperty(0, String.class, "clientId", true, "CLIENT_ID");
        public static final DbProperty Enabled = new DbProperty(1, Boolean.class, "enabled", false, "ENABLED");
    }

    public DBDiscountCategoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }
}
