package com.ixtefen.android.ocha.framework.db.model;

import app.db.entity.DaoSession;
import app.db.entity.OrderRecord;
import dao.EntityDao;
import org.greenrobot.greendao.internal.DaoConfig;
import query.DbProperty;

/**
 * DAO of DBBACKUP_TAX rows (OrderRecord).
 */
public class DBBackupTaxDao extends EntityDao<OrderRecord, String> {
    public static final String TABLENAME = "DBBACKUP_TAX";

    public static class Properties {
        public static final DbProperty ClientId = new DbProperty(0, String.class, "orderId", true, "CLIENT_ID");
        public static final DbProperty CreatedAt = new DbProperty(1, Long.class, "createdAt", false, "CREATED_AT");
        public static final DbProperty CustomerName = new DbProperty(2, String.class, "customerName", false, "CUSTOMER_NAME");
        public static final DbProperty Note = new DbProperty(3, String.class, "note", false, "NOTE");
        public static final DbProperty Status = new DbProperty(4, Integer.class, "status", false, "STATUS");
        public static final DbProperty Enabled = new DbProperty(5, Boolean.class, "paid", false, "ENABLED");
        public static final DbProperty Amount = new DbProperty(6, Long.class, "amount", false, "AMOUNT");
        public static final DbProperty UpdatedAt = new DbProperty(7, Long.class, "updatedAt", false, "UPDATED_AT");
        public static final DbProperty Voided = new DbProperty(8, Boolean.class, "voided", false, "VOIDED");
        public static final DbProperty ReceiptNo = new DbProperty(9, String.class, "receiptNo", false, "RECEIPT_NO");
        public static final DbProperty SortKey = new DbProperty(10, Integer.class, "queueNo", false, "SORT_KEY");
    }

    public DBBackupTaxDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }
}
