/*
 * Hands out the slave CriticalDbManager that DatabaseModule built in its constructor under dbName
 * + "_Slave". It is a final field, so every get() returns that same instance.
 */
package app.converter;

import dagger.internal.Preconditions;
import de.Provider;

public final class SlaveStorageFactory implements Provider<CriticalDbManager> {
  private final DatabaseModule module;

  public SlaveStorageFactory(DatabaseModule module) {
    this.module = module;
  }

  @Override
  public CriticalDbManager get() {
    return provideSlaveStorage(module);
  }

  public static SlaveStorageFactory create(DatabaseModule module) {
    return new SlaveStorageFactory(module);
  }

  public static CriticalDbManager provideSlaveStorage(DatabaseModule instance) {
    return Preconditions.e(instance.getSlaveStorage());
  }
}
