package com.ixtefen.android.ocha.framework.di.modules;

import auth.LoginPrepareContract;
import com.ixtefen.android.ocha.framework.service.login.LoginService;
import dagger.internal.Preconditions;
import de.a_2;

/**
 * Despite the name, this calls provideLoginAdapter and returns a LoginPrepareContract backed by a
 * new LoginPrepareRepository. LoginAdapterFactory is the one that calls provideLoginBridge.
 */
public final class LoginBridgeFactory implements a_2<LoginPrepareContract> {
  private final ServiceModule2 module;

  private final a_2<LoginService> serviceProvider;

  public LoginBridgeFactory(ServiceModule2 module, a_2<LoginService> serviceProvider) {
    this.module = module;
    this.serviceProvider = serviceProvider;
  }

  @Override
  public LoginPrepareContract get() {
    return proxyLoginBridge(module, serviceProvider.get());
  }

  public static LoginBridgeFactory create(ServiceModule2 module,
      a_2<LoginService> serviceProvider) {
    return new LoginBridgeFactory(module, serviceProvider);
  }

  public static LoginPrepareContract proxyLoginBridge(ServiceModule2 instance,
      LoginService service) {
    return Preconditions.e(instance.provideLoginAdapter(service));
  }
}
