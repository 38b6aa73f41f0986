/*
 * Supplies a LoginPrepareContract by handing the provided LoginService to
 * ServiceModule2.provideLoginAdapter, which wraps it in a LoginPrepareRepository. It calls
 * provideLoginAdapter, while LoginAdapterFactory calls provideLoginBridge.
 */
package com.ixtefen.android.ocha.framework.di.modules;

import auth.LoginPrepareContract;
import com.ixtefen.android.ocha.framework.service.login.LoginService;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public final class LoginBridgeFactory implements Factory<LoginPrepareContract> {
  private final ServiceModule2 module;

  private final Factory<LoginService> serviceProvider;

  public LoginBridgeFactory(ServiceModule2 module, Factory<LoginService> serviceProvider) {
    this.module = module;
    this.serviceProvider = serviceProvider;
  }

  @Override
  public LoginPrepareContract get() {
    // Each call fetches the LoginService again and returns a new module result.
    return proxyLoginBridge(module, serviceProvider.get());
  }

  public static LoginBridgeFactory create(ServiceModule2 module,
      Factory<LoginService> serviceProvider) {
    return new LoginBridgeFactory(module, serviceProvider);
  }

  /**
   * Makes the same module call without a provider.
   */
  public static LoginPrepareContract proxyLoginBridge(ServiceModule2 instance,
      LoginService service) {
    return Preconditions.e(instance.provideLoginAdapter(service));
  }
}
