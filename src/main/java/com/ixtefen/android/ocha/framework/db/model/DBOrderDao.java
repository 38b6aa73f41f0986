/*
 * Maps Order entities to rows of the DBORDER table through the shared EntityDao base, with a
 * String as the key type. The nested Properties class describes the twenty-one columns. Each entry
 * gives an index, a Java type, a field name, a key flag and a column name. The class adds no
 * behaviour beyond a constructor that hands its DaoConfig and DaoSession to the base class.
 */
package com.ixtefen.android.ocha.framework.db.model;

import app.db.entity.DaoSession;
import app.db.entity.Order;
import dao.EntityDao;
import org.greenrobot.greendao.internal.DaoConfig;
import dao.CartItemPropertyList;

/**
 * DAO of DBORDER rows (Order).
 */
public class DBOrderDao extends EntityDao<Order, String> {
    /**
     * Names only the table; each column name is given separately in its Properties entry, so
     * renaming a column means editing that entry, not this constant.
     */
    public static final String TABLENAME = "DBORDER";

    /**
     * Indices run from 0 to 20 without gaps, and the key flag is true only for ClientId. A new
     * column would take index 21 to keep the run unbroken.
     */
    public static class Properties {
        /**
         * The key column: a String client id, matching the String key type that DBOrderDao passes
         * to EntityDao.
         */
        public static final CartItemPropertyList ClientId = new CartItemPropertyList(0, String.class, "clientId", true, "CLIENT_ID");
        public static final CartItemPropertyList ServerId = new CartItemPropertyList(1, Long.class, "serverId", false, "SERVER_ID");
        public static final CartItemPropertyList ClientData = new CartItemPropertyList(2, String.class, "clientData", false, "CLIENT_DATA");
        public static final CartItemPropertyList UpdateTime = new CartItemPropertyList(3, Long.class, "updateTime", false, "UPDATE_TIME");
        public static final CartItemPropertyList AddTime = new CartItemPropertyList(4, Long.class, "addTime", false, "ADD_TIME");
        public static final CartItemPropertyList Status = new CartItemPropertyList(5, Integer.class, "status", false, "STATUS");
        public static final CartItemPropertyList Uid = new CartItemPropertyList(6, Long.class, "uid", false, "UID");
        public static final CartItemPropertyList CashierName = new CartItemPropertyList(7, String.class, "cashierName", false, "CASHIER_NAME");
        /**
         * MoneyRounding and MoneyPayable are declared as String rather than a numeric type, so
         * amounts are stored and read back as text.
         */
        public static final CartItemPropertyList MoneyRounding = new CartItemPropertyList(8, String.class, "moneyRounding", false, "MONEY_ROUNDING");
        public static final CartItemPropertyList MoneyPayable = new CartItemPropertyList(9, String.class, "moneyPayable", false, "MONEY_PAYABLE");
        public static final CartItemPropertyList ClientTime = new CartItemPropertyList(10, Long.class, "clientTime", false, "CLIENT_TIME");
        public static final CartItemPropertyList CartCid = new CartItemPropertyList(11, String.class, "cartCid", false, "CART_CID");
        public static final CartItemPropertyList OrderPack = new CartItemPropertyList(12, String.class, "orderPack", false, "ORDER_PACK");
        public static final CartItemPropertyList TaxInvoice = new CartItemPropertyList(13, String.class, "taxInvoice", false, "TAX_INVOICE");
        /**
         * Dirty, Enabled and Finished are the Boolean columns of this table.
         */
        public static final CartItemPropertyList Dirty = new CartItemPropertyList(14, Boolean.class, "dirty", false, "DIRTY");
        public static final CartItemPropertyList Enabled = new CartItemPropertyList(15, Boolean.class, "enabled", false, "ENABLED");
        public static final CartItemPropertyList OrderTime = new CartItemPropertyList(16, Long.class, "orderTime", false, "ORDER_TIME");
        public static final CartItemPropertyList Finished = new CartItemPropertyList(17, Boolean.class, "finished", false, "FINISHED");
        public static final CartItemPropertyList DeviceId = new CartItemPropertyList(18, Long.class, "deviceId", false, "DEVICE_ID");
        public static final CartItemPropertyList AppType = new CartItemPropertyList(19, Integer.class, "appType", false, "APP_TYPE");
        public static final CartItemPropertyList Provider = new CartItemPropertyList(20, Integer.class, "provider", false, "PROVIDER");
    }

    /**
     * Forwards both arguments unchanged to EntityDao; the class keeps no state of its own.
     */
    public DBOrderDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }
}
