/*
 * Declares reactive access to PrinterConfig: fetch the current or default setting, save one, and
 * check whether one is present.
 */
package app.store.setting;

import printer.PrinterConfig;

import rx.Observable;

public interface StoreSettingRepository {
    Observable<PrinterConfig> fetchSetting();
    Observable<PrinterConfig> fetchDefaultSetting();
    Observable<PrinterConfig> saveSetting(PrinterConfig config);
    Observable<Boolean> isSettingPresent();
}
