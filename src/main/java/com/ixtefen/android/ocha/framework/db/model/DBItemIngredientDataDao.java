/*
 * Describes the DBITEM_INGREDIENT_DATA table for ItemIngredientEntity rows keyed by String.
 * ItemCid is the constant that DBItem.getIngredients filters on, comparing it with the item's
 * clientId. Properties implements ShortNames and so also exposes the aliases d and j. The
 * constructor only forwards its arguments to EntityDao.
 */
package com.ixtefen.android.ocha.framework.db.model;

import app.db.entity.DaoSession;
import app.db.entity.ItemIngredientEntity;
import dao.EntityDao;
import org.greenrobot.greendao.internal.DaoConfig;
import dao.CartItemPropertyList;

/**
 * DAO of DBITEM_INGREDIENT_DATA rows (ItemIngredientEntity).
 */
public class DBItemIngredientDataDao extends EntityDao<ItemIngredientEntity, String> {
    public static final String TABLENAME = "DBITEM_INGREDIENT_DATA";

    public static class Properties implements ShortNames {
        public static final CartItemPropertyList ClientId = new CartItemPropertyList(0, String.class, "clientId", true, "CLIENT_ID");
        /**
         * DBItem passes this constant where a greenDAO Property is expected, so
         * CartItemPropertyList has to be usable as that type.
         */
        public static final CartItemPropertyList ItemCid = new CartItemPropertyList(1, String.class, "itemCid", false, "ITEM_CID");
        public static final CartItemPropertyList IngredientCid = new CartItemPropertyList(2, String.class, "ingredientCid", false, "INGREDIENT_CID");
        /**
         * Amount is declared String.class, so the amount is held as text, not as a number.
         */
        public static final CartItemPropertyList Amount = new CartItemPropertyList(3, String.class, "amount", false, "AMOUNT");
        public static final CartItemPropertyList Enabled = new CartItemPropertyList(4, Boolean.class, "enabled", false, "ENABLED");
        /**
         * The field name here is needsSync, while DBGridPageDao spells its like-named field
         * needSync.
         */
        public static final CartItemPropertyList NeedsSync = new CartItemPropertyList(5, Boolean.class, "needsSync", false, "NEEDS_SYNC");
        public static final CartItemPropertyList ServerId = new CartItemPropertyList(6, Long.class, "serverId", false, "SERVER_ID");
        public static final CartItemPropertyList UpdTime = new CartItemPropertyList(7, Long.class, "updTime", false, "UPD_TIME");
        public static final CartItemPropertyList AddTime = new CartItemPropertyList(8, Long.class, "addTime", false, "ADD_TIME");
        public static final CartItemPropertyList ClientData = new CartItemPropertyList(9, String.class, "clientData", false, "CLIENT_DATA");
        public static final CartItemPropertyList StockType = new CartItemPropertyList(10, Integer.class, "stockType", false, "STOCK_TYPE");
        public static final CartItemPropertyList IngredientUnitCid = new CartItemPropertyList(11, String.class, "ingredientUnitCid", false, "INGREDIENT_UNIT_CID");
        public static final CartItemPropertyList ObjectCid = new CartItemPropertyList(12, String.class, "objectCid", false, "OBJECT_CID");
        public static final CartItemPropertyList ObjectType = new CartItemPropertyList(13, Integer.class, "objectType", false, "OBJECT_TYPE");
    }

    /** Other names that the queries use for some of the columns. */
    public interface ShortNames {
        /**
         * d is the very same object as Properties.IngredientCid, and j is the same as
         * Properties.Enabled. Each can also be read as Properties.d or Properties.j.
         */
        CartItemPropertyList d = Properties.IngredientCid;
        CartItemPropertyList j = Properties.Enabled;
    }

    public DBItemIngredientDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }
}
