package com.ixtefen.android.ocha.framework.db.model;

import app.db.entity.DaoSession;
import app.db.entity.IngredientStockEntity;
import dao.EntityDao;
import org.greenrobot.greendao.internal.DaoConfig;
import query.DbProperty;

/**
 * DAO of DBINGREDIENT_STOCK_DATA rows (IngredientStockEntity).
 */
public class DBIngredientStockDataDao extends EntityDao<IngredientStockEntity, String> {
    public static final String TABLENAME = "DBINGREDIENT_STOCK_DATA";

    public static class Properties implements ShortNames {
        public static final DbProperty ClientId = new DbProperty(0, String.class, "clientId", true, "CLIENT_ID");
        public static final DbProperty IngredientCid = new DbProperty(1, String.class, "ingredientCid", false, "INGREDIENT_CID");
        public static final DbProperty Stock = new DbProperty(2, String.class, "stock", false, "STOCK");
        public static final DbProperty Enabled = new DbProperty(3, Boolean.class, "enabled", false, "ENABLED");
    }

    /** Other names that the queries use for some of the columns. */
    public interface ShortNames {
        DbProperty h = Properties.Enabled;
    }

    public DBIngredientStockDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }
}
