/*
 * Maps TableEntity objects to the DBTABLE_DATA table through EntityDao, keyed by the String
 * clientId. Properties lists fifteen columns at indices 0 to 14, and the constructor only forwards
 * its arguments. Apart from the AreaClientId column, the first ten entries repeat the names used
 * in DBTableAreaDataDao.
 */
package com.ixtefen.android.ocha.framework.db.model;

import app.db.entity.DaoSession;
import app.db.entity.TableEntity;
import dao.EntityDao;
import org.greenrobot.greendao.internal.DaoConfig;
import dao.CartItemPropertyList;

/**
 * DAO of DBTABLE_DATA rows (TableEntity).
 */
public class DBTableDataDao extends EntityDao<TableEntity, String> {
    public static final String TABLENAME = "DBTABLE_DATA";

    public static class Properties {
        public static final CartItemPropertyList ClientId = new CartItemPropertyList(0, String.class, "clientId", true, "CLIENT_ID");
        /**
         * AreaClientId is an ordinary String column at index 1 with a key flag of false. It pushes
         * every later shared column one index above its counterpart in DBTableAreaDataDao; for
         * example, Name is 2 here and 1 there.
         */
        public static final CartItemPropertyList AreaClientId = new CartItemPropertyList(1, String.class, "areaClientId", false, "AREA_CLIENT_ID");
        public static final CartItemPropertyList Name = new CartItemPropertyList(2, String.class, "name", false, "NAME");
        public static final CartItemPropertyList Enabled = new CartItemPropertyList(3, Boolean.class, "enabled", false, "ENABLED");
        public static final CartItemPropertyList SortKey = new CartItemPropertyList(4, Integer.class, "sortKey", false, "SORT_KEY");
        public static final CartItemPropertyList ServerId = new CartItemPropertyList(5, Long.class, "serverId", false, "SERVER_ID");
        public static final CartItemPropertyList UpdTime = new CartItemPropertyList(6, Long.class, "updTime", false, "UPD_TIME");
        public static final CartItemPropertyList AddTime = new CartItemPropertyList(7, Long.class, "addTime", false, "ADD_TIME");
        public static final CartItemPropertyList ClientData = new CartItemPropertyList(8, String.class, "clientData", false, "CLIENT_DATA");
        public static final CartItemPropertyList Dirty = new CartItemPropertyList(9, Boolean.class, "dirty", false, "DIRTY");
        /**
         * SizeType and ShapeType are Integer columns.
         */
        public static final CartItemPropertyList SizeType = new CartItemPropertyList(10, Integer.class, "sizeType", false, "SIZE_TYPE");
        public static final CartItemPropertyList ShapeType = new CartItemPropertyList(11, Integer.class, "shapeType", false, "SHAPE_TYPE");
        /**
         * Radian, CenterX and CenterY are the only Float columns among these DAOs, each stored
         * under its own column name.
         */
        public static final CartItemPropertyList Radian = new CartItemPropertyList(12, Float.class, "radian", false, "RADIAN");
        public static final CartItemPropertyList CenterX = new CartItemPropertyList(13, Float.class, "centerX", false, "CENTER_X");
        public static final CartItemPropertyList CenterY = new CartItemPropertyList(14, Float.class, "centerY", false, "CENTER_Y");
    }

    public DBTableDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }
}
