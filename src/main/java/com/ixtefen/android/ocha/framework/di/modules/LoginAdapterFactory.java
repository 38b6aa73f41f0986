/*
 * Supplies an auth.LoginRepository by sending the provided LoginService to
 * ServiceModule2.provideLoginBridge, which builds an app.login.LoginRepository around it. The
 * module method it calls is provideLoginBridge, not provideLoginAdapter.
 */
package com.ixtefen.android.ocha.framework.di.modules;

import auth.LoginRepository;
import com.ixtefen.android.ocha.framework.service.login.LoginService;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public final class LoginAdapterFactory implements Factory<LoginRepository> {
  private final ServiceModule2 module;

  private final Factory<LoginService> serviceProvider;

  public LoginAdapterFactory(ServiceModule2 module, Factory<LoginService> serviceProvider) {
    this.module = module;
    this.serviceProvider = serviceProvider;
  }

  @Override
  public LoginRepository get() {
    // Does one LoginService lookup per call and keeps no instance.
    return proxyLoginAdapter(module, serviceProvider.get());
  }

  public static LoginAdapterFactory create(ServiceModule2 module,
      Factory<LoginService> serviceProvider) {
    return new LoginAdapterFactory(module, serviceProvider);
  }

  /**
   * Direct route for a caller that already has the LoginService.
   */
  public static LoginRepository proxyLoginAdapter(ServiceModule2 instance,
      LoginService service) {
    return Preconditions.e(instance.provideLoginBridge(service));
  }
}
