/*
 * Binds StockRecord rows to the STOCK_RECORD table through EntityDao with a String key, and
 * Properties names its twelve columns for building queries.
 */
package app.db.entity;

import app.db.entity.DaoSession;
import dao.EntityDao;
import org.greenrobot.greendao.internal.DaoConfig;
import dao.CartItemPropertyList;

/**
 * DAO of STOCK_RECORD rows (StockRecord).
 */
public class StockRecordDao extends EntityDao<StockRecord, String> {
    public static final String TABLENAME = "STOCK_RECORD";

    public static class Properties {
        /**
         * The SKU is the key and the only entry passing true. Its column is SKU rather than _id,
         * matching the String key type in the class declaration.
         */
        public static final CartItemPropertyList Sku = new CartItemPropertyList(0, String.class, "sku", true, "SKU");
        /**
         * Version, UpdatedAt and Deleted are plain columns next to the item data; this class only
         * names them and never reads or compares them.
         */
        public static final CartItemPropertyList Version = new CartItemPropertyList(1, Long.class, "version", false, "VERSION");
        public static final CartItemPropertyList Name = new CartItemPropertyList(2, String.class, "name", false, "NAME");
        public static final CartItemPropertyList Category = new CartItemPropertyList(3, String.class, "category", false, "CATEGORY");
        public static final CartItemPropertyList Unit = new CartItemPropertyList(4, String.class, "unit", false, "UNIT");
        /**
         * Quantity is the only Integer column. Active and Deleted are separate Booleans, so one
         * can change while the other stays as it was.
         */
        public static final CartItemPropertyList Quantity = new CartItemPropertyList(5, Integer.class, "quantity", false, "QUANTITY");
        public static final CartItemPropertyList Active = new CartItemPropertyList(6, Boolean.class, "active", false, "ACTIVE");
        public static final CartItemPropertyList LastCountAt = new CartItemPropertyList(7, Long.class, "lastCountAt", false, "LAST_COUNT_AT");
        public static final CartItemPropertyList Location = new CartItemPropertyList(8, String.class, "location", false, "LOCATION");
        public static final CartItemPropertyList CreatedAt = new CartItemPropertyList(9, Long.class, "createdAt", false, "CREATED_AT");
        public static final CartItemPropertyList UpdatedAt = new CartItemPropertyList(10, Long.class, "updatedAt", false, "UPDATED_AT");
        public static final CartItemPropertyList Deleted = new CartItemPropertyList(11, Boolean.class, "deleted", false, "DELETED");
    }

    public StockRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }
}
