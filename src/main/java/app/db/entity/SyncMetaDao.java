/*
 * Binds SyncMeta rows to the SYNC_META table through EntityDao, keyed by a String local id, with
 * Properties naming each column.
 */
package app.db.entity;

import app.db.entity.DaoSession;
import dao.EntityDao;
import org.greenrobot.greendao.internal.DaoConfig;
import dao.CartItemPropertyList;

/**
 * DAO of SYNC_META rows (SyncMeta).
 */
public class SyncMetaDao extends EntityDao<SyncMeta, String> {
    public static final String TABLENAME = "SYNC_META";

    public static class Properties {
        /**
         * LocalId is the key and the only entry passing true. ServerId is an ordinary String
         * column, so lookups by server id go through a query on that column rather than the key.
         */
        public static final CartItemPropertyList LocalId = new CartItemPropertyList(0, String.class, "localId", true, "LOCAL_ID");
        public static final CartItemPropertyList ServerId = new CartItemPropertyList(1, String.class, "serverId", false, "SERVER_ID");
        public static final CartItemPropertyList Deleted = new CartItemPropertyList(2, Boolean.class, "deleted", false, "DELETED");
        public static final CartItemPropertyList UpdatedAt = new CartItemPropertyList(3, Long.class, "updatedAt", false, "UPDATED_AT");
        public static final CartItemPropertyList SyncedAt = new CartItemPropertyList(4, Long.class, "syncedAt", false, "SYNCED_AT");
        /**
         * Dirty, Deleted and the two timestamps are separate columns; this class only names them
         * and sets none.
         */
        public static final CartItemPropertyList Dirty = new CartItemPropertyList(5, Boolean.class, "dirty", false, "DIRTY");
    }

    public SyncMetaDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }
}
