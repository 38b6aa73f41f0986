/*
 * Persistence interface over entity lists, single objects and per-class queries; the three default
 * methods are aliases that forward to getSubject, getSession and putItem, so implementers supply
 * only the abstract members.
 */
package app.converter;

import app.db.entity.DaoSession;
import java.util.List;
import query.DbQuery;

public interface DataStore {
    void saveAll(List<?> all);

    void putValue(Class<?> clazz, Object value);

    void deleteAll(List<?> all);

    void putItem(Object item);

    void putAllOf(Class<?> clazz, List<?> list);

    void putAll(List<?> result);

    DaoSession getSession();

    void remove(Object result);

    rx.Observable<? extends Iterable<?>> observeAll(List<?> keys);

    <T> DbQuery<T> getSubject(Class<T> clazz);

    default <T> DbQuery<T> getQueryBuilder(Class<T> clazz) {
        return getSubject(clazz);
    }

    default DaoSession getDaoSession() {
        return getSession();
    }

    default void save(Object item) {
        putItem(item);
    }
}
