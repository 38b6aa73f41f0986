/*
 * Maps DBPointRuleObject entities to the DBPOINT_RULE_OBJECT table through EntityDao, keyed by a
 * String. Properties lists nine columns at indices 0 to 8, and the constructor only forwards its
 * DaoConfig and DaoSession.
 */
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

    /**
     * Here the key is ObjectId at index 0, not ClientId. ClientId sits at index 3 with a key flag
     * of false, so it is an ordinary column that can only be matched through a query.
     */
    public static class Properties {
        public static final CartItemPropertyList ObjectId = new CartItemPropertyList(0, String.class, "objectId", true, "OBJECT_ID");
        public static final CartItemPropertyList Version = new CartItemPropertyList(1, Long.class, "version", false, "VERSION");
        public static final CartItemPropertyList Enabled = new CartItemPropertyList(2, Boolean.class, "enabled", false, "ENABLED");
        public static final CartItemPropertyList ClientId = new CartItemPropertyList(3, String.class, "clientId", false, "CLIENT_ID");
        public static final CartItemPropertyList ServerId = new CartItemPropertyList(4, Long.class, "serverId", false, "SERVER_ID");
        /**
         * The update time is named updTime with column UPD_TIME, unlike the updateTime/UPDATE_TIME
         * pair used by DBOrderDao, so queries must use the name this table declares.
         */
        public static final CartItemPropertyList UpdTime = new CartItemPropertyList(5, Long.class, "updTime", false, "UPD_TIME");
        public static final CartItemPropertyList AddTime = new CartItemPropertyList(6, Long.class, "addTime", false, "ADD_TIME");
        public static final CartItemPropertyList ClientData = new CartItemPropertyList(7, String.class, "clientData", false, "CLIENT_DATA");
        public static final CartItemPropertyList RuleType = new CartItemPropertyList(8, Integer.class, "ruleType", false, "RULE_TYPE");
    }

    public DBPointRuleObjectDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }
}
