package com.ixtefen.android.ocha.framework.db.model;

import app.db.entity.CartItemPrice;
import app.db.entity.DaoSession;
import dao.EntityDao;
import org.greenrobot.greendao.internal.DaoConfig;
import query.DbProperty;

/**
 * DAO of DBCART_ITEM_PRICE rows (CartItemPrice).
 */
public class DBCartItemPriceDao extends EntityDao<CartItemPrice, String> {
    public static final String TABLENAME = "DBCART_ITEM_PRICE";

    public static class Properties {
        public static final DbProperty ClientId = new DbProperty(0, String.class, "clientId", true, "CLIENT_ID");
        public static final DbProperty ServerId = new DbProperty(1, Long.class, "serverId", false, "SERVER_ID");
        public static final DbProperty ClientData = new DbProperty(2, String.class, "clientData", false, "CLIENT_DATA");
        public static final DbProperty Enabled = new DbProperty(3, Boolean.class, "enabled", false, "ENABLED");
        public static final DbProperty UpdateTime = new DbProperty(4, Long.class, "updateTime", false, "UPDATE_TIME");
        public static final DbProperty AddTime = new DbProperty(5, Long.class, "addTime", false, "ADD_TIME");
        public static final DbProperty Pending = new DbProperty(6, Boolean.class, "dirty", false, "DIRTY");
        public static final DbProperty CartItemCid = new DbProperty(7, String.class, "cartItemId", false, "CART_ITEM_ID");
        public static final DbProperty ItemPriceId = new DbProperty(8, String.class, "itemPriceId", false, "ITEM_PRICE_ID");
        public static final DbProperty Name = new DbProperty(9, String.class, "name", false, "NAME");
        public static final DbProperty Price = new DbProperty(10, String.class, "price", false, "PRICE");
        public static final DbProperty Uid = new DbProperty(11, Long.class, "uid", false, "UID");
        public static final DbProperty DeviceId = new DbProperty(12, Long.class, "deviceId", false, "DEVICE_ID");
    }

    public DBCartItemPriceDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }
}
