/*
 * Maps entities to SQLite rows by reflection, so a DAO subclass needs only its TABLENAME constant
 * and Properties class. The constructor finds the entity type from the subclass's generic
 * superclass, resolves one field per configured property by index, and picks a session setter.
 * readEntity, bindValues and the key methods then move values between cursor columns or statement
 * bindings and those fields at the same index. The static createTable and dropTable read TABLENAME
 * and Properties from the DAO class itself, so they need no instance.
 */
package dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;

import query.DbQuery;
import rxdao.RxDaoAdapter;
import sqlite.SQLiteDb;

/**
 * Base of the DAOs. Each DAO names its table in TABLENAME and its columns in Properties; the
 * columns are read into and bound from the entity's fields of the same names.
 */
public abstract class EntityDao<T, K> extends AbstractDao<T, K> {
    private final Class<T> entityClass;
    /**
     * Index i serves both cursor column offset + i on read and binding i + 1 on write.
     */
    private final Field[] fields;
    /**
     * Stays null when no session was given or the entity has no matching setter; attachEntity then
     * does only greenDAO's own attaching.
     */
    private Method sessionSetter;

    @SuppressWarnings("unchecked")
    protected EntityDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
        // Reads the first type argument of the direct superclass, so the concrete DAO must extend
        // EntityDao with a concrete entity class; an intermediate class in between makes this cast
        // fail.
        entityClass = (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        Property[] properties = config.properties;
        fields = new Field[properties.length];
        for (int i = 0; i < properties.length; i++) {
            // A property whose name matches no field on the entity or its superclasses throws
            // DaoException here, at DAO construction.
            fields[i] = field(entityClass, properties[i].name);
        }
        for (Method method : entityClass.getMethods()) {
            Class<?>[] types = method.getParameterTypes();
            // getMethods lists only public methods, inherited ones included; if several match, the
            // last one listed wins.
            if (types.length == 1 && daoSession != null && types[0].isInstance(daoSession)
                    && (method.getName().equals("__setDaoSession") || method.getName().equals("attachDaoSession"))) {
                sessionSetter = method;
            }
        }
    }

    private static Field field(Class<?> type, String name) {
        // Walks from the entity class upward and takes the first declared field of that name, so a
        // subclass field hides one higher up; getDeclaredField also finds private fields.
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new DaoException("No field " + name + " in " + type);
    }

    public Class<T> getEntityClass() {
        return entityClass;
    }

