package com.ixtefen.android.ocha.framework.db.model;

import app.db.entity.DaoSession;
import dao.EntityDao;
import org.greenrobot.greendao.internal.DaoConfig;
import query.DbProperty;

/**
 * DAO of DBCART_ITEM rows (CartItem).
 */
public class DBCartItemDao extends EntityDao<CartItem, String> {
    public static final String TABLENAME = "DBCART_ITEM";

    public static class Properties {
        public static final DbProperty ClientId = new DbProperty(0, String.class, "clientId", true, "CLIENT_ID");
        public static final DbProperty ServerId = new DbProperty(1, Long.class, "serverId", false, "SERVER_ID");
        public static final DbProperty ClientData = new DbProperty(2, String.class, "clientData", false, "CLIENT_DATA");
        public static final DbProperty Enabled = new DbProperty(3, Boolean.class, "enabled", false, "ENABLED");
        public static final DbProperty UpdateTime = new DbProperty(4, Long.class, "updateTime", false, "UPDATE_TIME");
        public static final DbProperty AddTime = new DbProperty(5, Long.class, "addTime", false, "ADD_TIME");
        public static final DbProperty Pending = new DbProperty(6, Boolean.class, "dirty", false, "DIRTY");
        public static final DbProperty CartCid = new DbProperty(7, String.class, "cartId", false, "CART_ID");
        public static final DbProperty ItemId = new DbProperty(8, String.class, "itemId", false, "ITEM_ID");
        public static final DbProperty ItemName = new DbProperty(9, String.class, "itemName", false, "ITEM_NAME");
        public static final DbProperty CategoryId = new DbProperty(10, String.class, "categoryId", false, "CATEGORY_ID");
        public static final DbProperty CategoryName = new DbProperty(11, String.class, "categoryName", false, "CATEGORY_NAME");
        public static final DbProperty PriceName = new DbProperty(12, String.class, "priceName", false, "PRICE_NAME");
        public static final DbProperty Note = new DbProperty(13, String.class, "note", false, "NOTE");
        public static final DbProperty Quantity = new DbProperty(14, Integer.class, "quantity", false, "QUANTITY");
        public static final DbProperty Sequence = new DbProperty(15, Integer.class, "sequence", false, "SEQUENCE");
        public static final DbProperty PercentageDiscountUsages = new DbProperty(16, String.class, "percentageDiscountUsages", false, "PERCENTAGE_DISCOUNT_USAGES");
        public static final DbProperty CartItemPriceId = new DbProperty(17, String.class, "cartItemPriceId", false, "CART_ITEM_PRICE_ID");
        public static final DbProperty ModifierOptionList = new DbProperty(18, String.class, "modifierOptionList", false, "MODIFIER_OPTION_LIST");
        public static final DbProperty Uid = new DbProperty(19, Long.class, "uid", false, "UID");
        public static final DbProperty DeviceId = new DbProperty(20, Long.class, "deviceId", false, "DEVICE_ID");
    }

    public DBCartItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }
}
