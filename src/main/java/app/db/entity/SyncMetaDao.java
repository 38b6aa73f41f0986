package app.db.entity;

import app.db.entity.DaoSession;
import dao.EntityDao;
import org.greenrobot.greendao.internal.DaoConfig;
import query.DbProperty;

/**
 * DAO of SYNC_META rows (SyncMeta).
 */
public class SyncMetaDao extends EntityDao<SyncMeta, String> {
    public static final String TABLENAME = "SYNC_META";

    public static class Properties {
        public static final DbProperty LocalId = new DbProperty(0, String.class, "localId", true, "LOCAL_ID");
        public static final DbProperty ServerId = new DbProperty(1, String.class, "serverId", false, "SERVER_ID");
        public static final DbProperty Deleted = new DbProperty(2, Boolean.class, "deleted", false, "DELETED");
        public static final DbProperty UpdatedAt = new DbProperty(3, Long.class, "updatedAt", false, "UPDATED_AT");
        public static final DbProperty SyncedAt = new DbProperty(4, Long.class, "syncedAt", false, "SYNCED_AT");
        public static final DbProperty Dirty = new DbProperty(5, Boolean.class, "dirty", false, "DIRTY");
    }

    public SyncMetaDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }
}
