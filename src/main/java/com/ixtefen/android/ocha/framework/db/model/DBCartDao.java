/*
 * DAO for the DBCART table, typed on app.db.entity.CartItem with String keys. Its Properties list
 * 41 column descriptors with ordinals 0 to 40, and the constructor only forwards config and
 * session to EntityDao. Each constant is named after its column, while the third argument gives
 * the entity property it maps to. In the first group of descriptors, that property name often
 * differs from the column.
 */
package com.ixtefen.android.ocha.framework.db.model;

import app.db.entity.CartItem;
import app.db.entity.DaoSession;
import dao.CartItemPropertyList;
import dao.EntityDao;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO of the carts kept in normal mode (app.db.entity.CartItem); the columns follow DatabaseMigrator's reading of DBCART.
 */
public class DBCartDao extends EntityDao<CartItem, String> {
    /**
     * Table that the descriptors below belong to.
     */
    public static final String TABLENAME = "DBCART";

    /**
     * Holder of the descriptors, read as DBCartDao.Properties.
     */
    public static class Properties {
        /**
         * The only descriptor flagged true, matching the DAO's String key; column CLIENT_ID maps
         * to property key.
         */
        public static final CartItemPropertyList ClientId = new CartItemPropertyList(0, String.class, "key", true, "CLIENT_ID");
        /**
         * SERVER_ID maps to property version, as a Long.
         */
        public static final CartItemPropertyList ServerId = new CartItemPropertyList(1, Long.class, "version", false, "SERVER_ID");
        /**
         * ENABLED maps to property dirty, while DIRTY below maps to active, so the two names cross
         * over.
         */
        public static final CartItemPropertyList Enabled = new CartItemPropertyList(2, Boolean.class, "dirty", false, "ENABLED");
        /**
         * UPDATE_TIME maps to updatedAt, and ADD_TIME below maps to syncedAt.
         */
        public static final CartItemPropertyList UpdateTime = new CartItemPropertyList(3, Long.class, "updatedAt", false, "UPDATE_TIME");
        public static final CartItemPropertyList AddTime = new CartItemPropertyList(4, Long.class, "syncedAt", false, "ADD_TIME");
        public static final CartItemPropertyList Pending = new CartItemPropertyList(5, Boolean.class, "active", false, "DIRTY");
        /**
         * CUSTOMER_COUNT maps to quantity, and TABLE_NUMBER below maps to pax; both are Integers.
         */
        public static final CartItemPropertyList CustomerCount = new CartItemPropertyList(6, Integer.class, "quantity", false, "CUSTOMER_COUNT");
        public static final CartItemPropertyList Name = new CartItemPropertyList(7, String.class, "displayName", false, "NAME");
        public static final CartItemPropertyList Note = new CartItemPropertyList(8, String.class, "note", false, "NOTE");
        public static final CartItemPropertyList TableNumber = new CartItemPropertyList(9, Integer.class, "pax", false, "TABLE_NUMBER");
        /**
         * DINE_TYPE is an Integer column mapped to priceTier.
         */
        public static final CartItemPropertyList DineType = new CartItemPropertyList(10, Integer.class, "priceTier", false, "DINE_TYPE");
        /**
         * Constant SortKey reads column CLIENT_TIME into property total, as a Long.
         */
        public static final CartItemPropertyList SortKey = new CartItemPropertyList(11, Long.class, "total", false, "CLIENT_TIME");
        /**
         * UID maps to discountTotal, as a Long.
         */
        public static final CartItemPropertyList Uid = new CartItemPropertyList(12, Long.class, "discountTotal", false, "UID");
        /**
         * From STATUS on, every property name is the column name in camel case.
         */
        public static final CartItemPropertyList Status = new CartItemPropertyList(13, Integer.class, "status", false, "STATUS");
        /**
         * CART_MEMBER_CID maps to productId.
         */
        public static final CartItemPropertyList CartMemberCid = new CartItemPropertyList(14, String.class, "productId", false, "CART_MEMBER_CID");
        public static final CartItemPropertyList OrderId = new CartItemPropertyList(15, String.class, "orderId", false, "ORDER_ID");
        public static final CartItemPropertyList CourseName = new CartItemPropertyList(16, String.class, "courseName", false, "COURSE_NAME");
        public static final CartItemPropertyList SeatNo = new CartItemPropertyList(17, Integer.class, "seatNo", false, "SEAT_NO");
        public static final CartItemPropertyList TableCode = new CartItemPropertyList(18, String.class, "tableCode", false, "TABLE_CODE");
        public static final CartItemPropertyList Tax = new CartItemPropertyList(19, Long.class, "tax", false, "TAX");
        public static final CartItemPropertyList SortIndex = new CartItemPropertyList(20, Integer.class, "sortIndex", false, "SORT_INDEX");
        public static final CartItemPropertyList ReasonA = new CartItemPropertyList(21, String.class, "reasonA", false, "REASON_A");
        public static final CartItemPropertyList ReasonB = new CartItemPropertyList(22, String.class, "reasonB", false, "REASON_B");
        public static final CartItemPropertyList ReasonC = new CartItemPropertyList(23, String.class, "reasonC", false, "REASON_C");
        public static final CartItemPropertyList KitchenNote = new CartItemPropertyList(24, String.class, "kitchenNote", false, "KITCHEN_NOTE");
        public static final CartItemPropertyList CourseStage = new CartItemPropertyList(25, Integer.class, "courseStage", false, "COURSE_STAGE");
        public static final CartItemPropertyList ModifierCount = new CartItemPropertyList(26, Integer.class, "modifierCount", false, "MODIFIER_COUNT");
        /**
         * TOTAL_PRICE is held as a String, unlike the Long total above.
         */
        public static final CartItemPropertyList TotalPrice = new CartItemPropertyList(27, String.class, "totalPrice", false, "TOTAL_PRICE");
        /**
         * Both discount usage columns are Strings.
         */
        public static final CartItemPropertyList PercentageDiscountUsages = new CartItemPropertyList(28, String.class, "percentageDiscountUsages", false, "PERCENTAGE_DISCOUNT_USAGES");
        public static final CartItemPropertyList PriceDiscountUsages = new CartItemPropertyList(29, String.class, "priceDiscountUsages", false, "PRICE_DISCOUNT_USAGES");
        public static final CartItemPropertyList CartEditData = new CartItemPropertyList(30, String.class, "cartEditData", false, "CART_EDIT_DATA");
        public static final CartItemPropertyList TablesData = new CartItemPropertyList(31, String.class, "tablesData", false, "TABLES_DATA");
        public static final CartItemPropertyList ClientData = new CartItemPropertyList(32, String.class, "clientData", false, "CLIENT_DATA");
        public static final CartItemPropertyList PrintingCount = new CartItemPropertyList(33, Integer.class, "printingCount", false, "PRINTING_COUNT");
        /**
         * DEVICE_ID is a Long, while APP_TYPE and PROVIDER below are Integers.
         */
        public static final CartItemPropertyList DeviceId = new CartItemPropertyList(34, Long.class, "deviceId", false, "DEVICE_ID");
        public static final CartItemPropertyList AppType = new CartItemPropertyList(35, Integer.class, "appType", false, "APP_TYPE");
        public static final CartItemPropertyList Provider = new CartItemPropertyList(36, Integer.class, "provider", false, "PROVIDER");
        public static final CartItemPropertyList ReferenceNumber = new CartItemPropertyList(37, String.class, "referenceNumber", false, "REFERENCE_NUMBER");
        public static final CartItemPropertyList ExtraData = new CartItemPropertyList(38, String.class, "extraData", false, "EXTRA_DATA");
        public static final CartItemPropertyList CartActions = new CartItemPropertyList(39, String.class, "cartActions", false, "CART_ACTIONS");
        /**
         * Ordinal 40 is the last, so a new column would take 41.
         */
        public static final CartItemPropertyList QueueNumber = new CartItemPropertyList(40, Integer.class, "queueNumber", false, "QUEUE_NUMBER");
    }

    /**
     * Forwards both arguments to EntityDao unchanged.
     */
    public DBCartDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }
}
