/*
 * Maps CartItem entities to DBCART_ITEM through EntityDao, with a String key. Properties holds 27
 * column descriptors with ordinals 0 to 26; each names the entity field and the column that stores
 * it, and only ClientId has a true flag. Unlike the cart discount and extra fee DAOs, this class
 * adds no query of its own. Reading one cart's items therefore means combining the CartCid
 * descriptor with the inherited query methods.
 */
package com.ixtefen.android.ocha.framework.db.model;

import app.db.entity.DaoSession;
import dao.EntityDao;
import org.greenrobot.greendao.internal.DaoConfig;
import dao.CartItemPropertyList;

/**
 * DAO of DBCART_ITEM rows (CartItem).
 */
public class DBCartItemDao extends EntityDao<CartItem, String> {
    /**
     * The table name is exposed as a constant, like in every DAO in this package.
     */
    public static final String TABLENAME = "DBCART_ITEM";

    public static class Properties {
        /**
         * ClientId alone is flagged true, and its String type matches the DAO's key type.
         */
        public static final CartItemPropertyList ClientId = new CartItemPropertyList(0, String.class, "clientId", true, "CLIENT_ID");
        public static final CartItemPropertyList ServerId = new CartItemPropertyList(1, Long.class, "serverId", false, "SERVER_ID");
        public static final CartItemPropertyList ClientData = new CartItemPropertyList(2, String.class, "clientData", false, "CLIENT_DATA");
        public static final CartItemPropertyList Enabled = new CartItemPropertyList(3, Boolean.class, "enabled", false, "ENABLED");
        public static final CartItemPropertyList UpdateTime = new CartItemPropertyList(4, Long.class, "updateTime", false, "UPDATE_TIME");
        public static final CartItemPropertyList AddTime = new CartItemPropertyList(5, Long.class, "addTime", false, "ADD_TIME");
        /**
         * The Pending constant maps to the 'dirty' name and the DIRTY column, the same mapping
         * used by the extra fee, item price and member data DAOs.
         */
        public static final CartItemPropertyList Pending = new CartItemPropertyList(6, Boolean.class, "dirty", false, "DIRTY");
        /**
         * CART_ID is the column on which the cart discount and extra fee DAOs select one cart's
         * rows in queryByCartKey, through a constant also named CartCid.
         */
        public static final CartItemPropertyList CartCid = new CartItemPropertyList(7, String.class, "cartId", false, "CART_ID");
        public static final CartItemPropertyList ItemId = new CartItemPropertyList(8, String.class, "itemId", false, "ITEM_ID");
        public static final CartItemPropertyList ItemName = new CartItemPropertyList(9, String.class, "itemName", false, "ITEM_NAME");
        public static final CartItemPropertyList CategoryId = new CartItemPropertyList(10, String.class, "categoryId", false, "CATEGORY_ID");
        public static final CartItemPropertyList CategoryName = new CartItemPropertyList(11, String.class, "categoryName", false, "CATEGORY_NAME");
        public static final CartItemPropertyList PriceName = new CartItemPropertyList(12, String.class, "priceName", false, "PRICE_NAME");
        public static final CartItemPropertyList Note = new CartItemPropertyList(13, String.class, "note", false, "NOTE");
        /**
         * QUANTITY and RETURNED_QUANTITY are Integer columns, while WEIGHT further down is a
         * String, so weight is kept as text.
         */
        public static final CartItemPropertyList Quantity = new CartItemPropertyList(14, Integer.class, "quantity", false, "QUANTITY");
        public static final CartItemPropertyList Sequence = new CartItemPropertyList(15, Integer.class, "sequence", false, "SEQUENCE");
        /**
         * PERCENTAGE_DISCOUNT_USAGES, MODIFIER_OPTION_LIST and ITEM_ATTRIBUTES are single String
         * columns. Any list one of them holds is stored as one text value per row.
         */
        public static final CartItemPropertyList PercentageDiscountUsages = new CartItemPropertyList(16, String.class, "percentageDiscountUsages", false, "PERCENTAGE_DISCOUNT_USAGES");
        /**
         * This table has a CART_ITEM_PRICE_ID column, and DBCART_ITEM_PRICE in turn has a
         * CART_ITEM_ID column.
         */
        public static final CartItemPropertyList CartItemPriceId = new CartItemPropertyList(17, String.class, "cartItemPriceId", false, "CART_ITEM_PRICE_ID");
        public static final CartItemPropertyList ModifierOptionList = new CartItemPropertyList(18, String.class, "modifierOptionList", false, "MODIFIER_OPTION_LIST");
        public static final CartItemPropertyList Uid = new CartItemPropertyList(19, Long.class, "uid", false, "UID");
        public static final CartItemPropertyList DeviceId = new CartItemPropertyList(20, Long.class, "deviceId", false, "DEVICE_ID");
        /**
         * CART_ITEM_TYPE is an Integer code column.
         */
        public static final CartItemPropertyList CartItemType = new CartItemPropertyList(21, Integer.class, "cartItemType", false, "CART_ITEM_TYPE");
        public static final CartItemPropertyList ReturnedQuantity = new CartItemPropertyList(22, Integer.class, "returnedQuantity", false, "RETURNED_QUANTITY");
        /**
         * UNIT_CID and UNIT_NAME are both Strings and are stored side by side in each row.
         */
        public static final CartItemPropertyList UnitCid = new CartItemPropertyList(23, String.class, "unitCid", false, "UNIT_CID");
        public static final CartItemPropertyList UnitName = new CartItemPropertyList(24, String.class, "unitName", false, "UNIT_NAME");
        public static final CartItemPropertyList Weight = new CartItemPropertyList(25, String.class, "weight", false, "WEIGHT");
        public static final CartItemPropertyList ItemAttributes = new CartItemPropertyList(26, String.class, "itemAttributes", false, "ITEM_ATTRIBUTES");
    }

    /**
     * Hands the DaoConfig and DaoSession straight to EntityDao; no other setup is done.
     */
    public DBCartItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }
}
