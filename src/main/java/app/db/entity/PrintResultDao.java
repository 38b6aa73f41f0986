package app.db.entity;

import dao.EntityDao;
import org.greenrobot.greendao.internal.DaoConfig;
import query.DbProperty;

/**
 * DAO of PRINT_RESULT rows (PrintResult).
 */
public class PrintResultDao extends EntityDao<PrintResult, Long> {
    public static final String TABLENAME = "PRINT_RESULT";

    public static class Properties {
        public static final DbProperty Id = new DbProperty(0, Long.class, "id", true, "_id");
        public static final DbProperty Name = new DbProperty(1, String.class, "name", false, "NAME");
        public static final DbProperty LocalText = new DbProperty(2, String.class, "localText", false, "LOCAL_TEXT");
    }

    public PrintResultDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }
}
