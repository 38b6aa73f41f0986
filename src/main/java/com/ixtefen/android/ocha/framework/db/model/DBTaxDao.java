/*
 * Maps TaxEntity objects to the DBTAX table through EntityDao, keyed by the String clientId.
 * Properties lists fourteen columns at indices 0 to 13, and the constructor only passes its
 * DaoConfig and DaoSession to the base class. Two entries use column names that differ from their
 * property names.
 */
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
        /**
         * ServiceChargeSortKey is a second Integer ordering column, separate from SortKey at index
         * 5.
         */
        public static final CartItemPropertyList ServiceChargeSortKey = new CartItemPropertyList(6, Integer.class, "serviceChargeSortKey", false, "SERVICE_CHARGE_SORT_KEY");
        public static final CartItemPropertyList UpdTime = new CartItemPropertyList(7, Long.class, "updTime", false, "UPD_TIME");
        public static final CartItemPropertyList AddTime = new CartItemPropertyList(8, Long.class, "addTime", false, "ADD_TIME");
        public static final CartItemPropertyList ClientData = new CartItemPropertyList(9, String.class, "clientData", false, "CLIENT_DATA");
        /**
         * Percent is stored as a String rather than a number, so its value is read back as text.
         */
        public static final CartItemPropertyList Percent = new CartItemPropertyList(10, String.class, "percent", false, "PERCENT");
        /**
         * The constant PricingMode and the property pricingMode map to the column PRICE_TYPE, so
         * raw SQL has to use that column name.
         */
        public static final CartItemPropertyList PricingMode = new CartItemPropertyList(11, Integer.class, "pricingMode", false, "PRICE_TYPE");
        /**
         * The property active maps to the column IS_ACTIVE, and it is a second Boolean alongside
         * Enabled at index 4.
         */
        public static final CartItemPropertyList Active = new CartItemPropertyList(12, Boolean.class, "active", false, "IS_ACTIVE");
        /**
         * ItemSpecific is the third Boolean column and the last entry, at index 13.
         */
        public static final CartItemPropertyList ItemSpecific = new CartItemPropertyList(13, Boolean.class, "itemSpecific", false, "ITEM_SPECIFIC");
    }

    public DBTaxDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }
}
