package com.ixtefen.android.ocha.framework.db.model;

import app.db.entity.DaoSession;
import dao.EntityDao;
import org.greenrobot.greendao.internal.DaoConfig;
import query.DbProperty;

/**
 * DAO of DBINGREDIENT_DATA rows (DBIngredientData).
 */
public class DBIngredientDataDao extends EntityDao<DBIngredientData, String> {
    public static final String TABLENAME = "DBINGREDIENT_DATA";

    public static class Properties implements ShortNames {
        public static final DbProperty ClientId = new DbProperty(0, String.class, "clientId", true, "CLIENT_ID");
        public static final DbProperty Name = new DbProperty(1, String.class, "name", false, "NAME");
        public static final DbProperty StockUnitId = new DbProperty(2, String.class, "stockUnitId", false, "STOCK_UNIT_ID");
        public static final DbProperty Enabled = new DbProperty(3, Boolean.class, "enabled", false, "ENABLED");
        public static final DbProperty SortKey = new DbProperty(4, Integer.class, "sortKey", false, "SORT_KEY");
    }

    /** Other names that the queries use for some of the columns. */
    public interface ShortNames {
        DbProperty b = Properties.ClientId;
        DbProperty c = Properties.SortKey;
        DbProperty i = Properties.Enabled;
    }

    public DBIngredientDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }
}
