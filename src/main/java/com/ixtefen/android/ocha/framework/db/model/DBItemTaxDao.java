package com.ixtefen.android.ocha.framework.db.model;

import app.db.entity.DaoSession;
import app.db.entity.PaymentRecord;
import dao.EntityDao;
import org.greenrobot.greendao.internal.DaoConfig;
import query.DbProperty;

/**
 * DAO of DBITEM_TAX rows (PaymentRecord).
 */
public class DBItemTaxDao extends EntityDao<PaymentRecord, String> {
    public static final String TABLENAME = "DBITEM_TAX";

    public static class Properties {
        public static final DbProperty ClientId = new DbProperty(0, String.class, "paymentId", true, "CLIENT_ID");
        public static final DbProperty AmountPaid = new DbProperty(1, Long.class, "amountPaid", false, "AMOUNT_PAID");
        public static final DbProperty Method = new DbProperty(2, String.class, "method", false, "METHOD");
        public static final DbProperty TaxClientId = new DbProperty(3, String.class, "reference", false, "TAX_CLIENT_ID");
        public static final DbProperty Refunded = new DbProperty(4, Boolean.class, "refunded", false, "REFUNDED");
        public static final DbProperty Enabled = new DbProperty(5, Boolean.class, "cleared", false, "ENABLED");
        public static final DbProperty PaidAt = new DbProperty(6, Long.class, "paidAt", false, "PAID_AT");
        public static final DbProperty ChangeDue = new DbProperty(7, Long.class, "changeDue", false, "CHANGE_DUE");
        public static final DbProperty CardNo = new DbProperty(8, String.class, "cardNo", false, "CARD_NO");
    }

    public DBItemTaxDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }
}
