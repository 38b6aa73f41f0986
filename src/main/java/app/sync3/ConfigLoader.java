/*
 * Fetches enum and service configuration through the config service, each with the shared
 * auth-retry handling. loadEnumConfig sends the caller's enum config version. syncServiceConfig
 * builds update flags from two ServerUrls environment indices, the given token and four
 * common-data versions, requests the service config with them, and hands each returned config to
 * the ConfigSaveHandler before subscribers see it.
 */
package app.sync3;

import com.ixtefen.android.ocha.domain.interactor.enumdata.CommonDataVersionType;
import com.ixtefen.android.ocha.domain.interactor.login.model.ClientEnvironment;
import com.ixtefen.android.ocha.framework.service.config.ConfigService;

import java.util.concurrent.Callable;

import app.batch.ServerUrls;
import app.commondata2.CommonDataRepository;
import app.config3.AppConfig;
import app.config3.AppConfigUpdateFlags;
import app.config3.EnumConfigResponse;
import app.config3.EnumConfigVersion;
import app.configuration.ConfigRepository;
import app.configuration.ConfigSaveHandler;
import app.core.NetworkUtil;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class ConfigLoader implements ConfigRepository {

    private ConfigService configService;
    private CommonDataRepository commonData;
    private ConfigSaveHandler configSaver;

    public ConfigLoader(ConfigService configService, CommonDataRepository commonData, ConfigSaveHandler configSaver) {
        this.configService = configService;
        this.commonData = commonData;
        this.configSaver = configSaver;
    }

    @Override
    public Observable<EnumConfigResponse> loadEnumConfig(long version) {
        // SyncManager passes its stored version here, which is zero after forceRefresh.
        EnumConfigVersion body = new EnumConfigVersion();
        body.configVersion = version;
        return NetworkUtil.applyAuthRetry(configService.getEnumConfig(body));
    }

    @Override
    public Observable<AppConfig> syncServiceConfig(final String token) {
        // The flags are built at subscribe time, so the common-data versions and environment
        // indices are read fresh for each subscription; the token is the only captured value.
        return Observable.fromCallable(new Callable<AppConfigUpdateFlags>() {
            @Override
            public AppConfigUpdateFlags call() throws Exception {
                AppConfigUpdateFlags flags = new AppConfigUpdateFlags();
                flags.clientRelease = new ClientEnvironment(ServerUrls.liveEnvIndex, ServerUrls.airpayEnvIndex, token);
                flags.shopCategoryVersion = commonData.getVersion(CommonDataVersionType.VER_SHOP_CATEGORY);
                flags.productCategoryVersion = commonData.getVersion(CommonDataVersionType.VER_PRODUCT_CATEGORY);
                flags.locationListVersion = commonData.getVersion(CommonDataVersionType.VER_LOCATION_LIST);
                flags.locationV2Version = commonData.getVersion(CommonDataVersionType.VER_LOCATION_V2_LIST);
                return flags;
            }
        }).flatMap(new Func1<AppConfigUpdateFlags, Observable<AppConfig>>() {
            @Override
            public Observable<AppConfig> call(AppConfigUpdateFlags flags) {
                return NetworkUtil.applyAuthRetry(configService.getServiceConfig(flags));
            }
        }).doOnNext(new Action1<AppConfig>() {
            @Override
            public void call(AppConfig config) {
                configSaver.saveConfig(config);
            }
        });
    }
}
