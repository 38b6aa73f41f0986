/*
 * Declares one method per presenter type that the session graph fills, and a screen passes its
 * presenter to the matching method. The method names do not follow the parameter types, so choose
 * a method by the presenter it takes rather than by its name.
 */
package app.di;

import com.ixtefen.android.ocha.ochamobile.view.setting.printer.cashierprinter.CashierPrinterPresenter;
import com.ixtefen.android.ocha.ochamobile.view.setting.printer.kitchenprinter.KitchenPrinterPresenter;
import com.ixtefen.android.ocha.ochamobile.view.tables.AreaTablesPresenter;
import com.ixtefen.android.ocha.ochamobile.view.tables.NoAreaTablesPresenter;
import com.ixtefen.android.ocha.ochamobile.view.tables.OrderPack;

import app.cart2.CartPresenter;
import app.homepage.HomePagePresenter;
import app.hostsetting.HostSettingPresenter;
import app.presenter.PermissionListPresenter;
import app.printersettings.PrinterSettingsPresenter;
import app.settings.presenter.SettingPresenter;
import app.task.assign.NetworkCheckPresenter;
import com.ixtefen.android.ocha.ochamobile.view.cart.CartDiscountPresenter;
import com.ixtefen.android.ocha.ochamobile.view.cart.ExtraFeePresenter;

import login.ConnectHostPresenter;

/**
 * The session graph as the screens reach it (BaseActivity's lifecycle registry): each call fills
 * the given presenter's tasks.
 */
public interface AreaTablesView {
    /**
     * Named addObserver, but it takes a presenter just as the inject methods do.
     */
    void addObserver(PermissionListPresenter permissionListPresenter);

    void injectConnectHostView(ConnectHostPresenter connectHostPresenter);

    void injectHostSettingView(HostSettingPresenter hostSettingPresenter);

    void injectSyncView(SettingPresenter settingPresenter);

    /**
     * injectShiftView takes a NetworkCheckPresenter; its name gives no hint of that type.
     */
    void injectShiftView(NetworkCheckPresenter networkCheckPresenter);

    void injectKitchenPrinterView(KitchenPrinterPresenter kitchenPrinterPresenter);

    void injectCashierPrinterView(CashierPrinterPresenter cashierPrinterPresenter);

    /**
     * This CartPresenter is the one from app.cart2; the cart view package's CartPresenter has its
     * own method, injectCartPageView.
     */
    void injectDiscountView(CartPresenter cartPresenter);

    void injectReceiptView(PrinterSettingsPresenter printerSettingsPresenter);

    void injectCartDialogView(CartDiscountPresenter cartDiscountPresenter);

    void injectCartSummaryView(ExtraFeePresenter extraFeePresenter);

    void injectTableDetailView(AreaTablesPresenter areaTablesPresenter);

    void injectTableMapView(NoAreaTablesPresenter noAreaTablesPresenter);

    /**
     * This OrderPack is the tables view class imported above, not the ORDER_PACK entity with the
     * same simple name.
     */
    void injectTableSelectView(OrderPack orderPack);

    void injectTableView(com.ixtefen.android.ocha.ochamobile.view.tables.CartItemView cartItemView);

    /**
     * One of two injectCartItemView overloads, the other taking app.cart4.CartItemPresenter; Java
     * picks between them by the argument's declared type.
     */
    void injectCartItemView(com.ixtefen.android.ocha.ochamobile.view.cart.EditCartInfoPresenter editCartInfoPresenter);

    void injectCartPageView(com.ixtefen.android.ocha.ochamobile.view.cart.CartPresenter cartPresenter);

    void injectHomePresenter(HomePagePresenter homePagePresenter);

    /**
     * Takes settings.SettingPresenter, a different class from the app.settings.presenter one that
     * injectSyncView takes.
     */
    void injectSettingView(settings.SettingPresenter settingPresenter);

    void injectMenuView(app.cart.presenter.StagingCartPresenter stagingCartPresenter);

    /**
     * injectPaymentView and register both take cart.itemedit.CartItemPresenter and differ only by
     * name.
     */
    void injectPaymentView(cart.itemedit.CartItemPresenter cartItemPresenter);

    /** The search tab's add-to-cart presenter: filled as the menu tab's. */
    void register(cart.itemedit.CartItemPresenter cartItemPresenter);

    void injectCartItemView(app.cart4.CartItemPresenter cartItemPresenter);

    void injectStaffView(member.AddMemberPresenter addMemberPresenter);

    /** The cart screen's presenter. */
    void inject(com.ixtefen.android.ocha.ochamobile.view.cart.CartPresenter3 cartPresenter3);
}
