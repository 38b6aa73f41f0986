/*
 * Describes the DBINGREDIENT_UNIT table for DBIngredientUnit objects keyed by String. Properties
 * has ten entries, indexes 0 to 9, in the same order as the entity's fields, and only ClientId has
 * its flag set. The constructor only forwards its arguments to EntityDao.
 */
package com.ixtefen.android.ocha.framework.db.model;

import app.db.entity.DaoSession;
import dao.CartItemPropertyList;
import dao.EntityDao;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO of DBINGREDIENT_UNIT rows (DBIngredientUnit).
 */
public class DBIngredientUnitDao extends EntityDao<DBIngredientUnit, String> {
    public static final String TABLENAME = "DBINGREDIENT_UNIT";

    public static class Properties {
        public static final CartItemPropertyList ClientId = new CartItemPropertyList(0, String.class, "clientId", true, "CLIENT_ID");
        /**
         * Boolean.class and Long.class stand here where the entity field is a primitive boolean or
         * long.
         */
        public static final CartItemPropertyList Enabled = new CartItemPropertyList(1, Boolean.class, "enabled", false, "ENABLED");
        public static final CartItemPropertyList ServerId = new CartItemPropertyList(2, Long.class, "serverId", false, "SERVER_ID");
        public static final CartItemPropertyList UpdTime = new CartItemPropertyList(3, Long.class, "updTime", false, "UPD_TIME");
        public static final CartItemPropertyList AddTime = new CartItemPropertyList(4, Long.class, "addTime", false, "ADD_TIME");
        public static final CartItemPropertyList ClientData = new CartItemPropertyList(5, String.class, "clientData", false, "CLIENT_DATA");
        /**
         * Holds an ingredient's clientId, the String key of DBINGREDIENT_DATA, not that
         * ingredient's Long serverId.
         */
        public static final CartItemPropertyList IngredientCid = new CartItemPropertyList(6, String.class, "ingredientCid", false, "INGREDIENT_CID");
        public static final CartItemPropertyList Name = new CartItemPropertyList(7, String.class, "name", false, "NAME");
        /**
         * Typed String.class like the entity field, unlike UnitType below, which is declared
         * Integer.class.
         */
        public static final CartItemPropertyList ConvertWeight = new CartItemPropertyList(8, String.class, "convertWeight", false, "CONVERT_WEIGHT");
        public static final CartItemPropertyList UnitType = new CartItemPropertyList(9, Integer.class, "unitType", false, "UNIT_TYPE");
    }

    public DBIngredientUnitDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }
}
