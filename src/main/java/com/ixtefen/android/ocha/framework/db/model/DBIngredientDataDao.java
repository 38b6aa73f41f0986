package com.ixtefen.android.ocha.framework.db.model;

import app.db.entity.DaoSession;
import dao.EntityDao;
import org.greenrobot.greendao.internal.DaoConfig;
import dao.CartItemPropertyList;

/**
 * DAO of DBINGREDIENT_DATA rows (DBIngredientData).
 */
public class DBIngredientDataDao extends EntityDao<DBIngredientData, String> {
    public static final String TABLENAME = "DBINGREDIENT_DATA";

    public static class Properties implements ShortNames {
        public static final CartItemPropertyList ClientId = new CartItemPropertyList(0, String.class, "clientId", true, "CLIENT_ID");
        public static final CartItemPropertyList Name = new CartItemPropertyList(1, String.class, "name", false, "NAME");
        public static final CartItemPropertyList StockUnitId = new CartItemPropertyList(2, String.class, "stockUnitId", false, "STOCK_UNIT_ID");
        public static final CartItemPropertyList Enabled = new CartItemPropertyList(3, Boolean.class, "enabled", false, "ENABLED");
        public static final CartItemPropertyList SortKey = new CartItemPropertyList(4, Integer.class, "sortKey", false, "SORT_KEY");
    }

    /** Other names that the queries use for some of the columns. */
    public interface ShortNames {
        CartItemPropertyList b = Properties.ClientId;
        CartItemPropertyList c = Properties.SortKey;
        CartItemPropertyList i = Properties.Enabled;
    }

    public DBIngredientDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }
}
