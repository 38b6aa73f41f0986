/*
 * Maps CashDrawerFlow entities to DBCASH_DRAWER_FLOW through EntityDao, with a String key, using
 * 14 column descriptors with ordinals 0 to 13. Each row carries a String DRAWER_SESSION_ID, the
 * same type as the key of DBCashDrawerSessionDao, plus an Integer FLOW_TYPE and a String AMOUNT.
 * The class adds nothing beyond the constructor.
 */
package com.ixtefen.android.ocha.framework.db.model;

import app.db.entity.CashDrawerFlow;
import app.db.entity.DaoSession;
import dao.EntityDao;
import org.greenrobot.greendao.internal.DaoConfig;
import dao.CartItemPropertyList;

/**
 * DAO of DBCASH_DRAWER_FLOW rows (CashDrawerFlow).
 */
public class DBCashDrawerFlowDao extends EntityDao<CashDrawerFlow, String> {
    public static final String TABLENAME = "DBCASH_DRAWER_FLOW";

    public static class Properties {
        public static final CartItemPropertyList ClientId = new CartItemPropertyList(0, String.class, "clientId", true, "CLIENT_ID");
        public static final CartItemPropertyList ServerId = new CartItemPropertyList(1, Long.class, "serverId", false, "SERVER_ID");
        /**
         * The constant SessionId maps to the name 'drawerSessionId' and the column
         * DRAWER_SESSION_ID, so the three names differ.
         */
        public static final CartItemPropertyList SessionId = new CartItemPropertyList(2, String.class, "drawerSessionId", false, "DRAWER_SESSION_ID");
        public static final CartItemPropertyList RelatedOrderClientId = new CartItemPropertyList(3, String.class, "relatedOrderClientId", false, "RELATED_ORDER_CLIENT_ID");
        public static final CartItemPropertyList UserId = new CartItemPropertyList(4, Long.class, "userId", false, "USER_ID");
        public static final CartItemPropertyList FlowType = new CartItemPropertyList(5, Integer.class, "flowType", false, "FLOW_TYPE");
        public static final CartItemPropertyList Amount = new CartItemPropertyList(6, String.class, "amount", false, "AMOUNT");
        public static final CartItemPropertyList Note = new CartItemPropertyList(7, String.class, "note", false, "NOTE");
        /**
         * SortKey is the 'startTime' property in the STARTIME column, UpdateTime uses UPDATIME and
         * ClientTime uses CLIENTIME. These column strings have to stay spelled as written, because
         * they name the table's columns.
         */
        public static final CartItemPropertyList SortKey = new CartItemPropertyList(8, Long.class, "startTime", false, "STARTIME");
        public static final CartItemPropertyList UpdateTime = new CartItemPropertyList(9, Long.class, "updateTime", false, "UPDATIME");
        public static final CartItemPropertyList ClientTime = new CartItemPropertyList(10, Long.class, "clientTime", false, "CLIENTIME");
        public static final CartItemPropertyList Extras = new CartItemPropertyList(11, String.class, "extras", false, "EXTRAS");
        /**
         * Dirty maps to IS_DIRTY, not to the DIRTY column of the cart tables. A filter built from
         * a cart DAO's Pending constant therefore addresses a different column name.
         */
        public static final CartItemPropertyList Dirty = new CartItemPropertyList(12, Boolean.class, "dirty", false, "IS_DIRTY");
        public static final CartItemPropertyList Enabled = new CartItemPropertyList(13, Boolean.class, "enabled", false, "ENABLED");
    }

    /**
     * Passes the DaoConfig and DaoSession to EntityDao unchanged.
     */
    public DBCashDrawerFlowDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }
}
