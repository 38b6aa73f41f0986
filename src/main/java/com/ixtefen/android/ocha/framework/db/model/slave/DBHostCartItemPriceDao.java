package com.ixtefen.android.ocha.framework.db.model.slave;

import app.db.entity.DaoSession;
import cartdb.CartItemPriceRow;
import dao.EntityDao;
import org.greenrobot.greendao.internal.DaoConfig;
import query.DbProperty;

/**
 * DAO of the host cart item prices (CartItemPriceRow).
 */
public class DBHostCartItemPriceDao extends EntityDao<CartItemPriceRow, String> {
    public static final String TABLENAME = "DBHOST_CART_ITEM_PRICE";

    public static class Properties {
        public static final DbProperty ClientId = new DbProperty(0, String.class, "clientId", true, "CLIENT_ID");
        public static final DbProperty HostId = new DbProperty(1, Long.class, "hostId", false, "HOST_ID");
        public static final DbProperty ServerId = new DbProperty(2, Long.class, "serverId", false, "SERVER_ID");
        public static final DbProperty ClientData = new DbProperty(3, String.class, "clientData", false, "CLIENT_DATA");
        public static final DbProperty Enabled = new DbProperty(4, Boolean.class, "enabled", false, "ENABLED");
        public static final DbProperty UpdateTime = new DbProperty(5, Long.class, "updateTime", false, "UPDATE_TIME");
        public static final DbProperty AddTime = new DbProperty(6, Long.class, "addTime", false, "ADD_TIME");
        public static final DbProperty Dirty = new DbProperty(7, Boolean.class, "dirty", false, "DIRTY");
        public static final DbProperty CartItemUuid = new DbProperty(8, String.class, "cartItemId", false, "CART_ITEM_ID");
        public static final DbProperty ItemPriceId = new DbProperty(9, String.class, "itemPriceId", false, "ITEM_PRICE_ID");
        public static final DbProperty Name = new DbProperty(10, String.class, "name", false, "NAME");
        public static final DbProperty Price = new DbProperty(11, String.class, "price", false, "PRICE");
        public static final DbProperty Uid = new DbProperty(12, Long.class, "uid", false, "UID");
        public static final DbProperty DeviceId = new DbProperty(13, Long.class, "deviceId", false, "DEVICE_ID");
    }

    public DBHostCartItemPriceDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }
}
