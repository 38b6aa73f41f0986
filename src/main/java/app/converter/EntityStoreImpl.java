/*
 * Implements DataStore on top of a DaoSession. It looks up the EntityDao for an object's runtime
 * class, or for a given Class, and forwards queries, writes, deletes and observation to that DAO.
 * When no DAO exists for the type, each operation does nothing or returns null, except observeAll,
 * which returns an Observable of null. List operations pick the DAO from the first element alone.
 */
package app.converter;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;

import app.db.entity.DaoSession;
import app.db.entity.SchemaUtils;
import dao.EntityDao;
import query.DbQuery;
import rx.Observable;
import rxdao.RxDaoAdapter;

import java.util.List;

public class EntityStoreImpl implements DataStore {
  /**
   * The no-argument constructor leaves this null, so code using that constructor must assign it
   * before any store method runs.
   */
  protected DaoSession database;

  public EntityStoreImpl(Context context, String dbName) {
    SQLiteOpenHelper helper = new DatabaseHelper(context, dbName, null);
    // The writable database is opened inside the constructor, so building this store does disk
    // work.
    database = new SchemaUtils(helper.getWritableDatabase()).newSession();
  }

  public EntityStoreImpl(DaoSession database) {
    this.database = database;
  }

  public EntityStoreImpl() {
  }

  @Override
  public <T> DbQuery<T> getSubject(Class<T> type) {
    // Returns null, not an empty query, when the type has no DAO.
    EntityDao<T, ?> session = database.getDao(type);
    if (session != null) {
      return session.query();
    }
    return null;
  }

  @Override
  public void saveAll(List<?  extends Object> values) {
    // Null or empty lists are skipped. Every element is sent to the DAO of the first element's
    // class: a list starting with an Order goes to the Order DAO.
    if (values != null && !values.isEmpty()) {
      EntityDao daoSession = findDao(values.get(0));
      if (daoSession != null) {
        daoSession.saveAll(values);
      }
    }
  }

  @Override
  public void putAll(List<?  extends Object> values) {
    if (values != null && !values.isEmpty()) {
      EntityDao daoSession = findDao(values.get(0));
      if (daoSession != null) {
        daoSession.putAll(values);
      }
    }
  }

  @Override
  public void putAllOf(Class<?> type, List<?> values) {
    if (values != null && !values.isEmpty()) {
      // Here the DAO comes from the given type rather than from an element's class.
      EntityDao daoSession = database.getDao(type);
      if (daoSession != null) {
        daoSession.putList(values);
      }
    }
  }

  @Override
  public void putItem(Object value) {
    EntityDao daoSession = findDao(value);
    if (daoSession != null) {
      daoSession.putItem(value);
    }
  }

  @Override
  public void putValue(Class<?> type, Object value) {
    EntityDao session = database.getDao(type);
    if (session != null) {
      session.putValue(value);
    }
  }

  @Override
  public void remove(Object value) {
    // The DAO is found through value.getClass(), so passing null throws a NullPointerException
    // here.
    EntityDao session = findDao(value);
    if (session != null) {
      session.remove(value);
    }
  }

  @Override
  public void deleteAll(List<?  extends Object> values) {
    if (values != null && !values.isEmpty()) {
      EntityDao daoSession = findDao(values.get(0));
      if (daoSession != null) {
        daoSession.deleteAll(values);
      }
    }
  }

  @Override
  public Observable<? extends Iterable<?>> observeAll(List<?  extends Object> value) {
    if (value != null && !value.isEmpty()) {
      RxDaoAdapter session = findRxAdapter(value.get(0));
      if (session != null) {
        return session.observeAll(value);
      }
    }
    // When there is no list or no DAO, this emits a single null item rather than completing empty,
    // so subscribers must accept null.
    Observable<? extends Iterable<?>> empty = Observable.just(null);
    return empty;
  }

  private EntityDao findDao(Object value) {
    // Matches on the exact runtime class, so a null value throws here.
    return database.getDao(value.getClass());
  }

  private RxDaoAdapter findRxAdapter(Object item) {
    EntityDao session = findDao(item);
    if (session != null) {
      return session.rx();
    }
    return null;
  }

  @Override
  public DaoSession getSession() {
    return database;
  }
}
