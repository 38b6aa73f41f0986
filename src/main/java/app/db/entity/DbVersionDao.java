/*
 * Gives access to stored DbVersion rows by their string key through the inherited load and
 * insertOrReplace of EntityDao.
 */
package app.db.entity;

import app.db.entity.DaoSession;
import dao.EntityDao;
import org.greenrobot.greendao.internal.DaoConfig;
import dao.CartItemPropertyList;

/**
 * DAO of the data versions (DbVersion), keyed by VERSION_KEY.
 */
public class DbVersionDao extends EntityDao<DbVersion, String> {
    public static final String TABLENAME = "DBVERSION";

    /**
     * Column descriptors follow the order of DbVersion's fields, with ordinals 0 to 3. Only Key
     * carries true in the fourth argument, which matches the String key type given to EntityDao.
     */
    public static class Properties {
        public static final CartItemPropertyList Key = new CartItemPropertyList(0, String.class, "versionKey", true, "VERSION_KEY");
        public static final CartItemPropertyList Value = new CartItemPropertyList(1, Long.class, "versionValue", false, "VERSION_VALUE");
        public static final CartItemPropertyList UpdateTime = new CartItemPropertyList(2, Long.class, "updateTime", false, "UPDATE_TIME");
        public static final CartItemPropertyList Text = new CartItemPropertyList(3, String.class, "versionText", false, "VERSION_TEXT");
    }

    public DbVersionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * findByKey and A both pass the key straight to load, so they return the same result for the
     * same key.
     */
    public DbVersion findByKey(String key) {
        return load(key);
    }

    public DbVersion A(String key) {
        return load(key);
    }

    /**
     * Returns whatever long insertOrReplace yields for the row; nothing is computed here.
     */
    public long v(DbVersion version) {
        return insertOrReplace(version);
    }
}
