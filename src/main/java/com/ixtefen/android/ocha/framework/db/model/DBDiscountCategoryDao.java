/*
 * Maps DiscountCategoryEntity objects to DBDISCOUNT_CATEGORY through EntityDao, with a String key,
 * using eight descriptors with ordinals 0 to 7. Each row pairs a DISCOUNT_ID with a CATEGORY_ID.
 * Both are Strings, like the CLIENT_ID keys of DBDiscountDao and DBCategoryDao.
 */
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
        /**
         * Enabled sits at ordinal 1, before ServerId, unlike the other DAOs here, which put
         * SERVER_ID at ordinal 1.
         */
        public static final CartItemPropertyList Enabled = new CartItemPropertyList(1, Boolean.class, "enabled", false, "ENABLED");
        public static final CartItemPropertyList ServerId = new CartItemPropertyList(2, Long.class, "serverId", false, "SERVER_ID");
        public static final CartItemPropertyList UpdTime = new CartItemPropertyList(3, Long.class, "updTime", false, "UPD_TIME");
        public static final CartItemPropertyList AddTime = new CartItemPropertyList(4, Long.class, "addTime", false, "ADD_TIME");
        public static final CartItemPropertyList ClientData = new CartItemPropertyList(5, String.class, "clientData", false, "CLIENT_DATA");
        /**
         * No query by discount or by category is added. Filtering on these two columns uses the
         * inherited query methods together with these constants.
         */
        public static final CartItemPropertyList DiscountId = new CartItemPropertyList(6, String.class, "discountId", false, "DISCOUNT_ID");
        public static final CartItemPropertyList CategoryId = new CartItemPropertyList(7, String.class, "categoryId", false, "CATEGORY_ID");
    }

    /**
     * Passes the DaoConfig and DaoSession to EntityDao unchanged.
     */
    public DBDiscountCategoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }
}
