package app.db.entity;

import app.db.entity.DaoSession;
import dao.EntityDao;
import org.greenrobot.greendao.internal.DaoConfig;
import query.DbProperty;

/**
 * DAO of STOCK_RECORD rows (StockRecord).
 */
public class StockRecordDao extends EntityDao<StockRecord, String> {
    public static final String TABLENAME = "STOCK_RECORD";

    public static class Properties {
        public static final DbProperty Sku = new DbProperty(0, String.class, "sku", true, "SKU");
        public static final DbProperty Version = new DbProperty(1, Long.class, "version", false, "VERSION");
        public static final DbProperty Name = new DbProperty(2, String.class, "name", false, "NAME");
        public static final DbProperty Category = new DbProperty(3, String.class, "category", false, "CATEGORY");
        public static final DbProperty Unit = new DbProperty(4, String.class, "unit", false, "UNIT");
        public static final DbProperty Quantity = new DbProperty(5, Integer.class, "quantity", false, "QUANTITY");
        public static final DbProperty Active = new DbProperty(6, Boolean.class, "active", false, "ACTIVE");
        public static final DbProperty LastCountAt = new DbProperty(7, Long.class, "lastCountAt", false, "LAST_COUNT_AT");
        public static final DbProperty Location = new DbProperty(8, String.class, "location", false, "LOCATION");
        public static final DbProperty CreatedAt = new DbProperty(9, Long.class, "createdAt", false, "CREATED_AT");
        public static final DbProperty UpdatedAt = new DbProperty(10, Long.class, "updatedAt", false, "UPDATED_AT");
        public static final DbProperty Deleted = new DbProperty(11, Boolean.class, "deleted", false, "DELETED");
    }

    public StockRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }
}
