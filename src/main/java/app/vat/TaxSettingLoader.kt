/*
 * Loads the tax configuration and the shop settings as one reactive stream and pairs them, setting
 * the tax's includeTax from the shop's VAT registration. createTask delegates to
 * loadTaxAndSettings, which picks its sources from two stored preference flags and from
 * notifyOnChange. The flag is read when the observable is built, so setNotifyOnChange must be
 * called before that.
 */
package app.vat

import app.cart5.CartStateStore
import common.Pair
import app.net.config.ShopSettings
import app.order2.Logger3
import app.order2.AppPreferences
import app.task.RxTask
import app.tax.TaxDataStore
import executor.BackgroundExecutor
import executor.SchedulerProvider
import rx.Observable
import tax.TaxConfig

// 税务设置加载器类
// 用于加载税务信息和店铺设置
// 继承自RxTask，用于异步加载数据
class TaxSettingLoader(
    batchExecutor: BackgroundExecutor,
    postExecutionThread: SchedulerProvider,
    private val mTaxDataStore: TaxDataStore,
    private val mSettingDataStore: CartStateStore
) : RxTask<Pair<TaxConfig, ShopSettings>>(batchExecutor, postExecutionThread) {

    // 是否在数据变化时通知
    private var notifyOnChange: Boolean = false

    // 加载税务信息和店铺设置
    fun loadTaxAndSettings(): Observable<Pair<TaxConfig, ShopSettings>> {
        val hasTaxesBackupKey = AppPreferences.instance.getBoolean("has_taxes_backup", false)
        val hasTaxesDataReadyKey = AppPreferences.instance.getBoolean("has_taxes_data_ready", false)
        Logger3.d("[VAT] load taxes and settings. hasTaxesBackup=" + hasTaxesBackupKey + ", hasTaxesDataReady=" + hasTaxesDataReadyKey + ".")

        // With a backup present but data not yet ready, a single backup summary is used even when
        // notifying. Otherwise notifyOnChange chooses a live stream over a single item.
        var taxInfoObservable: Observable<TaxConfig> = if (hasTaxesBackupKey && !hasTaxesDataReadyKey) {
            mTaxDataStore.getTaxBackupSummary().take(1)
        } else if (this.notifyOnChange) {
            mTaxDataStore.observeTaxSummary()
        } else {
            mTaxDataStore.getTaxSummary().take(1)
        }

        var settingObservable: Observable<ShopSettings> = if (this.notifyOnChange) {
            mSettingDataStore.observeActiveCart()
        } else {
            mSettingDataStore.loadActiveCart().take(1)
        }

        // combineLatest emits only once both sources have emitted. With two take(1) sources that
        // gives at most one pair; with live sources it gives a new pair on each change.
        return Observable.combineLatest(taxInfoObservable, settingObservable) { t1, t2 -> combineTaxAndSettings(t1, t2) }
    }

    override fun createTask(): Observable<Pair<TaxConfig, ShopSettings>> {
        return loadTaxAndSettings()
    }

    // 设置是否在数据变化时通知
    fun setNotifyOnChange(changeNotify: Boolean) {
        this.notifyOnChange = changeNotify
    }

    companion object {
        // 合并税务信息和店铺设置
        private fun combineTaxAndSettings(taxConfig: TaxConfig, shopSettings: ShopSettings): Pair<TaxConfig, ShopSettings> {
            val shopProfile = shopSettings.shopProfile
            // This mutates the given config in place. A missing profile gives false, and a profile
            // with vatRegistered true gives true.
            taxConfig.includeTax = shopProfile != null && shopProfile.vatRegistered
            return Pair(taxConfig, shopSettings)
        }
    }
}
