package com.ixtefen.android.ocha.framework.db.model;

import app.db.entity.DBPointRuleObject;
import app.db.entity.DaoSession;
import dao.EntityDao;
import org.greenrobot.greendao.internal.DaoConfig;
import query.DbProperty;

/**
 * DAO of DBPOINT_RULE_OBJECT rows (DBPointRuleObject).
 */
public class DBPointRuleObjectDao extends EntityDao<DBPointRuleObject, String> {
    public static final String TABLENAME = "DBPOINT_RULE_OBJECT";

    public static class Properties {
        public static final DbProperty ObjectId = new DbProperty(0, String.class, "objectId", true, "OBJECT_ID");
        public static final DbProperty Version = new DbProperty(1, Long.class, "version", false, "VERSION");
        public static final DbProperty Enabled = new DbProperty(2, Boolean.class, "enabled", false, "ENABLED");
    }

    public DBPointRuleObjectDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }
}
