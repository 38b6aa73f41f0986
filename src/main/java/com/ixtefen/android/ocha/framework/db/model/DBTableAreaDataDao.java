/*
 * Maps AreaEntity objects to the DBTABLE_AREA_DATA table through EntityDao, keyed by the String
 * clientId. Properties lists twelve columns at indices 0 to 11. The constructor forwards its
 * DaoConfig and DaoSession without further setup.
 */
package com.ixtefen.android.ocha.framework.db.model;

import app.db.entity.AreaEntity;
import app.db.entity.DaoSession;
import dao.EntityDao;
import org.greenrobot.greendao.internal.DaoConfig;
import dao.CartItemPropertyList;

/**
 * DAO of DBTABLE_AREA_DATA rows (AreaEntity).
 */
public class DBTableAreaDataDao extends EntityDao<AreaEntity, String> {
    public static final String TABLENAME = "DBTABLE_AREA_DATA";

    public static class Properties {
        /**
         * Indices 0 to 8 name the same columns as DBTableDataDao. There, each one sits one index
         * higher, because AREA_CLIENT_ID is inserted at index 1.
         */
        public static final CartItemPropertyList ClientId = new CartItemPropertyList(0, String.class, "clientId", true, "CLIENT_ID");
        public static final CartItemPropertyList Name = new CartItemPropertyList(1, String.class, "name", false, "NAME");
        public static final CartItemPropertyList Enabled = new CartItemPropertyList(2, Boolean.class, "enabled", false, "ENABLED");
        public static final CartItemPropertyList SortKey = new CartItemPropertyList(3, Integer.class, "sortKey", false, "SORT_KEY");
        public static final CartItemPropertyList ServerId = new CartItemPropertyList(4, Long.class, "serverId", false, "SERVER_ID");
        public static final CartItemPropertyList UpdTime = new CartItemPropertyList(5, Long.class, "updTime", false, "UPD_TIME");
        public static final CartItemPropertyList AddTime = new CartItemPropertyList(6, Long.class, "addTime", false, "ADD_TIME");
        public static final CartItemPropertyList ClientData = new CartItemPropertyList(7, String.class, "clientData", false, "CLIENT_DATA");
        /**
         * Dirty is a Boolean column, separate from Enabled at index 2.
         */
        public static final CartItemPropertyList Dirty = new CartItemPropertyList(8, Boolean.class, "dirty", false, "DIRTY");
        /**
         * ImageContent and ImagePath are both Strings, and ImageAction at index 11 is an Integer.
         * These three columns exist only in this table, not in DBTableDataDao.
         */
        public static final CartItemPropertyList ImageContent = new CartItemPropertyList(9, String.class, "imageContent", false, "IMAGE_CONTENT");
        public static final CartItemPropertyList ImagePath = new CartItemPropertyList(10, String.class, "imagePath", false, "IMAGE_PATH");
        public static final CartItemPropertyList ImageAction = new CartItemPropertyList(11, Integer.class, "imageAction", false, "IMAGE_ACTION");
    }

    public DBTableAreaDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }
}
