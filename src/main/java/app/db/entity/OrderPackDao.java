/*
 * Binds OrderPack to the ORDER_PACK table through EntityDao. Properties names each column for
 * queries, and the constructor only hands the config and session to the base class.
 */
package app.db.entity;

import dao.EntityDao;
import org.greenrobot.greendao.internal.DaoConfig;
import dao.CartItemPropertyList;

/**
 * DAO of ORDER_PACK rows (OrderPack).
 */
public class OrderPackDao extends EntityDao<OrderPack, Long> {
    public static final String TABLENAME = "ORDER_PACK";

    public static class Properties {
        /**
         * Only this entry passes true, and it maps the id to the _id column; the leading numbers
         * run 0 to 4 in the same order as OrderPack's fields, so keep both in step when adding a
         * column.
         */
        public static final CartItemPropertyList Id = new CartItemPropertyList(0, Long.class, "id", true, "_id");
        public static final CartItemPropertyList RegionId = new CartItemPropertyList(1, Long.class, "regionId", false, "REGION_ID");
        public static final CartItemPropertyList Name = new CartItemPropertyList(2, String.class, "name", false, "NAME");
        public static final CartItemPropertyList LocalText = new CartItemPropertyList(3, String.class, "localText", false, "LOCAL_TEXT");
        public static final CartItemPropertyList CountryId = new CartItemPropertyList(4, Long.class, "countryId", false, "COUNTRY_ID");
    }

    public OrderPackDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }
}
