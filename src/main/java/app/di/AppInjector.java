/*
 * Lists the presenters, push client and sync receiver that a component can fill with dependencies,
 * using one overloaded inject method per target type. Each call sets fields on an object the
 * caller already built. The interface returns nothing and keeps no state.
 */
package app.di;

import com.ixtefen.android.ocha.framework.service.push.PushClient;
import com.ixtefen.android.ocha.ochamobile.view.cart.CartDiscountPresenter;
import com.ixtefen.android.ocha.ochamobile.view.cart.CartPresenter;
import com.ixtefen.android.ocha.ochamobile.view.cart.ExtraFeePresenter;
import com.ixtefen.android.ocha.ochamobile.view.setting.printer.cashierprinter.CashierPrinterPresenter;
import com.ixtefen.android.ocha.ochamobile.view.setting.printer.kitchenprinter.KitchenPrinterPresenter;
import com.ixtefen.android.ocha.ochamobile.view.tables.AreaTablesPresenter;

import app.cart4.CartItemPresenter;
import app.sync.SyncReceiver;
import app.homepage.HomePagePresenter;
import app.hostsetting.HostSettingPresenter;
import app.task.assign.NetworkCheckPresenter;
import app.presenter.PermissionListPresenter;
import app.printersettings.PrinterSettingsPresenter;
import app.settings.presenter.SettingPresenter;
import app.cart.presenter.StagingCartPresenter;
import member.AddMemberPresenter;

/**
 * Because this interface extends AreaTablesView, any implementation must also supply that
 * interface's members. Java picks an inject overload by the argument's compile-time type, so pass
 * each presenter as its own declared type for the matching overload to be chosen.
 */
public interface AppInjector extends AreaTablesView {
	void inject(CartItemPresenter cartItemPresenter);
	void inject(StagingCartPresenter stagingCartPresenter);
	void inject(PermissionListPresenter permissionListPresenter);
	void inject(PushClient pushClient);
	void inject(ExtraFeePresenter extraFeePresenter);
	void inject(HostSettingPresenter hostSettingPresenter);
	void inject(PrinterSettingsPresenter printerSettingsPresenter);
	void inject(SettingPresenter settingPresenter);
	void inject(SyncReceiver syncReceiver);
	void inject(AreaTablesPresenter areaTablesPresenter);
	void inject(AddMemberPresenter addMemberPresenter);
	void inject(CartDiscountPresenter cartDiscountPresenter);
	void inject(KitchenPrinterPresenter kitchenPrinterPresenter);
	void inject(NetworkCheckPresenter networkCheckPresenter);
	void inject(HomePagePresenter homePagePresenter);
	void inject(CashierPrinterPresenter cashierPrinterPresenter);
	void inject(CartPresenter cartPresenter);
}
