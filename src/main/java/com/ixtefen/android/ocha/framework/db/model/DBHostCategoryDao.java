/*
 * Describes the DBHOST_CATEGORY table for DBHostCategory objects keyed by a String clientId.
 * Properties lists both fields in the entity's own order, and the constructor passes its arguments
 * to EntityDao unchanged.
 */
package com.ixtefen.android.ocha.framework.db.model;

import app.db.entity.DaoSession;
import dao.EntityDao;
import org.greenrobot.greendao.internal.DaoConfig;
import dao.CartItemPropertyList;

/**
 * DAO of the host categories (DBHostCategory).
 */
public class DBHostCategoryDao extends EntityDao<DBHostCategory, String> {
    public static final String TABLENAME = "DBHOST_CATEGORY";

    public static class Properties {
        public static final CartItemPropertyList ClientId = new CartItemPropertyList(0, String.class, "clientId", true, "CLIENT_ID");
        public static final CartItemPropertyList Name = new CartItemPropertyList(1, String.class, "name", false, "NAME");
    }

    public DBHostCategoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }
}
