package base;

import java.util.List;

import rx.Observable;

/**
 * Read access by key of type K. Every result comes wrapped in an Observable.
 */
public interface Repository<T, K> {

  Observable<List<T>> getAll();

  Observable<T> getById(K key);

  /** getById, under the name that the tasks call. */
  default Observable<T> loadByKey(K key) {
    return getById(key);
  }

  /** The part that the data version sync's base sync runs on every pass: a reload of the whole. */
  default Observable<?> getB() {
    return getAll();
  }

}
