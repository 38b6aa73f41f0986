package com.ixtefen.android.ocha.framework.db.model.slave;

import app.db.entity.DaoSession;
import dao.EntityDao;
import org.greenrobot.greendao.internal.DaoConfig;
import query.DbProperty;

/**
 * DAO of the host cart items (DBHostCartItem).
 */
public class DBHostCartItemDao extends EntityDao<DBHostCartItem, String> {
    public static final String TABLENAME = "DBHOST_CART_ITEM";

    public static class Properties {
        public static final DbProperty ClientId = new DbProperty(0, String.class, "uuid", true, "CLIENT_ID");
        public static final DbProperty HostId = new DbProperty(1, Long.class, "localVersion", false, "HOST_ID");
        public static final DbProperty ServerId = new DbProperty(2, Long.class, "version", false, "SERVER_ID");
        public static final DbProperty CartCid = new DbProperty(3, String.class, "cartId", false, "CART_ID");
        public static final DbProperty ClientData = new DbProperty(4, String.class, "clientData", false, "CLIENT_DATA");
        public static final DbProperty Enabled = new DbProperty(5, Boolean.class, "synced", false, "ENABLED");
        public static final DbProperty UpdateTime = new DbProperty(6, Long.class, "modifiedAt", false, "UPDATE_TIME");
        public static final DbProperty AddTime = new DbProperty(7, Long.class, "addTime", false, "ADD_TIME");
        public static final DbProperty Dirty = new DbProperty(8, Boolean.class, "deleted", false, "DIRTY");
        public static final DbProperty ItemId = new DbProperty(9, String.class, "itemId", false, "ITEM_ID");
        public static final DbProperty ItemName = new DbProperty(10, String.class, "productName", false, "ITEM_NAME");
        public static final DbProperty CategoryId = new DbProperty(11, String.class, "categoryId", false, "CATEGORY_ID");
        public static final DbProperty CategoryName = new DbProperty(12, String.class, "categoryName", false, "CATEGORY_NAME");
        public static final DbProperty PriceName = new DbProperty(13, String.class, "priceName", false, "PRICE_NAME");
        public static final DbProperty Note = new DbProperty(14, String.class, "note", false, "NOTE");
        public static final DbProperty Quantity = new DbProperty(15, Integer.class, "quantity", false, "QUANTITY");
        public static final DbProperty Sequence = new DbProperty(16, Long.class, "sequence", false, "SEQUENCE");
        public static final DbProperty PercentageDiscountUsages = new DbProperty(17, String.class, "percentageDiscountUsages", false, "PERCENTAGE_DISCOUNT_USAGES");
        public static final DbProperty CartItemPriceId = new DbProperty(18, String.class, "priceId", false, "CART_ITEM_PRICE_ID");
        public static final DbProperty ModifierOptionList = new DbProperty(19, String.class, "modifier", false, "MODIFIER_OPTION_LIST");
        public static final DbProperty Weight = new DbProperty(20, String.class, "weight", false, "WEIGHT");
        public static final DbProperty CartItemType = new DbProperty(21, Integer.class, "cartItemType", false, "CART_ITEM_TYPE");
        public static final DbProperty UnitCid = new DbProperty(22, String.class, "unitCid", false, "UNIT_CID");
        public static final DbProperty UnitName = new DbProperty(23, String.class, "unitName", false, "UNIT_NAME");
        public static final DbProperty Uid = new DbProperty(24, Long.class, "createdTime", false, "UID");
        public static final DbProperty DeviceId = new DbProperty(25, Long.class, "updatedTime", false, "DEVICE_ID");
        public static final DbProperty ItemAttributes = new DbProperty(26, String.class, "itemAttributes", false, "ITEM_ATTRIBUTES");
        public static final DbProperty ModifierGroup = new DbProperty(27, String.class, "modifierGroup", false, "MODIFIER_GROUP");
        public static final DbProperty Unit = new DbProperty(28, String.class, "unit", false, "UNIT");
        public static final DbProperty TaxCode = new DbProperty(29, String.class, "taxCode", false, "TAX_CODE");
        public static final DbProperty Status = new DbProperty(30, String.class, "status", false, "STATUS");
        public static final DbProperty SortOrder = new DbProperty(31, Integer.class, "sortOrder", false, "SORT_ORDER");
        public static final DbProperty ImageUrl = new DbProperty(32, String.class, "imageUrl", false, "IMAGE_URL");
        public static final DbProperty ThumbnailUrl = new DbProperty(33, String.class, "thumbnailUrl", false, "THUMBNAIL_URL");
        public static final DbProperty PriceLevel = new DbProperty(34, Integer.class, "priceLevel", false, "PRICE_LEVEL");
        public static final DbProperty Description = new DbProperty(35, String.class, "description", false, "DESCRIPTION");
        public static final DbProperty Comment = new DbProperty(36, String.class, "comment", false, "COMMENT");
    }

    public DBHostCartItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }
}
