/*
 * Binds PrintResult to the PRINT_RESULT table through EntityDao, with Properties naming each
 * column and the constructor passing config and session to the base class.
 */
package app.db.entity;

import dao.EntityDao;
import org.greenrobot.greendao.internal.DaoConfig;
import dao.CartItemPropertyList;

/**
 * DAO of PRINT_RESULT rows (PrintResult).
 */
public class PrintResultDao extends EntityDao<PrintResult, Long> {
    public static final String TABLENAME = "PRINT_RESULT";

    public static class Properties {
        /**
         * The key entry, the only one passing true, maps to _id; the numbers 0 to 3 follow
         * PrintResult's field order.
         */
        public static final CartItemPropertyList Id = new CartItemPropertyList(0, Long.class, "id", true, "_id");
        public static final CartItemPropertyList Name = new CartItemPropertyList(1, String.class, "name", false, "NAME");
        public static final CartItemPropertyList LocalText = new CartItemPropertyList(2, String.class, "localText", false, "LOCAL_TEXT");
        public static final CartItemPropertyList CountryId = new CartItemPropertyList(3, Long.class, "countryId", false, "COUNTRY_ID");
    }

    public PrintResultDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }
}
