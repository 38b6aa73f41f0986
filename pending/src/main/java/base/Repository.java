package base;

import java.util.List;

import rx.d_2;

/**
 * Read access by key of type K. Every result comes wrapped in d_2.
 */
public interface Repository<T, K> {

  d_2<List<T>> getAll();

  d_2<T> getById(K key);

}
