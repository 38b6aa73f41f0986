/*
 * Supplies a ConfigSaveHandler by calling AppModule.provideConfigSaveHandler on every get(). No
 * other provider is involved, so the module alone decides whether the same handler comes back each
 * time.
 */
package app.converter;

import converter.AppModule;
import app.configuration.ConfigSaveHandler;
import dagger.internal.Preconditions;
import de.Provider;

public final class LoggerFactory implements Provider<ConfigSaveHandler> {
  private final AppModule module;

  public LoggerFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public ConfigSaveHandler get() {
    return provideLogger(module);
  }

  public static LoggerFactory create(AppModule module) {
    return new LoggerFactory(module);
  }

  public static ConfigSaveHandler provideLogger(AppModule instance) {
    return Preconditions.e(instance.provideConfigSaveHandler());
  }
}
