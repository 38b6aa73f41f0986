package com.ixtefen.android.ocha.framework.db.model.slave;

import app.db.entity.DaoSession;
import cartdb.CartRow;
import dao.EntityDao;
import org.greenrobot.greendao.internal.DaoConfig;
import query.DbProperty;

/**
 * DAO of the host carts (CartRow).
 */
public class DBHostCartDao extends EntityDao<CartRow, String> {
    public static final String TABLENAME = "DBHOST_CART";

    public static class Properties {
        public static final DbProperty ClientId = new DbProperty(0, String.class, "clientId", true, "CLIENT_ID");
        public static final DbProperty HostId = new DbProperty(1, Long.class, "hostId", false, "HOST_ID");
        public static final DbProperty ServerId = new DbProperty(2, Long.class, "serverId", false, "SERVER_ID");
        public static final DbProperty ClientData = new DbProperty(3, String.class, "clientData", false, "CLIENT_DATA");
        public static final DbProperty Enabled = new DbProperty(4, Boolean.class, "enabled", false, "ENABLED");
        public static final DbProperty UpdateTime = new DbProperty(5, Long.class, "updateTime", false, "UPDATE_TIME");
        public static final DbProperty AddTime = new DbProperty(6, Long.class, "addTime", false, "ADD_TIME");
        public static final DbProperty Dirty = new DbProperty(7, Boolean.class, "dirty", false, "DIRTY");
        public static final DbProperty CustomerCount = new DbProperty(8, Integer.class, "customerCount", false, "CUSTOMER_COUNT");
        public static final DbProperty Name = new DbProperty(9, String.class, "name", false, "NAME");
        public static final DbProperty Note = new DbProperty(10, String.class, "note", false, "NOTE");
        public static final DbProperty TableNumber = new DbProperty(11, Integer.class, "tableNumber", false, "TABLE_NUMBER");
        public static final DbProperty TotalPrice = new DbProperty(12, String.class, "totalPrice", false, "TOTAL_PRICE");
        public static final DbProperty DineType = new DbProperty(13, Integer.class, "dineType", false, "DINE_TYPE");
        public static final DbProperty SortKey = new DbProperty(14, Long.class, "clientTime", false, "CLIENT_TIME");
        public static final DbProperty Uid = new DbProperty(15, Long.class, "uid", false, "UID");
        public static final DbProperty Status = new DbProperty(16, Integer.class, "status", false, "STATUS");
        public static final DbProperty PercentageDiscountUsages = new DbProperty(17, String.class, "percentageDiscountUsages", false, "PERCENTAGE_DISCOUNT_USAGES");
        public static final DbProperty PriceDiscountUsages = new DbProperty(18, String.class, "priceDiscountUsages", false, "PRICE_DISCOUNT_USAGES");
        public static final DbProperty CartEditData = new DbProperty(19, String.class, "cartEditData", false, "CART_EDIT_DATA");
        public static final DbProperty TablesData = new DbProperty(20, String.class, "tablesData", false, "TABLES_DATA");
        public static final DbProperty DeviceId = new DbProperty(21, Long.class, "deviceId", false, "DEVICE_ID");
        public static final DbProperty PrintingCount = new DbProperty(22, Integer.class, "printingCount", false, "PRINTING_COUNT");
        public static final DbProperty AppType = new DbProperty(23, Integer.class, "appType", false, "APP_TYPE");
        public static final DbProperty CartMemberCid = new DbProperty(24, String.class, "cartMemberCid", false, "CART_MEMBER_CID");
        public static final DbProperty QueueNumber = new DbProperty(25, Integer.class, "queueNumber", false, "QUEUE_NUMBER");
        public static final DbProperty ExtraData = new DbProperty(26, String.class, "extraData", false, "EXTRA_DATA");
        public static final DbProperty Provider = new DbProperty(27, Integer.class, "provider", false, "PROVIDER");
        public static final DbProperty ReferenceNumber = new DbProperty(28, String.class, "referenceNumber", false, "REFERENCE_NUMBER");
    }

    public DBHostCartDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }
}
