/*
 * Maps ExtraFeeEntity objects to DBEXTRA_FEE through EntityDao, with a String key, using ten
 * descriptors with ordinals 0 to 9. Its columns mirror those of DBDiscountDao, with NAME, an
 * Integer TYPE, a String VALUE and a sort column, but in a different ordinal order.
 */
package com.ixtefen.android.ocha.framework.db.model;

import app.db.entity.DaoSession;
import app.db.entity.ExtraFeeEntity;
import dao.EntityDao;
import org.greenrobot.greendao.internal.DaoConfig;
import dao.CartItemPropertyList;

/**
 * DAO of DBEXTRA_FEE rows (ExtraFeeEntity).
 */
public class DBExtraFeeDao extends EntityDao<ExtraFeeEntity, String> {
    public static final String TABLENAME = "DBEXTRA_FEE";

    public static class Properties {
        public static final CartItemPropertyList ClientId = new CartItemPropertyList(0, String.class, "clientId", true, "CLIENT_ID");
        public static final CartItemPropertyList ServerId = new CartItemPropertyList(1, Long.class, "serverId", false, "SERVER_ID");
        public static final CartItemPropertyList Name = new CartItemPropertyList(2, String.class, "name", false, "NAME");
        public static final CartItemPropertyList Enabled = new CartItemPropertyList(3, Boolean.class, "enabled", false, "ENABLED");
        /**
         * The sort column here is SORT_KEY at ordinal 4, an Integer, where DBDiscountDao has
         * SORT_ORDER at ordinal 5. The cash drawer DAOs also have a constant named SortKey, but
         * there it is a Long 'startTime' column.
         */
        public static final CartItemPropertyList SortKey = new CartItemPropertyList(4, Integer.class, "sortKey", false, "SORT_KEY");
        public static final CartItemPropertyList UpdTime = new CartItemPropertyList(5, Long.class, "updTime", false, "UPD_TIME");
        public static final CartItemPropertyList AddTime = new CartItemPropertyList(6, Long.class, "addTime", false, "ADD_TIME");
        public static final CartItemPropertyList ClientData = new CartItemPropertyList(7, String.class, "clientData", false, "CLIENT_DATA");
        /**
         * TYPE and VALUE come last, at ordinals 8 and 9, whereas DBDiscountDao puts TYPE at
         * ordinal 3. The cart extra fee table has its own TYPE, VALUE and PERCENT columns and an
         * EXTRA_FEE_ID.
         */
        public static final CartItemPropertyList Type = new CartItemPropertyList(8, Integer.class, "type", false, "TYPE");
        public static final CartItemPropertyList Value = new CartItemPropertyList(9, String.class, "value", false, "VALUE");
    }

    /**
     * Passes the DaoConfig and DaoSession to EntityDao unchanged.
     */
    public DBExtraFeeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }
}