    /** CREATE TABLE for a DAO class, from its TABLENAME and Properties. */
    public static void createTable(SQLiteDb db, boolean ifNotExists, Class<?> daoClass) {
        // Example: TABLENAME ITEM with a Long key column _id and a String column NAME gives CREATE
        // TABLE "ITEM" ("_id" INTEGER PRIMARY KEY AUTOINCREMENT,"NAME" TEXT);
        StringBuilder sql = new StringBuilder("CREATE TABLE ").append(ifNotExists ? "IF NOT EXISTS " : "")
                .append('"').append(tableName(daoClass)).append("\" (");
        List<Property> properties = properties(daoClass);
        for (int i = 0; i < properties.size(); i++) {
            Property property = properties.get(i);
            sql.append(i > 0 ? "," : "").append('"').append(property.columnName).append("\" ").append(sqlType(property.type));
            if (property.primaryKey) {
                // Only an integer-typed key gets AUTOINCREMENT; a TEXT, REAL or BLOB key is
                // declared NOT NULL instead.
                sql.append(sqlType(property.type).equals("INTEGER") ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY NOT NULL");
            }
        }
        db.execSQL(sql.append(");").toString());
    }

    public static void dropTable(SQLiteDb db, boolean ifExists, Class<?> daoClass) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + tableName(daoClass) + "\"");
    }

    private static String tableName(Class<?> daoClass) {
        try {
            // getField finds only public fields, so TABLENAME must be public and static; a missing
            // one becomes DaoException.
            return (String) daoClass.getField("TABLENAME").get(null);
        } catch (ReflectiveOperationException e) {
            throw new DaoException(e);
        }
    }

    private static List<Property> properties(Class<?> daoClass) {
        List<Property> properties = new ArrayList<>();
        try {
            // The nested class is found by its binary name, Dao$Properties; only static fields
            // holding a Property count.
            for (Field field : Class.forName(daoClass.getName() + "$Properties").getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && field.get(null) instanceof Property) {
                    properties.add((Property) field.get(null));
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new DaoException(e);
        }
        // getDeclaredFields has no set order, so each property is placed at its ordinal; ordinals
        // 0, 1 and 2 come out in that order however the fields were declared.
        Property[] ordered = new Property[properties.size()];
        for (Property property : properties) {
            ordered[property.ordinal] = property;
        }
        List<Property> list = new ArrayList<>();
        for (Property property : ordered) {
            list.add(property);
        }
        return list;
    }

    /**
     * Any type not matched here, longs, ints and booleans included, maps to INTEGER.
     */
    private static String sqlType(Class<?> type) {
        if (type == String.class) {
            return "TEXT";
        }
        if (type == double.class || type == Double.class || type == float.class || type == Float.class) {
            return "REAL";
        }
        if (type == byte[].class) {
            return "BLOB";
        }
        return "INTEGER";
    }

    private Object read(Cursor cursor, int index, Class<?> type) {
        // A SQL NULL reads as null whatever the type; set then skips it for primitive fields.
        if (cursor.isNull(index)) {
            return null;
        }
        if (type == String.class) {
            return cursor.getString(index);
        }
        if (type == long.class || type == Long.class) {
            return cursor.getLong(index);
        }
        if (type == int.class || type == Integer.class) {
            return cursor.getInt(index);
        }
        if (type == boolean.class || type == Boolean.class) {
            // bindValues stores booleans as 1 or 0; any nonzero value reads back as true.
            return cursor.getShort(index) != 0;
        }
        if (type == double.class || type == Double.class) {
            return cursor.getDouble(index);
        }
        if (type == float.class || type == Float.class) {
            return cursor.getFloat(index);
        }
        return cursor.getBlob(index);
    }

    private Object value(T entity, int ordinal) {
        try {
            return fields[ordinal].get(entity);
        } catch (IllegalAccessException e) {
            throw new DaoException(e);
        }
    }

    private void set(T entity, int ordinal, Object value) {
        Field field = fields[ordinal];
        // Setting null on a primitive field would throw, so a NULL in an int column leaves the
        // field at the value the constructor gave it, such as 0.
        if (value == null && field.getType().isPrimitive()) {
            return;
        }
        try {
            field.set(entity, value);
        } catch (IllegalAccessException e) {
            throw new DaoException(e);
        }
    }

    @Override
    protected T readEntity(Cursor cursor, int offset) {
        try {
            // Needs a no-argument constructor that is reachable without setAccessible.
            T entity = entityClass.getDeclaredConstructor().newInstance();
            readEntity(cursor, entity, offset);
            return entity;
        } catch (ReflectiveOperationException e) {
            throw new DaoException(e);
        }
    }

    @Override
    protected void readEntity(Cursor cursor, T entity, int offset) {
        for (int i = 0; i < fields.length; i++) {
            set(entity, i, read(cursor, offset + i, config.properties[i].type));
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    protected K readKey(Cursor cursor, int offset) {
        return (K) read(cursor, offset + pkOrdinal, config.pkProperty.type);
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, T entity) {
        // Clearing first means a null field, which no branch below binds, goes in as SQL NULL
        // rather than a value left over from the previous entity.
        stmt.clearBindings();
        // Binding indexes start at 1, so property i binds at i + 1, in property order.
        for (int i = 0; i < fields.length; i++) {
            Object value = value(entity, i);
            if (value instanceof String) {
                stmt.bindString(i + 1, (String) value);
            } else if (value instanceof Boolean) {
                stmt.bindLong(i + 1, (Boolean) value ? 1L : 0L);
            } else if (value instanceof Double || value instanceof Float) {
                stmt.bindDouble(i + 1, ((Number) value).doubleValue());
            } else if (value instanceof Number) {
                stmt.bindLong(i + 1, ((Number) value).longValue());
            } else if (value instanceof byte[]) {
                stmt.bindBlob(i + 1, (byte[]) value);
            }
        }
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, T entity) {
        // Wraps the platform statement so both statement kinds share the binding code above.
        bindValues(new org.greenrobot.greendao.database.StandardDatabaseStatement(stmt), entity);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected K updateKeyAfterInsert(T entity, long rowId) {
        // Only a numeric key takes the row id; for example, an insert that gets row id 42 sets the
        // key field to 42. A non-numeric key keeps the value the entity already had.
        if (config.keyIsNumeric) {
            set(entity, pkOrdinal, rowId);
        }
        return getKey(entity);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected K getKey(T entity) {
        // greenDAO sets pkOrdinal below 0 for a table without a primary key, and then every entity
        // reports a null key.
        return entity == null || pkOrdinal < 0 ? null : (K) value(entity, pkOrdinal);
    }

    @Override
    protected boolean hasKey(T entity) {
        return getKey(entity) != null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    @Override
    protected void attachEntity(T entity) {
        super.attachEntity(entity);
        // Runs after greenDAO's attaching, so the entity receives this DAO's session.
        if (sessionSetter != null) {
            try {
                sessionSetter.invoke(entity, session);
            } catch (ReflectiveOperationException e) {
                throw new DaoException(e);
            }
        }
    }

    /** The rows matching a WHERE clause (and what follows it) with its ? values bound in order. */
    public Query<T> queryRaw(String where, Collection<Object> args) {
        return queryRawCreateListArgs(where, args);
    }

    public DbQuery<T> query() {
        return new DbQuery<>(this);
    }

    @Override
    public RxDaoAdapter<T, K> rx() {
        return new RxDaoAdapter<>(this);
    }

    public void saveAll(List<T> entities) {
        // Inserts new rows and replaces rows with the same key, all in one transaction.
        insertOrReplaceInTx(entities);
    }

    public void putAll(List<T> entities) {
        // Updates by key in one transaction; an entity with no matching row changes nothing.
        updateInTx(entities);
    }

    public void putItem(T entity) {
        insertOrReplace(entity);
    }

    /** Deletes the row with this key. */
    public void putValue(K key) {
        deleteByKey(key);
    }

    /** Deletes the rows with these keys. */
    public void putList(List<K> keys) {
        deleteByKeyInTx(keys);
    }

    public void remove(T entity) {
        delete(entity);
    }

    public void deleteAll(List<T> entities) {
        // Deletes by each entity's key in one transaction.
        deleteInTx(entities);
    }
}
