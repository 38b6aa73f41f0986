package app.db.entity;

import dao.EntityDao;
import org.greenrobot.greendao.internal.DaoConfig;
import query.DbProperty;

/**
 * DAO of ORDER_PACK rows (OrderPack).
 */
public class OrderPackDao extends EntityDao<OrderPack, Long> {
    public static final String TABLENAME = "ORDER_PACK";

    public static class Properties {
        public static final DbProperty Id = new DbProperty(0, Long.class, "id", true, "_id");
        public static final DbProperty RegionId = new DbProperty(1, Long.class, "regionId", false, "REGION_ID");
        public static final DbProperty Name = new DbProperty(2, String.class, "name", false, "NAME");
        public static final DbProperty LocalText = new DbProperty(3, String.class, "localText", false, "LOCAL_TEXT");
    }

    public OrderPackDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }
}
