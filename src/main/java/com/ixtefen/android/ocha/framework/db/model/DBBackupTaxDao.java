/*
 * DAO for the DBBACKUP_TAX table, typed on OrderRecord entities with String keys. It adds only the
 * table name and column descriptors, and hands config and session to EntityDao.
 */
package com.ixtefen.android.ocha.framework.db.model;

import app.db.entity.DaoSession;
import app.db.entity.OrderRecord;
import dao.EntityDao;
import org.greenrobot.greendao.internal.DaoConfig;
import dao.CartItemPropertyList;

/**
 * DAO of DBBACKUP_TAX rows (OrderRecord).
 */
public class DBBackupTaxDao extends EntityDao<OrderRecord, String> {
    /**
     * Table that the descriptors below belong to.
     */
    public static final String TABLENAME = "DBBACKUP_TAX";

    /**
     * Column descriptors in ordinal order 0 to 14. Each lists an ordinal, a Java type, a property
     * name, a flag set only on ClientId, and a column name. The property name need not match the
     * column.
     */
    public static class Properties {
        /**
         * The only entry flagged true, which matches the String key type of the DAO.
         */
        public static final CartItemPropertyList ClientId = new CartItemPropertyList(0, String.class, "orderId", true, "CLIENT_ID");
        public static final CartItemPropertyList CreatedAt = new CartItemPropertyList(1, Long.class, "createdAt", false, "CREATED_AT");
        public static final CartItemPropertyList CustomerName = new CartItemPropertyList(2, String.class, "customerName", false, "CUSTOMER_NAME");
        public static final CartItemPropertyList Note = new CartItemPropertyList(3, String.class, "note", false, "NOTE");
        public static final CartItemPropertyList Status = new CartItemPropertyList(4, Integer.class, "status", false, "STATUS");
        /**
         * Property paid is stored in column ENABLED.
         */
        public static final CartItemPropertyList Enabled = new CartItemPropertyList(5, Boolean.class, "paid", false, "ENABLED");
        public static final CartItemPropertyList Amount = new CartItemPropertyList(6, Long.class, "amount", false, "AMOUNT");
        public static final CartItemPropertyList UpdatedAt = new CartItemPropertyList(7, Long.class, "updatedAt", false, "UPDATED_AT");
        public static final CartItemPropertyList Voided = new CartItemPropertyList(8, Boolean.class, "voided", false, "VOIDED");
        public static final CartItemPropertyList ReceiptNo = new CartItemPropertyList(9, String.class, "receiptNo", false, "RECEIPT_NO");
        /**
         * Property queueNo is stored in column SORT_KEY, and pricingMode below is stored in
         * PRICE_TYPE.
         */
        public static final CartItemPropertyList SortKey = new CartItemPropertyList(10, Integer.class, "queueNo", false, "SORT_KEY");
        public static final CartItemPropertyList ClientData = new CartItemPropertyList(11, String.class, "clientData", false, "CLIENT_DATA");
        public static final CartItemPropertyList PricingMode = new CartItemPropertyList(12, Integer.class, "pricingMode", false, "PRICE_TYPE");
        public static final CartItemPropertyList Active = new CartItemPropertyList(13, Boolean.class, "active", false, "IS_ACTIVE");
        public static final CartItemPropertyList ItemSpecific = new CartItemPropertyList(14, Boolean.class, "itemSpecific", false, "ITEM_SPECIFIC");
    }

    /**
     * Passes both arguments straight to EntityDao and does no setup of its own.
     */
    public DBBackupTaxDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }
}
