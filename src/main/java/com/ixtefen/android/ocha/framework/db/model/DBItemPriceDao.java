package com.ixtefen.android.ocha.framework.db.model;

import app.db.entity.DaoSession;
import dao.EntityDao;
import org.greenrobot.greendao.internal.DaoConfig;
import query.DbProperty;

/**
 * DAO of DBITEM_PRICE rows (DBItemPrice).
 */
public class DBItemPriceDao extends EntityDao<DBItemPrice, String> {
    public static final String TABLENAME = "DBITEM_PRICE";

    public static class Properties {
        public static final DbProperty ClientId = new DbProperty(0, String.class, "clientId", true, "CLIENT_ID");
        public static final DbProperty ItemClientId = new DbProperty(1, String.class, "itemClientId", false, "ITEM_CLIENT_ID");
        public static final DbProperty Name = new DbProperty(2, String.class, "name", false, "NAME");
        public static final DbProperty Price = new DbProperty(3, String.class, "price", false, "PRICE");
        public static final DbProperty Enabled = new DbProperty(4, Boolean.class, "enabled", false, "ENABLED");
    }

    public DBItemPriceDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }
}
