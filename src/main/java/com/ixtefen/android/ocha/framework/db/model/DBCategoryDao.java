/*
 * Maps DBCategory objects to the DBCATEGORY table through EntityDao, with a String key. It uses
 * seven column descriptors with ordinals 0 to 6, whose entity-side names match DBCategory's fields
 * one for one.
 */
package com.ixtefen.android.ocha.framework.db.model;

import app.db.entity.DaoSession;
import dao.EntityDao;
import org.greenrobot.greendao.internal.DaoConfig;
import dao.CartItemPropertyList;

/**
 * DAO of DBCATEGORY rows (DBCategory).
 */
public class DBCategoryDao extends EntityDao<DBCategory, String> {
    public static final String TABLENAME = "DBCATEGORY";

    public static class Properties {
        /**
         * ClientId, flagged true, corresponds to DBCategory's String clientId field.
         */
        public static final CartItemPropertyList ClientId = new CartItemPropertyList(0, String.class, "clientId", true, "CLIENT_ID");
        public static final CartItemPropertyList ServerId = new CartItemPropertyList(1, Long.class, "serverId", false, "SERVER_ID");
        public static final CartItemPropertyList Name = new CartItemPropertyList(2, String.class, "name", false, "NAME");
        public static final CartItemPropertyList Enabled = new CartItemPropertyList(3, Boolean.class, "enabled", false, "ENABLED");
        /**
         * The column is UPD_TIME, not the UPDATE_TIME of the cart tables; the constant UpdTime and
         * the name 'updTime' follow the same spelling.
         */
        public static final CartItemPropertyList UpdTime = new CartItemPropertyList(4, Long.class, "updTime", false, "UPD_TIME");
        public static final CartItemPropertyList AddTime = new CartItemPropertyList(5, Long.class, "addTime", false, "ADD_TIME");
        public static final CartItemPropertyList ClientData = new CartItemPropertyList(6, String.class, "clientData", false, "CLIENT_DATA");
    }

    /**
     * Passes the DaoConfig and DaoSession to EntityDao unchanged.
     */
    public DBCategoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }
}
