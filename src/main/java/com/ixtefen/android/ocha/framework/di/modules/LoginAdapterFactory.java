package com.ixtefen.android.ocha.framework.di.modules;

import auth.LoginRepository;
import com.ixtefen.android.ocha.framework.service.login.LoginService;
import dagger.internal.Preconditions;
import de.a_2;

/**
 * Calls provideLoginBridge, which returns a new app.login.LoginRepository typed as
 * auth.LoginRepository. The similarly named LoginBridgeFactory produces the LoginPrepareContract
 * instead.
 */
public final class LoginAdapterFactory implements a_2<LoginRepository> {
  private final ServiceModule2 module;

  private final a_2<LoginService> serviceProvider;

  public LoginAdapterFactory(ServiceModule2 module, a_2<LoginService> serviceProvider) {
    this.module = module;
    this.serviceProvider = serviceProvider;
  }

  @Override
  public LoginRepository get() {
    return proxyLoginAdapter(module, serviceProvider.get());
  }

  public static LoginAdapterFactory create(ServiceModule2 module,
      a_2<LoginService> serviceProvider) {
    return new LoginAdapterFactory(module, serviceProvider);
  }

  public static LoginRepository proxyLoginAdapter(ServiceModule2 instance,
      LoginService service) {
    return Preconditions.e(instance.provideLoginBridge(service));
  }
}
