package setting;

import com.ixtefen.android.ocha.framework.service.setting.SettingService;

import app.core.NetworkUtil;
import rx.Observable;

/**
 * Reads the shop's settings from the server.
 */
public class PrinterRegistry {
    private final SettingService settingService;

    public PrinterRegistry(SettingService settingService) {
        this.settingService = settingService;
    }

    /** version is the one the app holds; the reply carries the server's. */
    public Observable<SettingResponse> fetchSetting(long version) {
        return NetworkUtil.applyAuthRetry(settingService.getSetting(new SettingRequest(version)));
    }
}
