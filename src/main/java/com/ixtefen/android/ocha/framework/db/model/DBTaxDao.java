package com.ixtefen.android.ocha.framework.db.model;

import app.db.entity.DaoSession;
import app.db.entity.TaxEntity;
import dao.EntityDao;
import org.greenrobot.greendao.internal.DaoConfig;
import query.DbProperty;

/**
 * DAO of DBTAX rows (TaxEntity).
 */
public class DBTaxDao extends EntityDao<TaxEntity, String> {
    public static final String TABLENAME = "DBTAX";

    public static class Properties {
        public static final DbProperty ClientId = new DbProperty(0, String.class, "clientId", true, "CLIENT_ID");
        public static final DbProperty ServerId = new DbProperty(1, Long.class, "serverId", false, "SERVER_ID");
        public static final DbProperty Name = new DbProperty(2, String.class, "name", false, "NAME");
        public static final DbProperty Type = new DbProperty(3, Integer.class, "type", false, "TYPE");
        public static final DbProperty Enabled = new DbProperty(4, Boolean.class, "enabled", false, "ENABLED");
        public static final DbProperty SortKey = new DbProperty(5, Integer.class, "sortKey", false, "SORT_KEY");
        public static final DbProperty ServiceChargeSortKey = new DbProperty(6, Integer.class, "serviceChargeSortKey", false, "SERVICE_CHARGE_SORT_KEY");
    }

    public DBTaxDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }
}
