/*
 * Describes the columns of the host cart item table for a DAO over DBHostCartItem keyed by String.
 * Properties lists 37 CartItemPropertyList constants, indexes 0 to 36, each giving a Java type, a
 * field name, a flag and a column name. The constructor passes the greenDAO config and session
 * straight to EntityDao. Unlike the sibling tables, many field names here do not echo their column
 * names, so code that matches on the field string and code that matches on the column must each
 * use the exact pair written below.
 */
package com.ixtefen.android.ocha.framework.db.model.slave;

import app.db.entity.DaoSession;
import dao.EntityDao;
import org.greenrobot.greendao.internal.DaoConfig;
import dao.CartItemPropertyList;

/**
 * DAO of the host cart items (DBHostCartItem).
 */
public class DBHostCartItemDao extends EntityDao<DBHostCartItem, String> {
    /**
     * Table name, following the DBHOST_CART_ pattern of the other host cart tables in this
     * package.
     */
    public static final String TABLENAME = "DBHOST_CART_ITEM";

    public static class Properties {
        /**
         * Index 0, and the only entry with true as the fourth argument; it is a String like the
         * DAO's key type. Its field name is uuid while its column is CLIENT_ID.
         */
        public static final CartItemPropertyList ClientId = new CartItemPropertyList(0, String.class, "uuid", true, "CLIENT_ID");
        /**
         * The field names localVersion and version sit on the HOST_ID and SERVER_ID columns, which
         * the other host tables pair with hostId and serverId.
         */
        public static final CartItemPropertyList HostId = new CartItemPropertyList(1, Long.class, "localVersion", false, "HOST_ID");
        public static final CartItemPropertyList ServerId = new CartItemPropertyList(2, Long.class, "version", false, "SERVER_ID");
        public static final CartItemPropertyList CartCid = new CartItemPropertyList(3, String.class, "cartId", false, "CART_ID");
        public static final CartItemPropertyList ClientData = new CartItemPropertyList(4, String.class, "clientData", false, "CLIENT_DATA");
        /**
         * These are Boolean columns: the field synced is stored in ENABLED, and deleted, below, is
         * stored in DIRTY. A filter on either must be written against these columns.
         */
        public static final CartItemPropertyList Enabled = new CartItemPropertyList(5, Boolean.class, "synced", false, "ENABLED");
        public static final CartItemPropertyList UpdateTime = new CartItemPropertyList(6, Long.class, "modifiedAt", false, "UPDATE_TIME");
        public static final CartItemPropertyList AddTime = new CartItemPropertyList(7, Long.class, "addTime", false, "ADD_TIME");
        public static final CartItemPropertyList Dirty = new CartItemPropertyList(8, Boolean.class, "deleted", false, "DIRTY");
        public static final CartItemPropertyList ItemId = new CartItemPropertyList(9, String.class, "itemId", false, "ITEM_ID");
        public static final CartItemPropertyList ItemName = new CartItemPropertyList(10, String.class, "productName", false, "ITEM_NAME");
        public static final CartItemPropertyList CategoryId = new CartItemPropertyList(11, String.class, "categoryId", false, "CATEGORY_ID");
        public static final CartItemPropertyList CategoryName = new CartItemPropertyList(12, String.class, "categoryName", false, "CATEGORY_NAME");
        public static final CartItemPropertyList PriceName = new CartItemPropertyList(13, String.class, "priceName", false, "PRICE_NAME");
        public static final CartItemPropertyList Note = new CartItemPropertyList(14, String.class, "note", false, "NOTE");
        public static final CartItemPropertyList Quantity = new CartItemPropertyList(15, Integer.class, "quantity", false, "QUANTITY");
        /**
         * Sequence is a Long here, while the extra-fee table declares its Sequence as an Integer.
         */
        public static final CartItemPropertyList Sequence = new CartItemPropertyList(16, Long.class, "sequence", false, "SEQUENCE");
        /**
         * Stored as a String, as are the modifier option list, weight, item attributes and
         * modifier group below; this table describes none of the structure inside them.
         */
        public static final CartItemPropertyList PercentageDiscountUsages = new CartItemPropertyList(17, String.class, "percentageDiscountUsages", false, "PERCENTAGE_DISCOUNT_USAGES");
        public static final CartItemPropertyList CartItemPriceId = new CartItemPropertyList(18, String.class, "priceId", false, "CART_ITEM_PRICE_ID");
        public static final CartItemPropertyList ModifierOptionList = new CartItemPropertyList(19, String.class, "modifier", false, "MODIFIER_OPTION_LIST");
        public static final CartItemPropertyList Weight = new CartItemPropertyList(20, String.class, "weight", false, "WEIGHT");
        public static final CartItemPropertyList CartItemType = new CartItemPropertyList(21, Integer.class, "cartItemType", false, "CART_ITEM_TYPE");
        public static final CartItemPropertyList UnitCid = new CartItemPropertyList(22, String.class, "unitCid", false, "UNIT_CID");
        public static final CartItemPropertyList UnitName = new CartItemPropertyList(23, String.class, "unitName", false, "UNIT_NAME");
        /**
         * Uid and DeviceId are Long columns whose field names are createdTime and updatedTime. The
         * time-named fields therefore land in the UID and DEVICE_ID columns.
         */
        public static final CartItemPropertyList Uid = new CartItemPropertyList(24, Long.class, "createdTime", false, "UID");
        public static final CartItemPropertyList DeviceId = new CartItemPropertyList(25, Long.class, "updatedTime", false, "DEVICE_ID");
        public static final CartItemPropertyList ItemAttributes = new CartItemPropertyList(26, String.class, "itemAttributes", false, "ITEM_ATTRIBUTES");
        public static final CartItemPropertyList ModifierGroup = new CartItemPropertyList(27, String.class, "modifierGroup", false, "MODIFIER_GROUP");
        public static final CartItemPropertyList Unit = new CartItemPropertyList(28, String.class, "unit", false, "UNIT");
        public static final CartItemPropertyList TaxCode = new CartItemPropertyList(29, String.class, "taxCode", false, "TAX_CODE");
        public static final CartItemPropertyList Status = new CartItemPropertyList(30, String.class, "status", false, "STATUS");
        public static final CartItemPropertyList SortOrder = new CartItemPropertyList(31, Integer.class, "sortOrder", false, "SORT_ORDER");
        public static final CartItemPropertyList ImageUrl = new CartItemPropertyList(32, String.class, "imageUrl", false, "IMAGE_URL");
        public static final CartItemPropertyList ThumbnailUrl = new CartItemPropertyList(33, String.class, "thumbnailUrl", false, "THUMBNAIL_URL");
        public static final CartItemPropertyList PriceLevel = new CartItemPropertyList(34, Integer.class, "priceLevel", false, "PRICE_LEVEL");
        public static final CartItemPropertyList Description = new CartItemPropertyList(35, String.class, "description", false, "DESCRIPTION");
        /**
         * Last entry, at index 36; a new column would take index 37 and follow the same
         * five-argument pattern.
         */
        public static final CartItemPropertyList Comment = new CartItemPropertyList(36, String.class, "comment", false, "COMMENT");
    }

    public DBHostCartItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }
}
