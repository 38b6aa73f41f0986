/*
 * Maps DBLocation objects onto the DBLOCATION table for EntityDao, keyed by the String id. Eight
 * descriptors, with ordinals 0 to 7, follow DBLocation's field order. The constructor passes its
 * config and session to the superclass.
 */
package com.ixtefen.android.ocha.framework.db.model;

import app.db.entity.DaoSession;
import dao.CartItemPropertyList;
import dao.EntityDao;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO of DBLOCATION rows (DBLocation).
 */
public class DBLocationDao extends EntityDao<DBLocation, String> {
    public static final String TABLENAME = "DBLOCATION";

    public static class Properties {
        /**
         * This is the only descriptor flagged true, and the column ID holds the String key.
         */
        public static final CartItemPropertyList Id = new CartItemPropertyList(0, String.class, "id", true, "ID");
        public static final CartItemPropertyList InternalName = new CartItemPropertyList(1, String.class, "internalName", false, "INTERNAL_NAME");
        public static final CartItemPropertyList LocalName = new CartItemPropertyList(2, String.class, "localName", false, "LOCAL_NAME");
        public static final CartItemPropertyList Enabled = new CartItemPropertyList(3, Boolean.class, "enabled", false, "ENABLED");
        public static final CartItemPropertyList Level = new CartItemPropertyList(4, Integer.class, "level", false, "LEVEL");
        /**
         * AddTime comes before UpdTime here, which is the reverse of their order in the item DAOs.
         */
        public static final CartItemPropertyList AddTime = new CartItemPropertyList(5, Long.class, "addTime", false, "ADD_TIME");
        public static final CartItemPropertyList UpdTime = new CartItemPropertyList(6, Long.class, "updTime", false, "UPD_TIME");
        /**
         * The property visible is stored in the column IS_VISIBLE.
         */
        public static final CartItemPropertyList Visible = new CartItemPropertyList(7, Boolean.class, "visible", false, "IS_VISIBLE");
    }

    /**
     * Forwards both arguments unchanged.
     */
    public DBLocationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }
}
