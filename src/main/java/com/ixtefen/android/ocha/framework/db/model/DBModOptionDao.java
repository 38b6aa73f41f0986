/*
 * Maps DBModOption objects onto the DBMOD_OPTION table for EntityDao, with a String key. Ten
 * descriptors, with ordinals 0 to 9, follow DBModOption's field order. The constructor only
 * forwards its config and session.
 */
package com.ixtefen.android.ocha.framework.db.model;

import app.db.entity.DaoSession;
import dao.CartItemPropertyList;
import dao.EntityDao;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO of DBMOD_OPTION rows (DBModOption).
 */
public class DBModOptionDao extends EntityDao<DBModOption, String> {
    public static final String TABLENAME = "DBMOD_OPTION";

    public static class Properties {
        /**
         * This is the only entry flagged true, and its String type matches the DAO key.
         */
        public static final CartItemPropertyList ClientId = new CartItemPropertyList(0, String.class, "clientId", true, "CLIENT_ID");
        public static final CartItemPropertyList Enabled = new CartItemPropertyList(1, Boolean.class, "enabled", false, "ENABLED");
        public static final CartItemPropertyList ServerId = new CartItemPropertyList(2, Long.class, "serverId", false, "SERVER_ID");
        public static final CartItemPropertyList UpdTime = new CartItemPropertyList(3, Long.class, "updTime", false, "UPD_TIME");
        public static final CartItemPropertyList AddTime = new CartItemPropertyList(4, Long.class, "addTime", false, "ADD_TIME");
        public static final CartItemPropertyList ClientData = new CartItemPropertyList(5, String.class, "clientData", false, "CLIENT_DATA");
        /**
         * The property modSetClientId is stored in MOD_SET_CID, a shorter column name than the
         * property name.
         */
        public static final CartItemPropertyList ModSetClientId = new CartItemPropertyList(6, String.class, "modSetClientId", false, "MOD_SET_CID");
        public static final CartItemPropertyList Sequence = new CartItemPropertyList(7, Integer.class, "sequence", false, "SEQUENCE");
        public static final CartItemPropertyList Name = new CartItemPropertyList(8, String.class, "name", false, "NAME");
        /**
         * Price is String.class, so the column holds text rather than a number.
         */
        public static final CartItemPropertyList Price = new CartItemPropertyList(9, String.class, "price", false, "PRICE");
    }

    /**
     * Both arguments pass unchanged to EntityDao.
     */
    public DBModOptionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }
}
