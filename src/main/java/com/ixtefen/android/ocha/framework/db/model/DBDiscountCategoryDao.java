package com.ixtefen.android.ocha.framework.db.model;

import app.db.entity.DaoSession;
import app.db.entity.DiscountCategoryEntity;
import dao.EntityDao;
import org.greenrobot.greendao.internal.DaoConfig;
import dao.CartItemPropertyList;

/**
 * DAO of DBDISCOUNT_CATEGORY rows (DiscountCategoryEntity).
 */
public class DBDiscountCategoryDao extends EntityDao<DiscountCategoryEntity, String> {
    public static final String TABLENAME = "DBDISCOUNT_CATEGORY";

    public static class Properties {
        public static final CartItemPropertyList ClientId = new CartItemPropertyList(0, String.class, "clientId", true, "CLIENT_ID");
        public static final CartItemPropertyList Enabled = new CartItemPropertyList(1, Boolean.class, "enabled", false, "ENABLED");
    }

    public DBDiscountCategoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }
}
