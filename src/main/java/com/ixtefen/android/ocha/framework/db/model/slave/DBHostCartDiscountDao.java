package com.ixtefen.android.ocha.framework.db.model.slave;

import app.db.entity.DaoSession;
import cartdb.CartDiscountRow;
import dao.EntityDao;
import org.greenrobot.greendao.internal.DaoConfig;
import query.DbProperty;

/**
 * DAO of the host cart discounts (CartDiscountRow).
 */
public class DBHostCartDiscountDao extends EntityDao<CartDiscountRow, String> {
    public static final String TABLENAME = "DBHOST_CART_DISCOUNT";

    public static class Properties {
        public static final DbProperty ClientId = new DbProperty(0, String.class, "clientId", true, "CLIENT_ID");
        public static final DbProperty HostId = new DbProperty(1, Long.class, "hostId", false, "HOST_ID");
        public static final DbProperty ServerId = new DbProperty(2, Long.class, "serverId", false, "SERVER_ID");
        public static final DbProperty ClientData = new DbProperty(3, String.class, "clientData", false, "CLIENT_DATA");
        public static final DbProperty Enabled = new DbProperty(4, Boolean.class, "enabled", false, "ENABLED");
        public static final DbProperty UpdateTime = new DbProperty(5, Long.class, "updateTime", false, "UPDATE_TIME");
        public static final DbProperty AddTime = new DbProperty(6, Long.class, "addTime", false, "ADD_TIME");
        public static final DbProperty Dirty = new DbProperty(7, Boolean.class, "dirty", false, "DIRTY");
        public static final DbProperty CartCid = new DbProperty(8, String.class, "cartId", false, "CART_ID");
        public static final DbProperty DiscountId = new DbProperty(9, String.class, "discountId", false, "DISCOUNT_ID");
        public static final DbProperty Name = new DbProperty(10, String.class, "name", false, "NAME");
        public static final DbProperty Value = new DbProperty(11, String.class, "value", false, "VALUE");
        public static final DbProperty DiscountType = new DbProperty(12, Integer.class, "discountType", false, "DISCOUNT_TYPE");
        public static final DbProperty Quantity = new DbProperty(13, Integer.class, "quantity", false, "QUANTITY");
        public static final DbProperty Uid = new DbProperty(14, Long.class, "uid", false, "UID");
        public static final DbProperty DeviceId = new DbProperty(15, Long.class, "deviceId", false, "DEVICE_ID");
    }

    public DBHostCartDiscountDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }
}
