package com.ixtefen.android.ocha.framework.db.model;

import app.db.entity.DBPointRuleObject;
import app.db.entity.DaoSession;
import dao.EntityDao;
import org.greenrobot.greendao.internal.DaoConfig;
import dao.CartItemPropertyList;

/**
 * DAO of DBPOINT_RULE_OBJECT rows (DBPointRuleObject).
 */
public class DBPointRuleObjectDao extends EntityDao<DBPointRuleObject, String> {
    public static final String TABLENAME = "DBPOINT_RULE_OBJECT";

    public static class Properties {
        public static final CartItemPropertyList ObjectId = new CartItemPropertyList(0, String.class, "objectId", true, "OBJECT_ID");
        public static final CartItemPropertyList Version = new CartItemPropertyList(1, Long.class, "version", false, "VERSION");
        public static final CartItemPropertyList Enabled = new CartItemPropertyList(2, Boolean.class, "enabled", false, "ENABLED");
    }

    public DBPointRuleObjectDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }
}
