/*
 * Tests a Mergeable against a SyncEntity and answers true or false.
 */
package app.converter;

import app.db.entity.Mergeable;
import base.SyncEntity;

public interface Predicate<T extends  Mergeable,V extends SyncEntity> {
  boolean test(T objectOne,V objectTwo);
}
