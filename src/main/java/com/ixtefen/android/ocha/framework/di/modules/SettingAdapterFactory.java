/*
 * Turns a SettingService into a PrinterRegistry through ServiceModule.createSettingRepository.
 * SettingBindingFactory yields the same type from ServiceModule2.provideSettingBridge, so which
 * one applies depends on which module is wired in. get() resolves the service first, then calls
 * the static provideSettingAdapter.
 */
package com.ixtefen.android.ocha.framework.di.modules;

import com.ixtefen.android.ocha.framework.service.setting.SettingService;

import dagger.internal.Preconditions;
import inject.Provider;
import setting.PrinterRegistry;

public final class SettingAdapterFactory
    implements Provider {
  private final ServiceModule module;

  private final Provider<SettingService> settingServiceProvider;

  public SettingAdapterFactory(ServiceModule module, Provider<SettingService> settingServiceProvider) {
    this.module = module;
    this.settingServiceProvider = settingServiceProvider;
  }

  public static SettingAdapterFactory create(ServiceModule module, Provider<SettingService> settingServiceProvider) {
    return new SettingAdapterFactory(module, settingServiceProvider);
  }

  /**
   * Throws NullPointerException if createSettingRepository returns null.
   */
  public static PrinterRegistry provideSettingAdapter(ServiceModule module,
      SettingService settingService) {
    return Preconditions.checkNotNullFromProvides(module.createSettingRepository(settingService));
  }

  @Override
  public PrinterRegistry get() {
    // The service is fetched again each time; nothing is cached.
    return provideSettingAdapter(module, settingServiceProvider.get());
  }
}
