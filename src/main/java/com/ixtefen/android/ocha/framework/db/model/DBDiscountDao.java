/*
 * Maps DiscountEntity objects to DBDISCOUNT through EntityDao, with a String key, using ten
 * descriptors with ordinals 0 to 9. A row holds a NAME, an Integer TYPE, an Integer SORT_ORDER and
 * a String VALUE. DBCART_DISCOUNT has a String DISCOUNT_ID column, the same type as this table's
 * key.
 */
package com.ixtefen.android.ocha.framework.db.model;

import app.db.entity.DaoSession;
import app.db.entity.DiscountEntity;
import dao.EntityDao;
import org.greenrobot.greendao.internal.DaoConfig;
import dao.CartItemPropertyList;

/**
 * DAO of DBDISCOUNT rows (DiscountEntity).
 */
public class DBDiscountDao extends EntityDao<DiscountEntity, String> {
    public static final String TABLENAME = "DBDISCOUNT";

    public static class Properties {
        public static final CartItemPropertyList ClientId = new CartItemPropertyList(0, String.class, "clientId", true, "CLIENT_ID");
        public static final CartItemPropertyList ServerId = new CartItemPropertyList(1, Long.class, "serverId", false, "SERVER_ID");
        public static final CartItemPropertyList Name = new CartItemPropertyList(2, String.class, "name", false, "NAME");
        /**
         * TYPE is an Integer code, as DISCOUNT_TYPE is in the cart discount table.
         */
        public static final CartItemPropertyList Type = new CartItemPropertyList(3, Integer.class, "type", false, "TYPE");
        public static final CartItemPropertyList Enabled = new CartItemPropertyList(4, Boolean.class, "enabled", false, "ENABLED");
        /**
         * SORT_ORDER is an Integer; DBExtraFeeDao names its matching column SORT_KEY.
         */
        public static final CartItemPropertyList SortOrder = new CartItemPropertyList(5, Integer.class, "sortOrder", false, "SORT_ORDER");
        public static final CartItemPropertyList UpdTime = new CartItemPropertyList(6, Long.class, "updTime", false, "UPD_TIME");
        public static final CartItemPropertyList AddTime = new CartItemPropertyList(7, Long.class, "addTime", false, "ADD_TIME");
        public static final CartItemPropertyList ClientData = new CartItemPropertyList(8, String.class, "clientData", false, "CLIENT_DATA");
        /**
         * VALUE is a String, so code reading it has to parse the text before calculating.
         */
        public static final CartItemPropertyList Value = new CartItemPropertyList(9, String.class, "value", false, "VALUE");
    }

    /**
     * Passes the DaoConfig and DaoSession to EntityDao unchanged.
     */
    public DBDiscountDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }
}
