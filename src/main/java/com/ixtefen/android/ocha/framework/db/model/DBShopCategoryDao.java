/*
 * Maps DBShopCategory objects to the DBSHOP_CATEGORY table through EntityDao, with a Long key held
 * in the column _id. Its four entries at indices 0 to 3 match the fields of DBShopCategory in
 * order: id, ordering, text, textData.
 */
package com.ixtefen.android.ocha.framework.db.model;

import app.db.entity.DaoSession;
import dao.CartItemPropertyList;
import dao.EntityDao;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO of DBSHOP_CATEGORY rows (DBShopCategory).
 */
public class DBShopCategoryDao extends EntityDao<DBShopCategory, Long> {
    public static final String TABLENAME = "DBSHOP_CATEGORY";

    public static class Properties {
        public static final CartItemPropertyList Id = new CartItemPropertyList(0, Long.class, "id", true, "_id");
        /**
         * An Integer here, while the ordering field in DBShopCategory is a primitive int that
         * defaults to 0.
         */
        public static final CartItemPropertyList Ordering = new CartItemPropertyList(1, Integer.class, "ordering", false, "ORDERING");
        public static final CartItemPropertyList Text = new CartItemPropertyList(2, String.class, "text", false, "TEXT");
        public static final CartItemPropertyList TextData = new CartItemPropertyList(3, String.class, "textData", false, "TEXT_DATA");
    }

    public DBShopCategoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }
}
