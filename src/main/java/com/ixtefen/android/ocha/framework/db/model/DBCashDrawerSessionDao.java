/*
 * Maps CashDrawerSession entities to DBCASH_DRAWER_SESSION through EntityDao, with a String key,
 * using 18 column descriptors with ordinals 0 to 17. A row holds an Integer STATUS, start and end
 * times, start and end user ids, and String cash totals such as START_CASH, ACTUAL_CASH, SALES and
 * REFUNDS. The flow table has a DRAWER_SESSION_ID column, while this class only hands its config
 * and session to EntityDao.
 */
package com.ixtefen.android.ocha.framework.db.model;

import app.db.entity.CashDrawerSession;
import app.db.entity.DaoSession;
import dao.EntityDao;
import org.greenrobot.greendao.internal.DaoConfig;
import dao.CartItemPropertyList;

/**
 * DAO of DBCASH_DRAWER_SESSION rows (CashDrawerSession).
 */
public class DBCashDrawerSessionDao extends EntityDao<CashDrawerSession, String> {
    public static final String TABLENAME = "DBCASH_DRAWER_SESSION";

    public static class Properties {
        public static final CartItemPropertyList ClientId = new CartItemPropertyList(0, String.class, "clientId", true, "CLIENT_ID");
        public static final CartItemPropertyList ServerId = new CartItemPropertyList(1, Long.class, "serverId", false, "SERVER_ID");
        /**
         * STATUS is an Integer code column.
         */
        public static final CartItemPropertyList Status = new CartItemPropertyList(2, Integer.class, "status", false, "STATUS");
        /**
         * SortKey is the 'startTime' property in STARTIME, with the same constant, name and column
         * as in the flow DAO. ENDTIME, like STARTIME, has no underscore.
         */
        public static final CartItemPropertyList SortKey = new CartItemPropertyList(3, Long.class, "startTime", false, "STARTIME");
        public static final CartItemPropertyList EndTime = new CartItemPropertyList(4, Long.class, "endTime", false, "ENDTIME");
        /**
         * START_USER_ID and END_USER_ID are Long, the same type as USER_ID in the flow table.
         */
        public static final CartItemPropertyList StartUserId = new CartItemPropertyList(5, Long.class, "startUserId", false, "START_USER_ID");
        public static final CartItemPropertyList EndUserId = new CartItemPropertyList(6, Long.class, "endUserId", false, "END_USER_ID");
        /**
         * The six cash columns from START_CASH to PAY_IN_OUT are all Strings, so totals must be
         * parsed before they are compared or summed.
         */
        public static final CartItemPropertyList StartCash = new CartItemPropertyList(7, String.class, "startCash", false, "START_CASH");
        public static final CartItemPropertyList ActualCash = new CartItemPropertyList(8, String.class, "actualCash", false, "ACTUAL_CASH");
        public static final CartItemPropertyList Refunds = new CartItemPropertyList(9, String.class, "refunds", false, "REFUNDS");
        public static final CartItemPropertyList Tips = new CartItemPropertyList(10, String.class, "tips", false, "TIPS");
        public static final CartItemPropertyList Sales = new CartItemPropertyList(11, String.class, "sales", false, "SALES");
        public static final CartItemPropertyList PayInOut = new CartItemPropertyList(12, String.class, "payInOut", false, "PAY_IN_OUT");
        /**
         * ADDTIME and UPDATIME have no underscore, unlike ADD_TIME and UPDATE_TIME in the cart
         * tables, so column strings cannot be copied between these DAOs.
         */
        public static final CartItemPropertyList AddTime = new CartItemPropertyList(13, Long.class, "addTime", false, "ADDTIME");
        public static final CartItemPropertyList UpdateTime = new CartItemPropertyList(14, Long.class, "updateTime", false, "UPDATIME");
        public static final CartItemPropertyList Extras = new CartItemPropertyList(15, String.class, "extras", false, "EXTRAS");
        /**
         * Dirty is IS_DIRTY, the same as in the flow DAO.
         */
        public static final CartItemPropertyList Dirty = new CartItemPropertyList(16, Boolean.class, "dirty", false, "IS_DIRTY");
        public static final CartItemPropertyList Enabled = new CartItemPropertyList(17, Boolean.class, "enabled", false, "ENABLED");
    }

    /**
     * Hands the DaoConfig and DaoSession to EntityDao; no other setup is done.
     */
    public DBCashDrawerSessionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }
}
