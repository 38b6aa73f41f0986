package com.ixtefen.android.ocha.framework.db.model;

import app.db.entity.DaoSession;
import app.db.entity.Order;
import dao.EntityDao;
import org.greenrobot.greendao.internal.DaoConfig;
import query.DbProperty;

/**
 * DAO of DBORDER rows (Order).
 */
public class DBOrderDao extends EntityDao<Order, String> {
    public static final String TABLENAME = "DBORDER";

    public static class Properties {
        public static final DbProperty ClientId = new DbProperty(0, String.class, "clientId", true, "CLIENT_ID");
        public static final DbProperty ServerId = new DbProperty(1, Long.class, "serverId", false, "SERVER_ID");
        public static final DbProperty ClientData = new DbProperty(2, String.class, "clientData", false, "CLIENT_DATA");
        public static final DbProperty UpdateTime = new DbProperty(3, Long.class, "updateTime", false, "UPDATE_TIME");
        public static final DbProperty AddTime = new DbProperty(4, Long.class, "addTime", false, "ADD_TIME");
        public static final DbProperty Status = new DbProperty(5, Integer.class, "status", false, "STATUS");
        public static final DbProperty Uid = new DbProperty(6, Long.class, "uid", false, "UID");
        public static final DbProperty CashierName = new DbProperty(7, String.class, "cashierName", false, "CASHIER_NAME");
        public static final DbProperty MoneyRounding = new DbProperty(8, String.class, "moneyRounding", false, "MONEY_ROUNDING");
        public static final DbProperty MoneyPayable = new DbProperty(9, String.class, "moneyPayable", false, "MONEY_PAYABLE");
        public static final DbProperty ClientTime = new DbProperty(10, Long.class, "clientTime", false, "CLIENT_TIME");
        public static final DbProperty CartCid = new DbProperty(11, String.class, "cartCid", false, "CART_CID");
        public static final DbProperty OrderPack = new DbProperty(12, String.class, "orderPack", false, "ORDER_PACK");
        public static final DbProperty TaxInvoice = new DbProperty(13, String.class, "taxInvoice", false, "TAX_INVOICE");
        public static final DbProperty Dirty = new DbProperty(14, Boolean.class, "dirty", false, "DIRTY");
        public static final DbProperty Enabled = new DbProperty(15, Boolean.class, "enabled", false, "ENABLED");
        public static final DbProperty OrderTime = new DbProperty(16, Long.class, "orderTime", false, "ORDER_TIME");
        public static final DbProperty Finished = new DbProperty(17, Boolean.class, "finished", false, "FINISHED");
        public static final DbProperty DeviceId = new DbProperty(18, Long.class, "deviceId", false, "DEVICE_ID");
        public static final DbProperty AppType = new DbProperty(19, Integer.class, "appType", false, "APP_TYPE");
        public static final DbProperty Provider = new DbProperty(20, Integer.class, "provider", false, "PROVIDER");
    }

    public DBOrderDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }
}
