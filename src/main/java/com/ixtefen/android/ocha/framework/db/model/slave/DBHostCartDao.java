/*
 * Maps CartRow objects to the DBHOST_CART table through EntityDao, keyed by the String clientId.
 * Properties describes twenty-nine columns at indices 0 to 28. Several of them hold structured
 * data as Strings. One constant, SortKey, is named differently from the property and column it
 * points to. The constructor only forwards its DaoConfig and DaoSession to the base class.
 */
package com.ixtefen.android.ocha.framework.db.model.slave;

import app.db.entity.DaoSession;
import cartdb.CartRow;
import dao.EntityDao;
import org.greenrobot.greendao.internal.DaoConfig;
import dao.CartItemPropertyList;

/**
 * DAO of the host carts (CartRow).
 */
public class DBHostCartDao extends EntityDao<CartRow, String> {
    public static final String TABLENAME = "DBHOST_CART";

    public static class Properties {
        /**
         * ClientId is the only entry with a true key flag, matching the String key type passed to
         * EntityDao.
         */
        public static final CartItemPropertyList ClientId = new CartItemPropertyList(0, String.class, "clientId", true, "CLIENT_ID");
        /**
         * HostId is a plain Long column with a false key flag, so rows belonging to one host can
         * be found only by querying it.
         */
        public static final CartItemPropertyList HostId = new CartItemPropertyList(1, Long.class, "hostId", false, "HOST_ID");
        public static final CartItemPropertyList ServerId = new CartItemPropertyList(2, Long.class, "serverId", false, "SERVER_ID");
        public static final CartItemPropertyList ClientData = new CartItemPropertyList(3, String.class, "clientData", false, "CLIENT_DATA");
        public static final CartItemPropertyList Enabled = new CartItemPropertyList(4, Boolean.class, "enabled", false, "ENABLED");
        public static final CartItemPropertyList UpdateTime = new CartItemPropertyList(5, Long.class, "updateTime", false, "UPDATE_TIME");
        public static final CartItemPropertyList AddTime = new CartItemPropertyList(6, Long.class, "addTime", false, "ADD_TIME");
        public static final CartItemPropertyList Dirty = new CartItemPropertyList(7, Boolean.class, "dirty", false, "DIRTY");
        public static final CartItemPropertyList CustomerCount = new CartItemPropertyList(8, Integer.class, "customerCount", false, "CUSTOMER_COUNT");
        public static final CartItemPropertyList Name = new CartItemPropertyList(9, String.class, "name", false, "NAME");
        public static final CartItemPropertyList Note = new CartItemPropertyList(10, String.class, "note", false, "NOTE");
        public static final CartItemPropertyList TableNumber = new CartItemPropertyList(11, Integer.class, "tableNumber", false, "TABLE_NUMBER");
        /**
         * TotalPrice is a String column, so the amount is stored and returned as text.
         */
        public static final CartItemPropertyList TotalPrice = new CartItemPropertyList(12, String.class, "totalPrice", false, "TOTAL_PRICE");
        public static final CartItemPropertyList DineType = new CartItemPropertyList(13, Integer.class, "dineType", false, "DINE_TYPE");
        /**
         * The constant is called SortKey, but it names the property clientTime and the column
         * CLIENT_TIME. Ordering by SortKey therefore orders by that Long time column.
         */
        public static final CartItemPropertyList SortKey = new CartItemPropertyList(14, Long.class, "clientTime", false, "CLIENT_TIME");
        public static final CartItemPropertyList Uid = new CartItemPropertyList(15, Long.class, "uid", false, "UID");
        public static final CartItemPropertyList Status = new CartItemPropertyList(16, Integer.class, "status", false, "STATUS");
        /**
         * The percentage and price discount usages are kept as two String columns rather than in
         * rows of their own.
         */
        public static final CartItemPropertyList PercentageDiscountUsages = new CartItemPropertyList(17, String.class, "percentageDiscountUsages", false, "PERCENTAGE_DISCOUNT_USAGES");
        public static final CartItemPropertyList PriceDiscountUsages = new CartItemPropertyList(18, String.class, "priceDiscountUsages", false, "PRICE_DISCOUNT_USAGES");
        /**
         * CartEditData and TablesData are further String columns that hold their data as text.
         */
        public static final CartItemPropertyList CartEditData = new CartItemPropertyList(19, String.class, "cartEditData", false, "CART_EDIT_DATA");
        public static final CartItemPropertyList TablesData = new CartItemPropertyList(20, String.class, "tablesData", false, "TABLES_DATA");
        public static final CartItemPropertyList DeviceId = new CartItemPropertyList(21, Long.class, "deviceId", false, "DEVICE_ID");
        public static final CartItemPropertyList PrintingCount = new CartItemPropertyList(22, Integer.class, "printingCount", false, "PRINTING_COUNT");
        public static final CartItemPropertyList AppType = new CartItemPropertyList(23, Integer.class, "appType", false, "APP_TYPE");
        /**
         * CartMemberCid is a String column with a false key flag, so it can only be matched
         * through a query.
         */
        public static final CartItemPropertyList CartMemberCid = new CartItemPropertyList(24, String.class, "cartMemberCid", false, "CART_MEMBER_CID");
        public static final CartItemPropertyList QueueNumber = new CartItemPropertyList(25, Integer.class, "queueNumber", false, "QUEUE_NUMBER");
        /**
         * ExtraData is a String column.
         */
        public static final CartItemPropertyList ExtraData = new CartItemPropertyList(26, String.class, "extraData", false, "EXTRA_DATA");
        public static final CartItemPropertyList Provider = new CartItemPropertyList(27, Integer.class, "provider", false, "PROVIDER");
        /**
         * ReferenceNumber is the last entry. A new column would take index 29 to keep the run
         * unbroken.
         */
        public static final CartItemPropertyList ReferenceNumber = new CartItemPropertyList(28, String.class, "referenceNumber", false, "REFERENCE_NUMBER");
    }

    public DBHostCartDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }
}
