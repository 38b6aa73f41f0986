package com.ixtefen.android.ocha.framework.db.model;

import app.db.entity.DaoSession;
import app.db.entity.TaxEntity;
import dao.EntityDao;
import org.greenrobot.greendao.internal.DaoConfig;
import dao.CartItemPropertyList;

/**
 * DAO of DBTAX rows (TaxEntity).
 */
public class DBTaxDao extends EntityDao<TaxEntity, String> {
    public static final String TABLENAME = "DBTAX";

    public static class Properties {
        public static final CartItemPropertyList ClientId = new CartItemPropertyList(0, String.class, "clientId", true, "CLIENT_ID");
        public static final CartItemPropertyList ServerId = new CartItemPropertyList(1, Long.class, "serverId", false, "SERVER_ID");
        public static final CartItemPropertyList Name = new CartItemPropertyList(2, String.class, "name", false, "NAME");
        public static final CartItemPropertyList Type = new CartItemPropertyList(3, Integer.class, "type", false, "TYPE");
        public static final CartItemPropertyList Enabled = new CartItemPropertyList(4, Boolean.class, "enabled", false, "ENABLED");
        public static final CartItemPropertyList SortKey = new CartItemPropertyList(5, Integer.class, "sortKey", false, "SORT_KEY");
        public static final CartItemPropertyList ServiceChargeSortKey = new CartItemPropertyList(6, Integer.class, "serviceChargeSortKey", false, "SERVICE_CHARGE_SORT_KEY");
    }

    public DBTaxDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }
}
