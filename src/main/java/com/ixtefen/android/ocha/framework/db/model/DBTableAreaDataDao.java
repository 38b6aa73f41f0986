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
        public static final CartItemPropertyList ClientId = new CartItemPropertyList(0, String.class, "clientId", true, "CLIENT_ID");
        public static final CartItemPropertyList Name = new CartItemPropertyList(1, String.class, "name", false, "NAME");
        public static final CartItemPropertyList Enabled = new CartItemPropertyList(2, Boolean.class, "enabled", false, "ENABLED");
        public static final CartItemPropertyList SortKey = new CartItemPropertyList(3, Integer.class, "sortKey", false, "SORT_KEY");
    }

    public DBTableAreaDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }
}
