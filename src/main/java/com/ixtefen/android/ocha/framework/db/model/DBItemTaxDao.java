/*
 * Maps PaymentRecord objects onto the DBITEM_TAX table for EntityDao, with a String key. Its nine
 * descriptors pair PaymentRecord property names with this table's columns. The constructor only
 * forwards its config and session.
 */
package com.ixtefen.android.ocha.framework.db.model;

import app.db.entity.DaoSession;
import app.db.entity.PaymentRecord;
import dao.EntityDao;
import org.greenrobot.greendao.internal.DaoConfig;
import dao.CartItemPropertyList;

/**
 * DAO of DBITEM_TAX rows (PaymentRecord).
 */
public class DBItemTaxDao extends EntityDao<PaymentRecord, String> {
    public static final String TABLENAME = "DBITEM_TAX";

    public static class Properties {
        /**
         * The constant ClientId carries the property paymentId over the column CLIENT_ID, and it
         * is the only entry flagged true.
         */
        public static final CartItemPropertyList ClientId = new CartItemPropertyList(0, String.class, "paymentId", true, "CLIENT_ID");
        public static final CartItemPropertyList AmountPaid = new CartItemPropertyList(1, Long.class, "amountPaid", false, "AMOUNT_PAID");
        public static final CartItemPropertyList Method = new CartItemPropertyList(2, String.class, "method", false, "METHOD");
        /**
         * The constant TaxClientId binds the property reference to the column TAX_CLIENT_ID.
         */
        public static final CartItemPropertyList TaxClientId = new CartItemPropertyList(3, String.class, "reference", false, "TAX_CLIENT_ID");
        public static final CartItemPropertyList Refunded = new CartItemPropertyList(4, Boolean.class, "refunded", false, "REFUNDED");
        /**
         * The constant Enabled binds the property cleared to the column ENABLED, so code that
         * filters by this constant is filtering on cleared.
         */
        public static final CartItemPropertyList Enabled = new CartItemPropertyList(5, Boolean.class, "cleared", false, "ENABLED");
        public static final CartItemPropertyList PaidAt = new CartItemPropertyList(6, Long.class, "paidAt", false, "PAID_AT");
        /**
         * AmountPaid and ChangeDue are both Long columns, so no fractional values are stored in
         * them.
         */
        public static final CartItemPropertyList ChangeDue = new CartItemPropertyList(7, Long.class, "changeDue", false, "CHANGE_DUE");
        public static final CartItemPropertyList CardNo = new CartItemPropertyList(8, String.class, "cardNo", false, "CARD_NO");
    }

    public DBItemTaxDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }
}
