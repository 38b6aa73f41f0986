package com.ixtefen.android.ocha.framework.di.modules;


import auth.LoginPrepareContract;
import auth.LoginTokenStoreContract;
import auth.ServiceConfig;
import base.DeviceRecord;
import cache.GCache;
import cart.datastore.CartRequest;
import app.core.DeviceInfo;
import app.delivery.DeliveryCartQuery;
import executor.BackgroundExecutor;
import executor.SchedulerProvider;
import app.grid.model.GridState;
import app.cart.host.HostInfoController;
import itemmodifier.TaxClient;
import app.login.LoginPrepareRepository;
import app.login.LoginTokenCache;
import app.login.VersionCheckRepository;
import app.monitor.CashMonitor;
import app.monitor.StatusMonitor;
import printer.PrinterRepository;
import setting.PrinterRegistry;
import app.sync2.BackgroundSyncTask;
import com.ixtefen.android.ocha.domain.interactor.cart.model.StagingCart;
import com.ixtefen.android.ocha.framework.service.solvivo.SubscriptionService;
import com.ixtefen.android.ocha.framework.service.cart.CartService;
import com.ixtefen.android.ocha.framework.service.cashdrawer.CashDrawerService;
import com.ixtefen.android.ocha.framework.service.category.CategoryService;
import com.ixtefen.android.ocha.framework.service.chainstore.ChainStoreService;
import com.ixtefen.android.ocha.framework.service.config.ConfigService;
import com.ixtefen.android.ocha.framework.service.delivery.deliverycart.service.DeliveryCartService;
import com.ixtefen.android.ocha.framework.service.discount.DiscountService;
import com.ixtefen.android.ocha.framework.service.zendevo.ZendeVoService;
import com.ixtefen.android.ocha.framework.service.extrafee.ExtraFeeService;
import com.ixtefen.android.ocha.framework.service.grid.GridService;
import com.ixtefen.android.ocha.framework.service.host.ShopHostInfoService;
import com.ixtefen.android.ocha.framework.service.itemmodifier.ItemModifierService;
import com.ixtefen.android.ocha.framework.service.login.LoginService;
import com.ixtefen.android.ocha.framework.service.login.VersionCheckService;
import com.ixtefen.android.ocha.framework.service.membership.MembershipService;
import com.ixtefen.android.ocha.framework.service.permission.PermissionService;
import com.ixtefen.android.ocha.framework.service.printer.PrinterService;
import com.ixtefen.android.ocha.framework.service.printlog.PrintLogService;
import com.ixtefen.android.ocha.framework.service.setting.SettingService;
import com.ixtefen.android.ocha.framework.service.staff.StaffService;
import com.ixtefen.android.ocha.framework.service.tax.TaxService;
import com.ixtefen.android.ocha.framework.service.version.VersionService;
import com.google.gson.Gson;

import retrofit2.Retrofit;

/**
 * Keeps no state: every method builds a new object per call. The declared return type, often an
 * interface, is what consumers receive; the concrete class is chosen only here. Methods are
 * package-private and reached through the factories in this package.
 */
public class ServiceModule {
    /**
     * Takes no inputs. Every call yields a new StagingCart that no other caller holds.
     */
    StagingCart createCartItemModel() {
        return new StagingCart();
    }

    ZendeVoService createZendeVoService(Retrofit retrofit) {
        return retrofit.create(ZendeVoService.class);
    }

    /**
     * Built as a VersionCheckRepository but exposed as ServiceConfig.
     */
    ServiceConfig createVersionCheckRepository(VersionCheckService service) {
        return new VersionCheckRepository(service);
    }

    BackgroundSyncTask createOrderTotalCalculator(BackgroundExecutor executor, SchedulerProvider scheduler, CashMonitor cashMonitor, StatusMonitor statusMonitor) {
        return new BackgroundSyncTask(executor, scheduler, cashMonitor, statusMonitor);
    }

    VersionCheckService createVersionCheckService(Retrofit retrofit) {
        return retrofit.create(VersionCheckService.class);
    }

    CartRequest createCartRepository(CartService cartService) {
        return new CartRequest(cartService);
    }

