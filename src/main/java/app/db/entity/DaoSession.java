/*
 * Builds one DAO for each entry of a config map at construction and hands them out by DAO class or
 * by entity class. The constructor gives each DAO its own copy of the config with an identity
 * scope, creates the DAO reflectively, registers it with greenDAO's session and records it in two
 * maps. The typed getters and getDao are lookups in those maps and return null for a DAO absent
 * from the config map.
 */
package app.db.entity;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import dao.EntityDao;
import query.DbQuery;

/**
 * One DAO per table of the schema, on one database.
 */
public class DaoSession extends AbstractDaoSession {
    /**
     * Keyed by DAO class for the typed getters; the second map keys the same DAOs by entity class
     * for getDao.
     */
    private final Map<Class<?>, EntityDao<?, ?>> daos = new HashMap<>();
    private final Map<Class<?>, EntityDao<?, ?>> daosByEntity = new HashMap<>();

    public DaoSession(Database db, IdentityScopeType type,
            Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        for (Map.Entry<Class<? extends AbstractDao<?, ?>>, DaoConfig> entry : daoConfigMap.entrySet()) {
            // Cloning lets each session set its identity scope on its own copy, leaving the
            // configs in the passed map as they were.
            DaoConfig config = entry.getValue().clone();
            config.initIdentityScope(type);
            try {
                // Each DAO class needs a public constructor taking a DaoConfig and a DaoSession;
                // if it lacks one or that constructor throws, the reflective exception is wrapped
                // in a DaoException and construction stops.
                EntityDao<?, ?> dao = (EntityDao<?, ?>) entry.getKey()
                        .getConstructor(DaoConfig.class, DaoSession.class).newInstance(config, this);
                register(dao);
                daos.put(entry.getKey(), dao);
                // Two DAO classes for one entity class leave only the one registered later in this
                // map.
                daosByEntity.put(dao.getEntityClass(), dao);
            } catch (ReflectiveOperationException e) {
                throw new DaoException(e);
            }
        }
    }

    /**
     * The type parameter ties the entity class to its DAO so the wildcard DAO can be passed to
     * registerDao.
     */
    @SuppressWarnings("unchecked")
    private <T> void register(EntityDao<T, ?> dao) {
        registerDao(dao.getEntityClass(), dao);
    }

    private <D> D dao(Class<D> daoClass) {
        // Class.cast passes null through, so a DAO class absent from the config map gives null
        // rather than an exception.
        return daoClass.cast(daos.get(daoClass));
    }

    /** The DAO of an entity class, or null when the schema has none. */
    @Override
    public EntityDao getDao(Class<? extends Object> entityClass) {
        return daosByEntity.get(entityClass);
    }

    /**
     * Unlike getDao this does not return null: an entity class with no DAO makes the query call
     * throw NullPointerException.
     */
    public <T> DbQuery<T> a(Class<T> entityClass) {
        return (DbQuery<T>) getDao(entityClass).query();
    }

    public DbVersionDao getDbVersionDao() {
        return dao(DbVersionDao.class);
    }

    public com.ixtefen.android.ocha.framework.db.model.slave.DBHostCartItemDao getDBHostCartItemDao() {
        return dao(com.ixtefen.android.ocha.framework.db.model.slave.DBHostCartItemDao.class);
    }

    public com.ixtefen.android.ocha.framework.db.model.slave.DBHostCartItemPriceDao getDBHostCartItemPriceDao() {
        return dao(com.ixtefen.android.ocha.framework.db.model.slave.DBHostCartItemPriceDao.class);
    }

    public com.ixtefen.android.ocha.framework.db.model.slave.DBHostCartDiscountDao getDBHostCartDiscountDao() {
        return dao(com.ixtefen.android.ocha.framework.db.model.slave.DBHostCartDiscountDao.class);
    }

    public com.ixtefen.android.ocha.framework.db.model.slave.DBHostCartExtraFeeDao getDBHostCartExtraFeeDao() {
        return dao(com.ixtefen.android.ocha.framework.db.model.slave.DBHostCartExtraFeeDao.class);
    }

    public com.ixtefen.android.ocha.framework.db.model.slave.DBHostCartMemberDao getDBHostCartMemberDao() {
        return dao(com.ixtefen.android.ocha.framework.db.model.slave.DBHostCartMemberDao.class);
    }

    public com.ixtefen.android.ocha.framework.db.model.DBHostCategoryDao getDBHostCategoryDao() {
        return dao(com.ixtefen.android.ocha.framework.db.model.DBHostCategoryDao.class);
    }

    public com.ixtefen.android.ocha.framework.db.model.DBCartMemberDataDao getCartMemberDataDao() {
        return dao(com.ixtefen.android.ocha.framework.db.model.DBCartMemberDataDao.class);
    }

    public com.ixtefen.android.ocha.framework.db.model.DBCartExtraFeeDao getCartExtraFeeDao() {
        return dao(com.ixtefen.android.ocha.framework.db.model.DBCartExtraFeeDao.class);
    }

    public com.ixtefen.android.ocha.framework.db.model.DBGridCellDao getDBGridCellDao() {
        return dao(com.ixtefen.android.ocha.framework.db.model.DBGridCellDao.class);
    }

    public com.ixtefen.android.ocha.framework.db.model.DBCartDao getDBCartDao() {
        return dao(com.ixtefen.android.ocha.framework.db.model.DBCartDao.class);
    }

    public com.ixtefen.android.ocha.framework.db.model.DBCartDiscountDao getDBCartDiscountDao() {
        return dao(com.ixtefen.android.ocha.framework.db.model.DBCartDiscountDao.class);
    }

    /**
     * Returns the same cart discount DAO as getDBCartDiscountDao.
     */
    public com.ixtefen.android.ocha.framework.db.model.DBCartDiscountDao getModifierGroupDao() {
        return dao(com.ixtefen.android.ocha.framework.db.model.DBCartDiscountDao.class);
    }

    public com.ixtefen.android.ocha.framework.db.model.DBMemberAccountDao getDbMemberAccountDao() {
        return dao(com.ixtefen.android.ocha.framework.db.model.DBMemberAccountDao.class);
    }

    /**
     * Same as getDbVersionDao.
     */
    public DbVersionDao O() {
        return getDbVersionDao();
    }
}
