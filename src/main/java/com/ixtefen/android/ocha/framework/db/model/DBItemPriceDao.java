package com.ixtefen.android.ocha.framework.db.model;

import app.db.entity.DaoSession;
import dao.EntityDao;
import org.greenrobot.greendao.internal.DaoConfig;
import dao.CartItemPropertyList;

/**
 * DAO of DBITEM_PRICE rows (DBItemPrice).
 */
public class DBItemPriceDao extends EntityDao<DBItemPrice, String> {
    public static final String TABLENAME = "DBITEM_PRICE";

    public static class Properties {
        public static final CartItemPropertyList ClientId = new CartItemPropertyList(0, String.class, "clientId", true, "CLIENT_ID");
        public static final CartItemPropertyList ItemClientId = new CartItemPropertyList(1, String.class, "itemClientId", false, "ITEM_CLIENT_ID");
        public static final CartItemPropertyList Name = new CartItemPropertyList(2, String.class, "name", false, "NAME");
        public static final CartItemPropertyList Price = new CartItemPropertyList(3, String.class, "price", false, "PRICE");
        public static final CartItemPropertyList Enabled = new CartItemPropertyList(4, Boolean.class, "enabled", false, "ENABLED");
    }

    public DBItemPriceDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }
}