    /**
     * Ignores module state; the record comes from the static DeviceInfo.getDeviceRecord.
     */
    DeviceRecord createPlatformInfo() {
        return DeviceInfo.getDeviceRecord();
    }

    MembershipService createMembershipService(Retrofit retrofit) {
        return retrofit.create(MembershipService.class);
    }

    CartService createCartService(Retrofit retrofit) {
        return retrofit.create(CartService.class);
    }

    VersionService createVersionService(Retrofit retrofit) {
        return retrofit.create(VersionService.class);
    }

    CashDrawerService createCashDrawerService(Retrofit retrofit) {
        return retrofit.create(CashDrawerService.class);
    }

    ChainStoreService createChainStoreService(Retrofit retrofit) {
        return retrofit.create(ChainStoreService.class);
    }

    PrinterRepository createPrinterRepository(PrinterService service) {
        return new PrinterRepository(service);
    }

    ConfigService createConfigService(Retrofit retrofit) {
        return retrofit.create(ConfigService.class);
    }

    CategoryService createCategoryService(Retrofit retrofit) {
        return retrofit.create(CategoryService.class);
    }

    DeliveryCartQuery createDeliveryCartRepository(DeliveryCartService deliveryCartService) {
        return new DeliveryCartQuery(deliveryCartService);
    }

    DiscountService createDiscountService(Retrofit retrofit) {
        return retrofit.create(DiscountService.class);
    }

    DeliveryCartService createDeliveryCartService(Retrofit retrofit) {
        return retrofit.create(DeliveryCartService.class);
    }

    ExtraFeeService createExtraFeeService(Retrofit retrofit) {
        return retrofit.create(ExtraFeeService.class);
    }

    /**
     * Each call gives a new GridState, so any sharing depends on how the result is provided.
     */
    GridState createSessionCache() {
        return new GridState();
    }

    TaxService createTaxService(Retrofit retrofit) {
        return retrofit.create(TaxService.class);
    }

    GridService createGridService(Retrofit retrofit) {
        return retrofit.create(GridService.class);
    }

    /**
     * Both login repositories wrap a LoginService. They differ only in the class built and the
     * contract exposed.
     */
    LoginPrepareContract createLoginRepository(LoginService loginService) {
        return new LoginPrepareRepository(loginService);
    }

    LoginService createLoginService(Retrofit retrofit) {
        return retrofit.create(LoginService.class);
    }

    /**
     * LoginTokenCache takes cacheHelper before gson, the reverse of this method's own parameter
     * order.
     */
    LoginTokenStoreContract createTokenStore(Gson gson, GCache cacheHelper, SchedulerProvider settings) {
        return new LoginTokenCache(cacheHelper, gson, settings);
    }

    SubscriptionService createSubscriptionService(Retrofit retrofit) {
        return retrofit.create(SubscriptionService.class);
    }

    PermissionService createPermissionService(Retrofit retrofit) {
        return retrofit.create(PermissionService.class);
    }

    SettingService createSettingService(Retrofit retrofit) {
        return retrofit.create(SettingService.class);
    }

    HostInfoController createShopHostInfoRepository(ShopHostInfoService hostInfoService) {
        return new HostInfoController(hostInfoService);
    }

    ShopHostInfoService createShopHostInfoService(Retrofit retrofit) {
        return retrofit.create(ShopHostInfoService.class);
    }

    PrinterService createPrinterService(Retrofit retrofit) {
        return retrofit.create(PrinterService.class);
    }

    PrinterRegistry createSettingRepository(SettingService settingService) {
        return new PrinterRegistry(settingService);
    }

    PrintLogService createPrintLogService(Retrofit retrofit) {
        return retrofit.create(PrintLogService.class);
    }

    StaffService createStaffService(Retrofit retrofit) {
        return retrofit.create(StaffService.class);
    }

    ItemModifierService createItemModifierService(Retrofit retrofit) {
        return retrofit.create(ItemModifierService.class);
    }

    TaxClient createItemModifierRepository(ItemModifierService modifierService) {
        return new TaxClient(modifierService);
    }}
