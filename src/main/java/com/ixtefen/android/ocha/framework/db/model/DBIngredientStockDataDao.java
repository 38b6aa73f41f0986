/*
 * Describes the DBINGREDIENT_STOCK_DATA table for IngredientStockEntity rows keyed by String. Its
 * IngredientCid constant is the one DBIngredientData.getStock filters on, matching it against the
 * ingredient's clientId. Properties implements ShortNames, so its single alias h can also be read
 * through Properties.
 */
package com.ixtefen.android.ocha.framework.db.model;

import app.db.entity.DaoSession;
import app.db.entity.IngredientStockEntity;
import dao.EntityDao;
import org.greenrobot.greendao.internal.DaoConfig;
import dao.CartItemPropertyList;

/**
 * DAO of DBINGREDIENT_STOCK_DATA rows (IngredientStockEntity).
 */
public class DBIngredientStockDataDao extends EntityDao<IngredientStockEntity, String> {
    public static final String TABLENAME = "DBINGREDIENT_STOCK_DATA";

    public static class Properties implements ShortNames {
        public static final CartItemPropertyList ClientId = new CartItemPropertyList(0, String.class, "clientId", true, "CLIENT_ID");
        public static final CartItemPropertyList IngredientCid = new CartItemPropertyList(1, String.class, "ingredientCid", false, "INGREDIENT_CID");
        /**
         * Stock, and ThresholdLow below it, are declared with String.class rather than a numeric
         * type.
         */
        public static final CartItemPropertyList Stock = new CartItemPropertyList(2, String.class, "stock", false, "STOCK");
        public static final CartItemPropertyList Enabled = new CartItemPropertyList(3, Boolean.class, "enabled", false, "ENABLED");
        public static final CartItemPropertyList ServerId = new CartItemPropertyList(4, Long.class, "serverId", false, "SERVER_ID");
        public static final CartItemPropertyList UpdTime = new CartItemPropertyList(5, Long.class, "updTime", false, "UPD_TIME");
        public static final CartItemPropertyList AddTime = new CartItemPropertyList(6, Long.class, "addTime", false, "ADD_TIME");
        public static final CartItemPropertyList ClientData = new CartItemPropertyList(7, String.class, "clientData", false, "CLIENT_DATA");
        public static final CartItemPropertyList ThresholdLow = new CartItemPropertyList(8, String.class, "thresholdLow", false, "THRESHOLD_LOW");
    }

    /** Other names that the queries use for some of the columns. */
    public interface ShortNames {
        /**
         * h is the same object as Properties.Enabled, so anything built from either one refers to
         * the same column.
         */
        CartItemPropertyList h = Properties.Enabled;
    }

    public DBIngredientStockDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }
}
