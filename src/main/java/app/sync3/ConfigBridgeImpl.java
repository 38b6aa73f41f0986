package app.sync3;

import android.content.Context;

import com.ixtefen.android.ocha.framework.service.config.ConfigService;

import app.config3.HamsterConfig;
import app.config3.HamsterConfigRequest;
import app.core.SessionIdStore;
import config.ConfigBridge;
import rx.Observable;

/**
 * Asks the server for the monitoring config and keeps its sample (on or off for this device, and
 * the share of devices per mille) for the next start of the monitoring.
 */
public class ConfigBridgeImpl implements ConfigBridge {
    private final ConfigService configService;
    private final Context context;

    public ConfigBridgeImpl(ConfigService configService, Context context) {
        this.configService = configService;
        this.context = context;
    }

    @Override
    public Observable<Boolean> loadHamsterConfig() {
        return configService.getHamsterConfig(new HamsterConfigRequest(true)).map(config -> {
            HamsterConfig hamsterConfig = config != null ? config.performanceMonitor : null;
            if (hamsterConfig == null) {
                return false;
            }
            Long sampling = hamsterConfig.getSampling();
            SessionIdStore.getInstance(context).setSample(Boolean.TRUE.equals(hamsterConfig.getEnabled()),
                    sampling != null ? sampling.intValue() : 0);
            return true;
        });
    }
}
