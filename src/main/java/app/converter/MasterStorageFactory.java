/*
 * Hands out the master CriticalDbManager that DatabaseModule built in its constructor under dbName
 * + "_Master". It is a final field, so every get() returns that same instance.
 */
package app.converter;

import dagger.internal.Preconditions;
import de.Provider;

public final class MasterStorageFactory implements Provider<CriticalDbManager> {
  private final DatabaseModule module;

  public MasterStorageFactory(DatabaseModule module) {
    this.module = module;
  }

  @Override
  public CriticalDbManager get() {
    return provideMasterStorage(module);
  }

  public static MasterStorageFactory create(DatabaseModule module) {
    return new MasterStorageFactory(module);
  }

  public static CriticalDbManager provideMasterStorage(DatabaseModule instance) {
    return Preconditions.e(instance.getMasterStorage());
  }
}
