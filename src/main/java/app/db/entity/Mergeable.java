package app.db.entity;

/**
 * A stored row that absorbs a newer copy of itself; rows are matched by getKey.
 */
public interface Mergeable<T> {
    String getKey();

    String getClientId();

    void mergeFrom(T other);

    /** Drops relations cached on the entity, so that they load again. */
    void reset();
}
