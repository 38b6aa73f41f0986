package app.di;

import com.ixtefen.android.ocha.framework.service.push.PushClient;
import com.ixtefen.android.ocha.ochamobile.view.setting.printer.cashierprinter.CashierPrinterPresenter;
import com.ixtefen.android.ocha.ochamobile.view.setting.printer.kitchenprinter.KitchenPrinterPresenter;

import app.homepage.HomePagePresenter;
import app.sync.SyncReceiver;

/**
 * One inject overload per target type. Java picks the overload from the argument's compile-time
 * type. A subclass passed through a variable of its parent type therefore gets the parent's
 * injection. CartPresenter, CartPresenter2 and CartPresenter3 are distinct types, so each needs
 * its own method. A new injection target needs a new overload here, or the call will not compile.
 */
public interface AppInjector extends AreaTablesView {
	void inject(PushClient pushClient);
	void inject(SyncReceiver syncReceiver);
	void inject(KitchenPrinterPresenter kitchenPrinterPresenter);
	void inject(CashierPrinterPresenter cashierPrinterPresenter);
	void inject(HomePagePresenter homePagePresenter);
}
