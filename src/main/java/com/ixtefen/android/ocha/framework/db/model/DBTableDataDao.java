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
        public static final CartItemPropertyList AreaClientId = new CartItemPropertyList(1, String.class, "areaClientId", false, "AREA_CLIENT_ID");
        public static final CartItemPropertyList Name = new CartItemPropertyList(2, String.class, "name", false, "NAME");
        public static final CartItemPropertyList Enabled = new CartItemPropertyList(3, Boolean.class, "enabled", false, "ENABLED");
        public static final CartItemPropertyList SortKey = new CartItemPropertyList(4, Integer.class, "sortKey", false, "SORT_KEY");
    }

    public DBTableDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }
}
