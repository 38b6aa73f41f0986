/*
 * Declares how the login, version-check, config, setting and shop-host objects are built. Retrofit
 * turns each service interface into an implementation, and the other methods wrap those services,
 * or a GCache and a Gson, in concrete repository and cache classes. The dependencies form chains
 * that must be resolved in order: ShopHostInfoService leads to HostInfoController, then to
 * CartStore, and that CartStore joins PrinterRegistry, GCache and Gson to make a CartLookup. In
 * the same way, VersionCheckService feeds ServiceConfig, which feeds ServiceClient. The class has
 * no fields, and each method creates a new object on every call.
 */
package com.ixtefen.android.ocha.framework.di.modules;

import android.app.Application;

import com.ixtefen.android.ocha.framework.service.config.ConfigService;
import com.ixtefen.android.ocha.framework.service.host.ShopHostInfoService;
import com.ixtefen.android.ocha.framework.service.login.LoginService;
import com.ixtefen.android.ocha.framework.service.login.VersionCheckService;
import com.ixtefen.android.ocha.framework.service.setting.SettingService;
import com.google.gson.Gson;

import app.cart.host.HostInfoController;
import app.cart.host.HostInfoSyncRepository;
import app.cart5.CartLookup;
import app.datastore.CartLookupImpl;
import app.login.LoginCredentialCache;
import app.login.LoginPrepareRepository;
import app.login.LoginTokenCache;
import app.login.VersionCheckCache;
import app.login.VersionCheckRepository;
import app.login2.StaffLoginDataStore;
import app.repository.CartStore;
import app.sync3.ConfigBridgeImpl;
import auth.LoginPrepareContract;
import auth.LoginRepository;
import auth.LoginTokenStoreContract;
import auth.ServiceClient;
import auth.ServiceConfig;
import config.ConfigBridge;
import executor.SchedulerProvider;
import retrofit2.Retrofit;
import setting.PrinterRegistry;
import cache.GCache;

/**
 * Most methods are package-private, so only code in this package, such as the factories here, can
 * call them; provideVersionUpdateBridge and provideLoginCoreBridge are public.
 */
public class ServiceModule2 {

  /**
   * Retrofit.create requires an interface type and throws IllegalArgumentException for anything
   * else; the same holds for the four create calls below.
   */
  LoginService provideLoginService(Retrofit retrofit) {
    return retrofit.create(LoginService.class);
  }

  VersionCheckService provideVersionCheckService(Retrofit retrofit) {
    return retrofit.create(VersionCheckService.class);
  }

  ConfigService provideConfigService(Retrofit retrofit) {
    return retrofit.create(ConfigService.class);
  }

  SettingService provideSettingService(Retrofit retrofit) {
    return retrofit.create(SettingService.class);
  }

  ShopHostInfoService provideShopHostInfoService(Retrofit retrofit) {
    return retrofit.create(ShopHostInfoService.class);
  }

  /**
   * Reached through LoginBridgeFactory, whose class name does not match this method's name.
   */
  LoginPrepareContract provideLoginAdapter(LoginService loginService) {
    return new LoginPrepareRepository(loginService);
  }

  /**
   * The fully qualified name is needed because two LoginRepository classes share the simple name
   * and only the auth one is imported; this method is reached through LoginAdapterFactory.
   */
  LoginRepository provideLoginBridge(LoginService loginService) {
    return new app.login.LoginRepository(loginService);
  }

  /**
   * Returns a LoginCredentialCache typed as StaffLoginDataStore, passing the GCache and Gson
   * straight through.
   */
  public StaffLoginDataStore provideVersionUpdateBridge(GCache mmkv, Gson gson) {
    return new LoginCredentialCache(mmkv, gson);
  }

  /**
   * Unlike the other cache builders here, this one also needs a SchedulerProvider.
   */
  public LoginTokenStoreContract provideLoginCoreBridge(GCache mmkv, Gson gson,
                                                        SchedulerProvider schedulerProvider) {
    return new LoginTokenCache(mmkv, gson, schedulerProvider);
  }

  /**
   * The ServiceConfig comes from provideVersionCheckAdapter, so its VersionCheckService must be
   * resolvable before this method can run.
   */
  ServiceClient provideVersionCheckBridge(GCache mmkv, Gson gson, ServiceConfig config) {
    return new VersionCheckCache(mmkv, gson, config);
  }

  ServiceConfig provideVersionCheckAdapter(VersionCheckService versionCheckService) {
    return new VersionCheckRepository(versionCheckService);
  }

  ConfigBridge provideConfigBridge(ConfigService configService, Application application) {
    // Passing getApplicationContext() rather than the Application means the bridge depends only on
    // a Context.
    return new ConfigBridgeImpl(configService, application.getApplicationContext());
  }

  /**
   * Combines the outputs of two other methods here, provideSettingBridge and provideServiceBridge,
   * with the shared GCache and Gson; AppBridgeFactory calls this method.
   */
  CartLookup provideAppBridge(
      GCache mmkv,
      Gson gson,
      PrinterRegistry settingRepository,
      CartStore serviceRepository) {
    return new CartLookupImpl(
        mmkv,
        gson,
        settingRepository,
        serviceRepository
    );
  }

  /**
   * provideShopHostBridge is the only method in this module that returns a HostInfoController, and
   * ServiceBridgeFactory calls this method.
   */
  CartStore provideServiceBridge(HostInfoController hostInfoController, GCache mmkv, Gson gson) {
    return new HostInfoSyncRepository(hostInfoController, mmkv, gson, null, null, null);
  }

  /**
   * Returns the concrete PrinterRegistry class; its SettingService comes from
   * provideSettingService.
   */
  PrinterRegistry provideSettingBridge(SettingService settingService) {
    return new PrinterRegistry(settingService);
  }

  /**
   * Wraps the Retrofit-created ShopHostInfoService, and its result feeds provideServiceBridge.
   */
  HostInfoController provideShopHostBridge(ShopHostInfoService shopHostInfoService) {
    return new HostInfoController(shopHostInfoService);
  }

}
