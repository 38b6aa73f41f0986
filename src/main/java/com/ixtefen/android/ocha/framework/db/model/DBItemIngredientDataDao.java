package com.ixtefen.android.ocha.framework.db.model;

import app.db.entity.DaoSession;
import app.db.entity.ItemIngredientEntity;
import dao.EntityDao;
import org.greenrobot.greendao.internal.DaoConfig;
import query.DbProperty;

/**
 * DAO of DBITEM_INGREDIENT_DATA rows (ItemIngredientEntity).
 */
public class DBItemIngredientDataDao extends EntityDao<ItemIngredientEntity, String> {
    public static final String TABLENAME = "DBITEM_INGREDIENT_DATA";

    public static class Properties implements ShortNames {
        public static final DbProperty ClientId = new DbProperty(0, String.class, "clientId", true, "CLIENT_ID");
        public static final DbProperty ItemCid = new DbProperty(1, String.class, "itemCid", false, "ITEM_CID");
        public static final DbProperty IngredientCid = new DbProperty(2, String.class, "ingredientCid", false, "INGREDIENT_CID");
        public static final DbProperty Amount = new DbProperty(3, String.class, "amount", false, "AMOUNT");
        public static final DbProperty Enabled = new DbProperty(4, Boolean.class, "enabled", false, "ENABLED");
        public static final DbProperty NeedsSync = new DbProperty(5, Boolean.class, "needsSync", false, "NEEDS_SYNC");
    }

    /** Other names that the queries use for some of the columns. */
    public interface ShortNames {
        DbProperty d = Properties.IngredientCid;
        DbProperty j = Properties.Enabled;
    }

    public DBItemIngredientDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }
}
