/*
 * Describes the columns of the host order table for a DAO over DbOrder keyed by String. Properties
 * holds twenty CartItemPropertyList constants, indexes 0 to 19 in declaration order, each pairing
 * a field name with its column. The first eight share the layout of the other host tables here.
 * The constructor passes the greenDAO config and session straight to EntityDao.
 */
package com.ixtefen.android.ocha.framework.db.model.slave;

import app.db.entity.DaoSession;
import cartdb.DbOrder;
import dao.EntityDao;
import org.greenrobot.greendao.internal.DaoConfig;
import dao.CartItemPropertyList;

/**
 * DAO of the host orders (DbOrder).
 */
public class DBHostOrderDao extends EntityDao<DbOrder, String> {
    public static final String TABLENAME = "DBHOST_ORDER";

    public static class Properties {
        /**
         * Index 0, and the only entry with true as the fourth argument; it is a String like the
         * DAO key.
         */
        public static final CartItemPropertyList ClientId = new CartItemPropertyList(0, String.class, "clientId", true, "CLIENT_ID");
        public static final CartItemPropertyList HostId = new CartItemPropertyList(1, Long.class, "hostId", false, "HOST_ID");
        public static final CartItemPropertyList ServerId = new CartItemPropertyList(2, Long.class, "serverId", false, "SERVER_ID");
        public static final CartItemPropertyList ClientData = new CartItemPropertyList(3, String.class, "clientData", false, "CLIENT_DATA");
        public static final CartItemPropertyList Enabled = new CartItemPropertyList(4, Boolean.class, "enabled", false, "ENABLED");
        public static final CartItemPropertyList UpdateTime = new CartItemPropertyList(5, Long.class, "updateTime", false, "UPDATE_TIME");
        public static final CartItemPropertyList AddTime = new CartItemPropertyList(6, Long.class, "addTime", false, "ADD_TIME");
        public static final CartItemPropertyList Dirty = new CartItemPropertyList(7, Boolean.class, "dirty", false, "DIRTY");
        /**
         * Status is an Integer here, while the cart item table declares its Status as a String.
         */
        public static final CartItemPropertyList Status = new CartItemPropertyList(8, Integer.class, "status", false, "STATUS");
        public static final CartItemPropertyList Uid = new CartItemPropertyList(9, Long.class, "uid", false, "UID");
        public static final CartItemPropertyList CashierName = new CartItemPropertyList(10, String.class, "cashierName", false, "CASHIER_NAME");
        /**
         * The rounding and payable amounts are declared as String, not as a numeric type.
         */
        public static final CartItemPropertyList MoneyRounding = new CartItemPropertyList(11, String.class, "moneyRounding", false, "MONEY_ROUNDING");
        public static final CartItemPropertyList MoneyPayable = new CartItemPropertyList(12, String.class, "moneyPayable", false, "MONEY_PAYABLE");
        public static final CartItemPropertyList ClientTime = new CartItemPropertyList(13, Long.class, "clientTime", false, "CLIENT_TIME");
        /**
         * Column CART_CID, the same column name the member table uses for its CartCid constant.
         */
        public static final CartItemPropertyList CartCid = new CartItemPropertyList(14, String.class, "cartCid", false, "CART_CID");
        public static final CartItemPropertyList OrderPack = new CartItemPropertyList(15, String.class, "orderPack", false, "ORDER_PACK");
        public static final CartItemPropertyList TaxInvoice = new CartItemPropertyList(16, String.class, "taxInvoice", false, "TAX_INVOICE");
        public static final CartItemPropertyList DeviceId = new CartItemPropertyList(17, Long.class, "deviceId", false, "DEVICE_ID");
        /**
         * AppType and Provider are Integer columns; this class defines no codes for them.
         */
        public static final CartItemPropertyList AppType = new CartItemPropertyList(18, Integer.class, "appType", false, "APP_TYPE");
        public static final CartItemPropertyList Provider = new CartItemPropertyList(19, Integer.class, "provider", false, "PROVIDER");
    }

    public DBHostOrderDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }
}
