package com.ixtefen.android.ocha.framework.db.model;

import app.db.entity.CartItem;
import app.db.entity.DaoSession;
import dao.EntityDao;
import org.greenrobot.greendao.internal.DaoConfig;
import query.DbProperty;

/**
 * DAO of the carts kept in normal mode (app.db.entity.CartItem); the columns follow DatabaseMigrator's reading of DBCART.
 */
public class DBCartDao extends EntityDao<CartItem, String> {
    public static final String TABLENAME = "DBCART";

    public static class Properties {
        public static final DbProperty ClientId = new DbProperty(0, String.class, "key", true, "CLIENT_ID");
        public static final DbProperty ServerId = new DbProperty(1, Long.class, "version", false, "SERVER_ID");
        public static final DbProperty Enabled = new DbProperty(2, Boolean.class, "dirty", false, "ENABLED");
        public static final DbProperty UpdateTime = new DbProperty(3, Long.class, "updatedAt", false, "UPDATE_TIME");
        public static final DbProperty AddTime = new DbProperty(4, Long.class, "syncedAt", false, "ADD_TIME");
        public static final DbProperty Pending = new DbProperty(5, Boolean.class, "active", false, "DIRTY");
        public static final DbProperty CustomerCount = new DbProperty(6, Integer.class, "quantity", false, "CUSTOMER_COUNT");
        public static final DbProperty Name = new DbProperty(7, String.class, "displayName", false, "NAME");
        public static final DbProperty Note = new DbProperty(8, String.class, "note", false, "NOTE");
        public static final DbProperty TableNumber = new DbProperty(9, Integer.class, "pax", false, "TABLE_NUMBER");
        public static final DbProperty DineType = new DbProperty(10, Integer.class, "priceTier", false, "DINE_TYPE");
        public static final DbProperty SortKey = new DbProperty(11, Long.class, "total", false, "CLIENT_TIME");
        public static final DbProperty Uid = new DbProperty(12, Long.class, "discountTotal", false, "UID");
        public static final DbProperty Status = new DbProperty(13, Integer.class, "status", false, "STATUS");
        public static final DbProperty CartMemberCid = new DbProperty(14, String.class, "productId", false, "CART_MEMBER_CID");
        public static final DbProperty OrderId = new DbProperty(15, String.class, "orderId", false, "ORDER_ID");
        public static final DbProperty CourseName = new DbProperty(16, String.class, "courseName", false, "COURSE_NAME");
        public static final DbProperty SeatNo = new DbProperty(17, Integer.class, "seatNo", false, "SEAT_NO");
        public static final DbProperty TableCode = new DbProperty(18, String.class, "tableCode", false, "TABLE_CODE");
        public static final DbProperty Tax = new DbProperty(19, Long.class, "tax", false, "TAX");
        public static final DbProperty SortIndex = new DbProperty(20, Integer.class, "sortIndex", false, "SORT_INDEX");
        public static final DbProperty ReasonA = new DbProperty(21, String.class, "reasonA", false, "REASON_A");
        public static final DbProperty ReasonB = new DbProperty(22, String.class, "reasonB", false, "REASON_B");
        public static final DbProperty ReasonC = new DbProperty(23, String.class, "reasonC", false, "REASON_C");
        public static final DbProperty KitchenNote = new DbProperty(24, String.class, "kitchenNote", false, "KITCHEN_NOTE");
        public static final DbProperty CourseStage = new DbProperty(25, Integer.class, "courseStage", false, "COURSE_STAGE");
        public static final DbProperty ModifierCount = new DbProperty(26, Integer.class, "modifierCount", false, "MODIFIER_COUNT");
    }

    public DBCartDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }
}
