package com.ixtefen.android.ocha.ochamobile.view.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ixtefen.android.ocha.ochamobile.view.menu.OMMenuActivity_;
import com.ixtefen.android.ocha.ochamobile.view.setting.SignedIn;
import com.ocha.mobile.vn.R;

import java.math.BigDecimal;
import java.util.concurrent.TimeUnit;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.JsonObject;
import com.ixtefen.android.ocha.domain.interactor.enumdata.DineType;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import com.ixtefen.android.ocha.ochamobile.widget.SwipeItemHelper;

import java.lang.reflect.Field;

import org.robolectric.shadows.ShadowDialog;
import androidx.appcompat.widget.Toolbar;

import com.ixtefen.android.ocha.domain.interactor.cart.model.StagingCart;
import com.ixtefen.android.ocha.ochamobile.view.bills.OMBillsFragment_;
import com.ixtefen.android.ocha.ochamobile.view.tables.TablesTest;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import app.result.CartValue;
import android.net.ConnectivityManager;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.converter.CriticalDbManager;
import app.tcp.HostLoopbackTest;
import app.tcp.host.SyncListener;
import app.util.MoneyFormatter;
import app.util.AppUtils;
import com.google.gson.Gson;
import com.ixtefen.android.ocha.domain.interactor.enumdata.PrinterStatus;
import com.ixtefen.android.ocha.domain.interactor.printing.model.Printer;
import com.ixtefen.android.ocha.ochamobile.app.OchaMobileApp;
import com.ixtefen.android.ocha.ochamobile.widget.PrinterErrorDialogActivity;
import app.printing.repository.PrinterDataStore;
import connection.PrinterConnectionInfo;
import java.util.concurrent.atomic.AtomicReference;
import subscriber.DialogSubscriber;
import com.ixtefen.android.ocha.ochamobile.view.bills.OMBillsFragmentTest;
import app.eventbus.RxEventBus;
import app.store.setting.StoreSettingRepositoryImpl;
import lanprinter.LanPrinterServer;
import printer.PrinterConfig;
import cartdb.CartRow;
import com.ixtefen.android.ocha.framework.db.model.slave.DBHostCartDao;
import com.ixtefen.android.ocha.ochamobile.view.loadinghome.LoadingHomeActivityTest;
import android.view.MotionEvent;

import com.ixtefen.android.ocha.ochamobile.view.bills.DeleteReasonActivity;
import com.ixtefen.android.ocha.ochamobile.view.bills.DeleteReasonActivity_;
import com.ixtefen.android.ocha.ochamobile.view.home.OMHomeActivity_;
import com.ixtefen.android.ocha.ochamobile.view.setting.printer.home.OMPrinterSettingActivity_;
import com.ixtefen.android.ocha.ochamobile.view.setting.printer.kitchenprinter.KitchenPrinterActivity_;

import java.nio.charset.StandardCharsets;

import app.core.NetworkUtil;
import app.sync.SyncReceiverTest;
import app.result.ReceiptValue;
import com.ixtefen.android.ocha.domain.interactor.enumdata.ShopSettingField;
import android.widget.TextView;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import org.robolectric.shadows.ShadowToast;

/**
 * The cart screen of the seed shop's owner, signed in on the cloud stand-in without a host: the
 * menu screen puts lines into the session's staging cart, and the cart screen goes on from there:
 * a new take-away bill is saved to the shop's database and the cloud, a new dine-in bill at a free
 * table of the tables tab too with its kitchen ticket printed, a saved bill changed on the screen is
 * saved and then printed on the cashier printer (the LAN printer stand-in), a new line swiped away
 * leaves the cart, and leaving a cart opened from the home screen with new lines asks first; a saved bill sent to the
 * kitchen only prints its lines on the kitchen printer, and a staff's bill print is refused past the shop's print limit; a waiter joined to
 * the app's own host on 127.0.0.1 saves its new take-away bill on the host.
 */
@RunWith(RobolectricTestRunner.class)
public class CartActivityTest {

    private SignedIn signedIn;

    @Before
    public void signIn() throws Exception {
        signedIn = new SignedIn();
    }

    @After
    public void close() throws Exception {
        signedIn.close();
    }

    /** The shop's bills in its own database (shop 1001 of the seed): client id, dine type and tables. */
    private List<String[]> savedBills() {
        List<String[]> bills = new ArrayList<>();
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(signedIn.app.getDatabasePath("1001").getPath(), null, SQLiteDatabase.OPEN_READONLY);
             Cursor cursor = db.rawQuery("SELECT CLIENT_ID, DINE_TYPE, TABLES_DATA FROM DBCART WHERE ENABLED = ?", new String[] {"1"})) {
            while (cursor.moveToNext()) {
                bills.add(new String[] {cursor.getString(0), cursor.getString(1), cursor.getString(2)});
            }
        }
        return bills;
    }

    private static RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /** Custom amounts typed on the menu screen's library go into the session's staging cart. */
    private static OMMenuActivity_ customAmounts(String... amounts) throws Exception {
        return customAmounts(BigDecimal.ZERO, amounts);
    }

    /** The same on a staging cart whose total is already the given one; the menu opened as the home screen opens it. */
    private static OMMenuActivity_ customAmounts(BigDecimal total, String... amounts) throws Exception {
        OMMenuActivity_ menuScreen = Robolectric.buildActivity(OMMenuActivity_.class,
                OMMenuActivity_.newIntentBuilder(org.robolectric.RuntimeEnvironment.getApplication()).setPreviousActivity("HOME_ACTIVITY").get()).setup().get();
        ShadowLooper.idleMainLooper();
        menuScreen.findViewById(R.id.oc_library_icon).performClick();
        SignedIn.await(() -> {
            ShadowLooper.idleMainLooper();
            return menuScreen.findViewById(R.id.om_library_categories) != null;
        });
        for (String amount : amounts) {
            RecyclerView library = laidOut(menuScreen.findViewById(R.id.om_library_categories));
            library.findViewHolderForAdapterPosition(0).itemView.performClick();
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
            menuScreen.mAddCustomAmountView.mEditPrice.setText(amount);
            menuScreen.mAddCustomAmountView.mBtnAdd.performClick();
            String expected = MoneyFormatter.formatMoneyWithSymbol(total = total.add(new BigDecimal(amount)));
            SignedIn.await(() -> {
                ShadowLooper.idleMainLooper();
                return expected.equals(menuScreen.mTotal.getText().toString());
            });
        }
        return menuScreen;
    }

    /** The seed's items, each found by name on the menu screen's search, go into the session's staging cart. */
    private static void searchItems(String... names) throws Exception {
        OMMenuActivity_ menuScreen = Robolectric.buildActivity(OMMenuActivity_.class).setup().get();
        ShadowLooper.idleMainLooper();
        menuScreen.mEditSearch.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        // The search list opens once the session's menu has come.
        SignedIn.await(() -> {
            ShadowLooper.idleMainLooper();
            return menuScreen.findViewById(R.id.om_items_and_discounts) != null;
        });
        for (int i = 0; i < names.length; i++) {
            menuScreen.mEditSearch.setText(names[i]);
            SignedIn.await(() -> {
                ShadowLooper.idleMainLooper();
                RecyclerView found = menuScreen.findViewById(R.id.om_items_and_discounts);
                return found != null && laidOut(found).getAdapter().getItemCount() == 1;
            });
            laidOut(menuScreen.findViewById(R.id.om_items_and_discounts)).findViewHolderForAdapterPosition(0).itemView.performClick();
            ShadowLooper.idleMainLooper();
            // With the shop's cash drawer on, the first item asks for the starting cash.
            if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                    && ShadowDialog.getLatestDialog().findViewById(R.id.oc_btn_drawer) != null) {
                ShadowDialog.getLatestDialog().findViewById(R.id.oc_btn_drawer).performClick();
                ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            }
            ShadowLooper.idleMainLooper();
            String expected = menuScreen.getString(R.string.oc_x_items, i + 1);
            SignedIn.await(() -> {
                ShadowLooper.idleMainLooper();
                return expected.equals(menuScreen.mQuantity.getText().toString());
            });
        }
    }

    /** The seed's kitchen printer, opened from the printer list and connected on its screen to the printer stand-in. */
    private void kitchenPrinterAt(LanPrinterServer lan) throws Exception {
        NetworkUtil.init(signedIn.app);
        OMPrinterSettingActivity_ printers = Robolectric.buildActivity(OMPrinterSettingActivity_.class).setup().get();
        SignedIn.await(() -> printers.mKitchenPrinterContainer.getChildCount() == 2);
        printers.mKitchenPrinterContainer.getChildAt(0).performClick();
        KitchenPrinterActivity_ screen = Robolectric.buildActivity(KitchenPrinterActivity_.class, shadowOf(printers).getNextStartedActivity()).setup().get();
        SignedIn.await(() -> "Kitchen".equals(screen.mRowName.getContent()));
        screen.mRowIpAddress.setContent(lan.getHost());
        screen.mRowPort.setContent(String.valueOf(lan.getPort()));
        screen.mBtnConnect.performClick();
        SignedIn.await(screen::isFinishing);
    }

    /** Lets the session's background tasks and the main looper run for a while. */
    private static void settle() throws InterruptedException {
        int[] rounds = {0};
        SignedIn.await(() -> ++rounds[0] > 15);
    }

    private static CartActivity_ cartScreen() throws Exception {
        return cartScreen("MENU_ACTIVITY");
    }

    /** The cart screen as the given screen opens it. */
    private static CartActivity_ cartScreen(String from) throws Exception {
        CartActivity_ cart = Robolectric.buildActivity(CartActivity_.class,
                CartActivity_.builder(org.robolectric.RuntimeEnvironment.getApplication()).setPreviousActivity(from).get()).setup().get();
        SignedIn.await(() -> {
            ShadowLooper.idleMainLooper();
            return cart.mRecyclerViewCart.getAdapter().getItemCount() > 0;
        });
        return cart;
    }

    /** The cart as a take-away bill, its name and queue number from the cart info screen, saved. */
    private void saveAsTakeAway(CartActivity_ cart) throws InterruptedException {
        cart.onDineTypeClick();
        shadowOf(signedIn.app).getLatestPopupWindow().getContentView().findViewById(R.id.oc_btn_take_away).performClick();
        // The name opens the cart info screen once the screen's bill is a take-away one.
        SignedIn.await(() -> {
            ShadowLooper.idleMainLooper();
            return shownCart(cart).dineType == DineType.TAKE_AWAY.id
                    && cart.getString(R.string.oc_label_take_away).contentEquals(cart.mDineTypeText.getText());
        });
        // The take-away name and queue number come back from the cart info screen first.
        cart.mTableOrCustomerNameText.performClick();
        Intent info = shadowOf(cart).getNextStartedActivity();
        assertEquals(EditCartInfoActivity_.class.getName(), info.getComponent().getClassName());
        shadowOf(cart).receiveResult(info, Activity.RESULT_OK, null);
        cart.mBtnSave.performClick();
    }

    /** The shop's cashier printer: the LAN printer stand-in, as its screen saves it. */
    private void cashierPrinter(LanPrinterServer lan) {
        shadowOf(signedIn.app).grantPermissions(android.Manifest.permission.BLUETOOTH_SCAN);
        PrinterConfig config = new PrinterConfig();
        config.name = "Cashier";
        config.address = lan.getHost();
        config.port = lan.getPort();
        config.connectionId = connection.PrinterManager.getNetworkPrinterId(lan.getHost(), lan.getPort());
        new StoreSettingRepositoryImpl(signedIn.app.getApplicationComponent().gCache(), new Gson(), new RxEventBus())
                .saveSetting(config).toBlocking().single();
    }

    /** The bill list's tap on its only bill, which loads that saved bill into the staging cart. */
    private void openTheSavedBill() throws Exception {
        AtomicReference<String> staged = new AtomicReference<>();
        signedIn.app.getApplicationComponent().eventBus().subscribe(CartValue.class, new DialogSubscriber<CartValue>() {
            @Override
            public void onNext(CartValue posted) {
                staged.set(posted.value.clientId);
            }
        });
        OMBillsFragmentTest.Host host = Robolectric.buildActivity(OMBillsFragmentTest.Host.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new OMBillsFragment_()).commitNow();
        RecyclerView list = host.findViewById(R.id.oc_recyclerview_bills);
        SignedIn.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        String bill = ((com.ixtefen.android.ocha.ochamobile.view.bills.BillsAdapter) list.getAdapter()).getItem(0).clientId;
        laidOut(list).findViewHolderForAdapterPosition(0).itemView.performClick();
        SignedIn.await(() -> bill.equals(staged.get()));
    }

    /** The bill that the cart screen shows. */
    private static StagingCart shownCart(CartActivity cart) {
        try {
            Field shown = CartActivity.class.getDeclaredField("mCart");
            shown.setAccessible(true);
            return (StagingCart) shown.get(cart);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** What the printer stand-in has printed so far, as text. */
    private static String printed(LanPrinterServer lan) {
        return new String(lan.getPrinted(), java.nio.charset.StandardCharsets.UTF_8);
    }

    /** A new note from the bill info screen, opened by the given view (opener) of the cart screen, leaves the bill changed. */
    private static void withANewNote(CartActivity_ cart, View opener) throws InterruptedException {
        opener.performClick();
        EditCartInfoActivity_ info = Robolectric.buildActivity(EditCartInfoActivity_.class, shadowOf(cart).getNextStartedActivity()).setup().get();
        ((android.widget.EditText) info.findViewById(R.id.oc_edit_note)).setText("no sugar");
        android.view.Menu actions = new androidx.appcompat.view.menu.MenuBuilder(info);
        info.onCreateOptionsMenu(actions);
        actions.performIdentifierAction(R.id.main_action, 0);
        SignedIn.await(() -> shownCart(cart).dirty);
    }

    /**
     * A new note from the bill info screen, opened by the given view (opener) of the cart screen, leaves the bill
     * changed; then its print on the cashier printer, until the printer stand-in has the given total (the
     * receipt comes in several writes).
     */
    private void printWithANewNote(CartActivity_ cart, View opener, LanPrinterServer lan, String total) throws InterruptedException {
        withANewNote(cart, opener);
        cart.mBtnPrintBill.performClick();
        SignedIn.await(() -> printed(lan).matches("(?s).*TOTAL +" + total + ".*"));
    }

    @Test
    public void aChangedSavedBillIsSavedAndThenPrintedOnTheCashierPrinterWithItsLinesAndTotal() throws Exception {
        try (LanPrinterServer lan = new LanPrinterServer()) {
            cashierPrinter(lan);
            signedIn.billAtCloud("away", DineType.TAKE_AWAY.id, 10);
            openTheSavedBill();
            CartActivity_ cart = cartScreen("HOME_ACTIVITY");
            printWithANewNote(cart, cart.mTableOrCustomerNameText, lan, "45000");
            assertTrue(printed(lan), printed(lan).contains("Iced coffee"));
            assertTrue(printed(lan), printed(lan).matches("(?s).*TOTAL +45000.*"));
            SignedIn.await(() -> signedIn.cloud.shop().cart("away").getAsJsonObject("cart").has("note"));
            assertEquals("no sugar", signedIn.cloud.shop().cart("away").getAsJsonObject("cart").get("note").getAsString());
        }
    }

    @Test
    public void theMenuOpenedFromTheHomeScreenGoesOnToTheCartWithTheStagedLines() throws Exception {
        OMMenuActivity_ menuScreen = customAmounts("12500", "30000");
        menuScreen.mMenuBottomView.performClick();
        Intent next = shadowOf(menuScreen).getNextStartedActivity();
        assertEquals(CartActivity_.class.getName(), next.getComponent().getClassName());
        CartActivity_ cart = Robolectric.buildActivity(CartActivity_.class, next).setup().get();
        SignedIn.await(() -> {
            ShadowLooper.idleMainLooper();
            return cart.mRecyclerViewCart.getAdapter().getItemCount() == 2;
        });
        assertEquals(2, cart.mRecyclerViewCart.getAdapter().getItemCount());
        assertEquals(MoneyFormatter.formatMoneyWithSymbol(new BigDecimal("42500")), cart.mTextTotalPrice.getText().toString());
    }

    @Test
    public void newLinesAddedToASavedBillReachTheCloudWithTheBill() throws Exception {
        signedIn.billAtCloud("away", DineType.TAKE_AWAY.id, 10);
        openTheSavedBill();
        customAmounts(new BigDecimal("45000"), "12500", "30000");
        CartActivity_ cart = cartScreen();
        SignedIn.await(() -> {
            ShadowLooper.idleMainLooper();
            return cart.mRecyclerViewCart.getAdapter().getItemCount() >= 3;
        });
        // A saved bill with new lines goes on to the add-order screen, which adds them to the bill.
        cart.mBtnSave.performClick();
        Intent add = shadowOf(cart).getNextStartedActivity();
        assertEquals(AddOrderToCartActivity_.class.getName(), add.getComponent().getClassName());
        AddOrderToCartActivity_ addOrder = Robolectric.buildActivity(AddOrderToCartActivity_.class, add).setup().get();
        SignedIn.await(() -> {
            ShadowLooper.idleMainLooper();
            return addOrder.mRecyclerViewItem.getAdapter().getItemCount() == 2;
        });
        addOrder.findViewById(R.id.oc_btn_save).performClick();
        SignedIn.await(() -> signedIn.cloud.shop().cart("away").getAsJsonArray("cart_items").size() == 3);
        assertEquals(3, signedIn.cloud.shop().cart("away").getAsJsonArray("cart_items").size());
    }

    /** A printer of the shop that is no kitchen printer, connected on this device at the given port of this machine. */
    private static void counterPrinterAt(int port) {
        Printer kitchen = new Printer();
        kitchen.clientId = "printer-counter";
        kitchen.name = "Counter";
        kitchen.enabled = true;
        kitchen.connectProto = 1;
        kitchen.ip = "127.0.0.1";
        kitchen.port = port;
        kitchen.printerState = new PrinterConnectionInfo();
        kitchen.printerState.connected = true;
        kitchen.printerState.status = PrinterStatus.PRINTER_STATUS_CONNECTED.id;
        new PrinterDataStore(OchaMobileApp.getInstance().getApplicationComponent().gCache(), null, null).update(kitchen).toBlocking().single();
    }

    @Test
    public void aTicketThatFailedToPrintShowsThePrinterErrorPrintsOnRetryOnceThePrinterIsBackAndIsSkipped() throws Exception {
        int port;
        try (LanPrinterServer first = new LanPrinterServer()) {
            port = first.getPort();
            counterPrinterAt(port);
            customAmounts("45");
            saveAsTakeAway(cartScreen());
            SignedIn.await(() -> printed(first).contains("1 x Custom amount"));
        }
        customAmounts("12.50", "30");
        saveAsTakeAway(cartScreen());
        // The printer closed its connection and is gone: the printer error screen asks to retry, and the
        // first retry prints on a new connection once it is back.
        PrinterErrorDialogActivity retry = printerError();
        try (LanPrinterServer back = new LanPrinterServer(port)) {
            retry.findViewById(R.id.oc_btn_positive).performClick();
            assertTrue(retry.isFinishing());
            String line = "1 x " + OchaMobileApp.getInstance().getLangContext().getString(R.string.oc_label_custom_amount);
            SignedIn.await(() -> printed(back).split(line, -1).length == 3);
            assertEquals(3, printed(back).split(line, -1).length);
        }
        // Skipped with "don't ask again", a failed ticket stays unprinted and the screen stops asking for a while.
        // (At another port: the connection to the printer just closed would take the print's whole timeout to fail.)
        counterPrinterAt(portWhereNothingListens());
        customAmounts("45");
        saveAsTakeAway(cartScreen());
        PrinterErrorDialogActivity skip = printerError();
        ((android.widget.CheckBox) skip.findViewById(androidx.appcompat.R.id.checkbox)).setChecked(true);
        skip.findViewById(R.id.oc_btn_negative).performClick();
        assertTrue(skip.isFinishing());
        assertFalse(signedIn.app.isExpired());
    }

    private static int portWhereNothingListens() throws java.io.IOException {
        try (LanPrinterServer stopped = new LanPrinterServer()) {
            return stopped.getPort();
        }
    }

    /** The printer error screen, once a failed print has started it. */
    private PrinterErrorDialogActivity printerError() throws InterruptedException {
        Intent[] failed = {null};
        // A kitchen ticket that gets no answer fails at its 50 s timeout.
        for (int i = 0; i < 2 && failed[0] == null; i++) {
            SignedIn.await(() -> {
                Intent next = shadowOf(signedIn.app).getNextStartedActivity();
                if (next != null && PrinterErrorDialogActivity.class.getName().equals(next.getComponent().getClassName())) {
                    failed[0] = next;
                }
                return failed[0] != null;
            });
        }
        assertTrue("the printer error screen is shown", failed[0] != null);
        return Robolectric.buildActivity(PrinterErrorDialogActivity.class, failed[0]).setup().get();
    }

    @Test
    public void aNewTakeAwayBillIsSavedToTheShopsDatabaseAndTheCloud() throws Exception {
        customAmounts("12.50", "30");
        CartActivity_ cart = cartScreen();
        assertEquals(2, cart.mRecyclerViewCart.getAdapter().getItemCount());
        saveAsTakeAway(cart);
        SignedIn.await(() -> cart.isFinishing() && savedBills().size() == 1);
        String[] bill = savedBills().get(0);
        assertEquals(String.valueOf(DineType.TAKE_AWAY.id), bill[1]);
        SignedIn.await(() -> signedIn.cloud.shop().cart(bill[0]) != null);
        JsonObject atCloud = signedIn.cloud.shop().cart(bill[0]);
        assertEquals(DineType.TAKE_AWAY.id, atCloud.getAsJsonObject("cart").get("dine_type").getAsInt());
        assertEquals(2, atCloud.getAsJsonArray("cart_items").size());
        assertEquals(1, atCloud.getAsJsonObject("cart").get("queue_number").getAsInt());
        // Reopened from the device's database, the bill keeps its queue number, also when it is saved again.
        openTheSavedBill();
        CartActivity_ reopened = cartScreen("HOME_ACTIVITY");
        assertEquals(AppUtils.formatOrderNumber(reopened, 1, true), reopened.mTableOrCustomerNameText.getText().toString());
        withANewNote(reopened, reopened.mTableOrCustomerNameText);
        reopened.mBtnSave.performClick();
        SignedIn.await(() -> signedIn.cloud.shop().cart(bill[0]).getAsJsonObject("cart").has("note"));
        assertEquals(1, signedIn.cloud.shop().cart(bill[0]).getAsJsonObject("cart").get("queue_number").getAsInt());
    }

    @Test
    public void aNewLineSwipedAwayLeavesTheCartAtOnce() throws Exception {
        customAmounts("12.50", "30");
        CartActivity_ cart = cartScreen();
        swipe(cart, 0);
        SignedIn.await(() -> {
            ShadowLooper.idleMainLooper();
            return cart.mRecyclerViewCart.getAdapter().getItemCount() == 1;
        });
        assertEquals(1, cart.mRecyclerViewCart.getAdapter().getItemCount());
    }

    @Test
    public void leavingACartOpenedFromTheHomeScreenWithNewLinesAsksFirstAndDiscardCloses() throws Exception {
        customAmounts("12.50");
        CartActivity_ cart = cartScreen("HOME_ACTIVITY");
        cart.onBackPressed();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        assertTrue(!cart.isFinishing());
        ask.findViewById(R.id.oc_btn_discard).performClick();
        assertTrue(cart.isFinishing());
    }

    @Test
    public void aWaitersNewTakeAwayBillIsSavedOnTheHost() throws Exception {
        SyncListener host = HostLoopbackTest.startHostAsTheHostService(signedIn.app);
        try {
            LoadingHomeActivityTest.joinTheHost(signedIn.app, host);
            customAmounts("30");
            CartActivity_ cart = cartScreen();
            saveAsTakeAway(cart);
            CriticalDbManager hostDb = new CriticalDbManager(signedIn.app, "1001_Master");
            SignedIn.await(() -> cart.isFinishing() && hostDb.getSubject(CartRow.class).where(DBHostCartDao.Properties.DineType.eq(DineType.TAKE_AWAY.id)).list().size() == 1);

            assertEquals(1, hostDb.getSubject(CartRow.class).where(DBHostCartDao.Properties.DineType.eq(DineType.TAKE_AWAY.id)).list().size());
        } finally {
            signedIn.app.getApplicationComponent().hostConnection().disconnect().toBlocking().first();
            host.stop();
        }
    }

    /** The row of the cart screen's list swiped away. */
    public static void swipe(CartActivity cart, int row) throws ReflectiveOperationException {
        Field helper = CartActivity.class.getDeclaredField("mSwipeItemHelper");
        helper.setAccessible(true);
        Field actions = SwipeItemHelper.class.getDeclaredField("buttonsActions");
        actions.setAccessible(true);
        ((SwipeItemHelper.ButtonsActions) actions.get(helper.get(cart))).onSwipeAction(row);
    }

    /** The only bill of the home screen's bill list opened (a tap opens it on the menu screen) on the cart screen. */
    public static CartActivity_ openBill() throws Exception {
        TablesTest.Host home = Robolectric.buildActivity(TablesTest.Host.class).setup().get();
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new OMBillsFragment_(), "bills").commitNow();
        RecyclerView bills = home.findViewById(R.id.oc_recyclerview_bills);
        SignedIn.await(() -> bills.getAdapter() != null && bills.getAdapter().getItemCount() == 1);
        laidOut(bills).findViewHolderForAdapterPosition(0).itemView.performClick();
        CartActivity_ cart = cartScreen();
        // the menu offers what the shop's open-bill settings allow
        SignedIn.await(() -> field(cart, "mOpenBillSetting") != null);
        return cart;
    }

    /** The button of the cart screen's menu, the menu opened from the toolbar. */
    public static View cartMenu(CartActivity_ cart, int button) {
        ((Toolbar) cart.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.main_action, 0);
        return shadowOf(cart.getApplication()).getLatestPopupWindow().getContentView().findViewById(button);
    }

    private static Object field(CartActivity cart, String name) {
        try {
            Field field = CartActivity.class.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(cart);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The cart that the cart screen shows. */
    public static StagingCart shown(CartActivity cart) {
        return (StagingCart) field(cart, "mCart");
    }

    /**
     * A dine-in bill at the cloud with two lines of 45000, at the seed shop's table A1, once a data
     * sync has brought it and the shop's tables to this device.
     */
    public static void billAtTableA1(SignedIn signedIn, String id) throws InterruptedException {
        signedIn.billAtCloud(id, DineType.DINE_IN.id, 10);
        JsonObject pack = signedIn.cloud.shop().cart(id);
        JsonObject second = pack.getAsJsonArray("cart_items").get(0).getAsJsonObject().deepCopy();
        second.addProperty("client_id", id + "-2");
        second.getAsJsonObject("cart_item_price").addProperty("client_id", id + "-2-price");
        pack.getAsJsonArray("cart_items").add(second);
        JsonObject table = new JsonObject();
        table.addProperty("client_id", id + "-a1");
        table.addProperty("enabled", true);
        table.addProperty("cart_cid", id);
        table.addProperty("area_cid", "area-indoor");
        table.addProperty("area_name", "Indoor");
        table.addProperty("table_cid", "table-a1");
        table.addProperty("table_name", "A1");
        JsonArray tables = new JsonArray();
        tables.add(table);
        pack.add("cart_tables", tables);
        signedIn.cloud.shop().saveCart(pack);
        for (int i = 0; i < 10 && areas(signedIn) == 0; i++) {
            signedIn.app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra("force", true));
            SignedIn.await(() -> areas(signedIn) > 0);
        }
    }

    private static long areas(SignedIn signedIn) {
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(signedIn.app.getDatabasePath("1001").getPath(), null, SQLiteDatabase.OPEN_READONLY);
             Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM DBTABLE_AREA_DATA WHERE ENABLED = ?", new String[] {"1"})) {
            cursor.moveToFirst();
            return cursor.getLong(0);
        }
    }

    /** The enabled table of the bill in the shop's database. */
    private String tableInTheDatabase(String bill) {
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(signedIn.app.getDatabasePath("1001").getPath(), null, SQLiteDatabase.OPEN_READONLY);
             Cursor cursor = db.rawQuery("SELECT TABLES_DATA FROM DBCART WHERE CLIENT_ID = ?", new String[] {bill})) {
            return cursor.moveToFirst() ? enabledTable(JsonParser.parseString(cursor.getString(0)).getAsJsonArray()) : null;
        }
    }

    private static String enabledTable(JsonArray tables) {
        return enabledTable(tables, "table_cid");
    }

    /** The given field of the bill's enabled table. */
    private static String enabledTable(JsonArray tables, String field) {
        for (JsonElement table : tables) {
            if (table.getAsJsonObject().get("enabled").getAsBoolean()) {
                return table.getAsJsonObject().get(field).getAsString();
            }
        }
        return null;
    }

    /** The bill's move to another table from the cart screen's menu: the second table of the choice, A2, confirmed; then saved. */
    private static void moveToA2AndSave(CartActivity_ cart) throws InterruptedException {
        cartMenu(cart, R.id.oc_btn_move_table).performClick();
        ChooseTableActivity_ choose = Robolectric.buildActivity(ChooseTableActivity_.class, shadowOf(cart).getNextStartedActivity()).setup().get();
        RecyclerView tables = choose.findViewById(R.id.oc_recyclerview_tables);
        SignedIn.await(() -> {
            ShadowLooper.idleMainLooper();
            return tables.getAdapter() != null && tables.getAdapter().getItemCount() == 2 && laidOut(tables).findViewHolderForAdapterPosition(1) != null;
        });
        laidOut(tables).findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(choose.getString(R.string.oc_label_move_table_area, "Indoor", "A1", "Indoor", "A2"), shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        SignedIn.await(choose::isFinishing);
        assertTrue(choose.isFinishing());
        SignedIn.await(() -> {
            ShadowLooper.idleMainLooper();
            return shown(cart).dirty;
        });
        cart.mBtnSave.performClick();
    }

    /** The bill b1, opened again from the bill list, gets another bill on its table A2 from the cart screen's menu: a new empty one, on the menu screen. */
    private void anotherBillOnA2() throws Exception {
        CartActivity_ again = openBill();
        List<StagingCart> staged = new java.util.concurrent.CopyOnWriteArrayList<>();
        signedIn.app.getApplicationComponent().eventBus().subscribe(CartValue.class, new rx.Subscriber<CartValue>() {
            @Override public void onCompleted() {}
            @Override public void onError(Throwable e) {}
            @Override public void onNext(CartValue cart) { staged.add((StagingCart) cart.value); }
        });
        cartMenu(again, R.id.oc_btn_add_bill_to_current_table).performClick();
        SignedIn.await(() -> staged.stream().anyMatch(next -> !"b1".equals(next.clientId)));
        StagingCart next = staged.stream().filter(c -> !"b1".equals(c.clientId)).findFirst().get();
        assertTrue(next.items.isEmpty() && !next.isSaved());
        assertEquals("table-a2", next.stagingTable.tableClientId);
        assertEquals("com.ixtefen.android.ocha.ochamobile.view.menu.OMMenuActivity_", shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aBillMovedToAnotherTableIsSavedThereAndAnotherBillStartsOnThatTable() throws Exception {
        billAtTableA1(signedIn, "b1");
        moveToA2AndSave(openBill());
        SignedIn.await(() -> enabledTable(signedIn.cloud.shop().cart("b1").getAsJsonArray("cart_tables")).equals("table-a2")
                && "table-a2".equals(tableInTheDatabase("b1")));
        assertEquals("table-a2", enabledTable(signedIn.cloud.shop().cart("b1").getAsJsonArray("cart_tables")));
        assertEquals("Indoor", enabledTable(signedIn.cloud.shop().cart("b1").getAsJsonArray("cart_tables"), "area_name"));
        assertEquals("table-a2", tableInTheDatabase("b1"));
        anotherBillOnA2();
    }

    /** The split of the bill from the cart screen's menu: its first line, picked, goes to a new bill. */
    private static void splitOffALine(CartActivity_ cart) {
        cartMenu(cart, R.id.oc_btn_split_bill).performClick();
        RecyclerView lines = laidOut(cart.mRecyclerViewCart);
        assertEquals(3, lines.getAdapter().getItemCount());
        lines.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertTrue(cart.mBtnSplit.isEnabled());
        cart.mBtnSplit.performClick();
    }

    @Test
    public void aBillSplitKeepsOneLineAndTheOtherGoesToANewBill() throws Exception {
        billAtTableA1(signedIn, "b1");
        splitOffALine(openBill());
        SignedIn.await(() -> savedBills().size() == 2);
        String split = savedBills().get(0)[0].equals("b1") ? savedBills().get(1)[0] : savedBills().get(0)[0];
        SignedIn.await(() -> signedIn.cloud.shop().cart(split) != null && enabledLines(signedIn.cloud.shop().cart("b1")) == 1);
        assertEquals(1, enabledLines(signedIn.cloud.shop().cart("b1")));
        assertEquals(1, enabledLines(signedIn.cloud.shop().cart(split)));
    }

    private static int enabledLines(JsonObject bill) {
        int lines = 0;
        for (JsonElement line : bill.getAsJsonArray("cart_items")) {
            lines += line.getAsJsonObject().get("enabled").getAsBoolean() ? 1 : 0;
        }
        return lines;
    }

    /** The free table A1 of the home screen's tables tab takes Banh mi and Espresso from the menu, saved on the cart screen. */
    private CartActivity_ newDineInBillAtA1(LanPrinterServer lan) throws Exception {
        OMHomeActivity_ home = Robolectric.buildActivity(OMHomeActivity_.class).setup().get();
        home.mHomeTab.getTabAt(1).select();
        SignedIn.await(() -> {
            ShadowLooper.idleMainLooper();
            RecyclerView tables = home.findViewById(R.id.oc_recyclerview_tables);
            return tables != null && laidOut(tables).getAdapter().getItemCount() == 2;
        });
        laidOut(home.findViewById(R.id.oc_recyclerview_tables)).findViewHolderForAdapterPosition(0).itemView.performClick();
        kitchenPrinterAt(lan);
        searchItems("Banh mi", "Espresso");
        CartActivity_ cart = cartScreen();
        cart.mBtnSave.performClick();
        return cart;
    }

    /** The kitchen ticket of the bill at A1, from the item bindings the seed's back office made. */
    private static void awaitTheTicketOfA1(LanPrinterServer lan) throws InterruptedException {
        SignedIn.await(() -> printed(lan).contains("Espresso"));
        String ticket = printed(lan);
        assertTrue(ticket, ticket.contains("A1") && ticket.contains("1 x Banh mi") && ticket.contains("1 x Espresso"));
    }

    /** The tables tab shows the areas that the sign-in's sync has stored. */
    private void awaitTheTables() throws InterruptedException {
        SignedIn.await(() -> SyncReceiverTest.column(signedIn.app, "SELECT CLIENT_ID FROM DBTABLE_DATA ORDER BY CLIENT_ID").contains("table-a1"));
    }

    @Test
    public void aNewDineInBillIsSavedAtAFreeTableAndItsKitchenTicketPrints() throws Exception {
        try (LanPrinterServer lan = new LanPrinterServer()) {
            awaitTheTables();
            CartActivity_ cart = newDineInBillAtA1(lan);
            SignedIn.await(() -> cart.isFinishing() && savedBills().size() == 1);
            String[] bill = savedBills().get(0);
            assertEquals(String.valueOf(DineType.DINE_IN.id), bill[1]);
            assertTrue(bill[2], bill[2].contains("table-a1"));
            SignedIn.await(() -> signedIn.cloud.shop().cart(bill[0]) != null);
            JsonObject atCloud = signedIn.cloud.shop().cart(bill[0]);
            assertEquals(2, atCloud.getAsJsonArray("cart_items").size());
            assertEquals("table-a1", atCloud.getAsJsonArray("cart_tables").get(0).getAsJsonObject().get("table_cid").getAsString());
            awaitTheTicketOfA1(lan);
        }
    }

    @Test
    public void aSavedLineIsRemovedOnlyWithAReason() throws Exception {
        signedIn.billAtCloud("b1", DineType.DINE_IN.id, 10);
        CartActivity_ cart = openBill();
        SignedIn.await(() -> {
            ShadowLooper.idleMainLooper();
            return cart.mRecyclerViewCart.getAdapter().getItemCount() == 1;
        });
        swipe(cart, 0);
        Intent ask = shadowOf(cart).getNextStartedActivity();
        assertEquals(DeleteReasonActivity_.class.getName(), ask.getComponent().getClassName());
        shadowOf(cart).receiveResult(ask, Activity.RESULT_OK, new Intent());
        settle();
        assertTrue(shown(cart).items.get(0).enabled);
        assertEquals(1, cart.mRecyclerViewCart.getAdapter().getItemCount());

        swipe(cart, 0);
        shadowOf(cart).receiveResult(shadowOf(cart).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra(DeleteReasonActivity.EXTRA_REASON, "Sold out"));
        SignedIn.await(() -> {
            ShadowLooper.idleMainLooper();
            return cart.mRecyclerViewCart.getAdapter().getItemCount() == 0;
        });
        assertEquals(0, cart.mRecyclerViewCart.getAdapter().getItemCount());
        assertEquals("Sold out", shown(cart).actions.get(0).reason);
    }

    @Test
    public void aSavedLineIsRemovedWithAReasonFromItsItemScreen() throws Exception {
        signedIn.billAtCloud("b1", DineType.DINE_IN.id, 10);
        CartActivity_ cart = openBill();
        SignedIn.await(() -> {
            ShadowLooper.idleMainLooper();
            return cart.mRecyclerViewCart.getAdapter().getItemCount() == 1;
        });
        laidOut(cart.mRecyclerViewCart).findViewHolderForAdapterPosition(0).itemView.performClick();
        com.ixtefen.android.ocha.ochamobile.view.menu.item.ChooseItemActivity_ item = Robolectric.buildActivity(
                com.ixtefen.android.ocha.ochamobile.view.menu.item.ChooseItemActivity_.class, shadowOf(cart).getNextStartedActivity()).setup().get();
        // Remove shows once the owner's permissions have come.
        SignedIn.await(() -> item.mBtnRemove.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, item.mBtnRemove.getVisibility());
        item.mBtnRemove.performClick();
        Intent ask = shadowOf(item).getNextStartedActivityForResult().intent;
        assertEquals(DeleteReasonActivity_.class.getName(), ask.getComponent().getClassName());
        shadowOf(item).receiveResult(ask, Activity.RESULT_OK, new Intent().putExtra(DeleteReasonActivity.EXTRA_REASON, "Sold out"));
        SignedIn.await(() -> {
            ShadowLooper.idleMainLooper();
            return cart.mRecyclerViewCart.getAdapter().getItemCount() == 0;
        });
        assertEquals(0, cart.mRecyclerViewCart.getAdapter().getItemCount());
        assertEquals("Sold out", shown(cart).actions.get(0).reason);
    }

    // A waiter joined to the app's own host on 127.0.0.1 (HostLoopbackTest.joinAsWaiter): its bills are the host's.

    private CriticalDbManager hostDb;

    /** The host's own database of the shop, its rows read afresh. */
    private CriticalDbManager hostDb() {
        hostDb = hostDb == null ? new CriticalDbManager(signedIn.app, "1001_Master") : hostDb;
        hostDb.getSession().getAllDaos().forEach(org.greenrobot.greendao.AbstractDao::detachAll);
        return hostDb;
    }

    /** The bill of the given id in the host's own database of the shop. */
    private CartRow atHost(String bill) {
        return hostDb().getSubject(CartRow.class).where(DBHostCartDao.Properties.ClientId.eq(bill)).unique();
    }

    /** The enabled lines of the bill in the host's own database. */
    private long linesAtHost(String bill) {
        CartRow row = atHost(bill);
        return row == null ? -1 : row.getCartItems().stream().filter(line -> line.getEnabled()).count();
    }

    /** Leaves the host joined by HostLoopbackTest.joinAsWaiter and stops it. */
    private void leave(SyncListener host) {
        // One more round trip first: the host's answer to a kitchen print that it took (sent after the
        // ticket went to its print worker) comes before it, so no print request is left to fail at its
        // timeout in a later test.
        signedIn.app.getApplicationComponent().hostConnection().getCartList()
                .timeout(15, TimeUnit.SECONDS).onErrorReturn(e -> null).toBlocking().first();
        signedIn.app.getApplicationComponent().hostConnection().disconnect().toBlocking().first();
        host.stop();
    }

    /** The host's print worker as the host service starts it, with the service's ticket renderers; stop it when done. */
    @SuppressWarnings("unchecked")
    private app.zenlelin.PrintTaskWorker hostPrintWorker() throws ReflectiveOperationException {
        Object[] renderers = new Object[3];
        String[] names = {"printStreamFunction", "batchStreamFunction", "fallbackStreamFunction"};
        for (int i = 0; i < 3; i++) {
            Field renderer = app.cart.host.HostService.class.getDeclaredField(names[i]);
            renderer.setAccessible(true);
            renderers[i] = renderer.get(null);
        }
        app.zenlelin.PrintTaskWorker worker = new app.zenlelin.PrintTaskWorker(signedIn.app, 1, true, (rx.functions.Func2) renderers[0],
                (rx.functions.Func2) renderers[1], (rx.functions.Func2) renderers[2]);
        com.ixtefen.android.ocha.framework.service.host.di.DaggerHostComponent.builder()
                .appModule(new com.ixtefen.android.ocha.framework.service.host.di.AppModule(signedIn.app)).build().injectDialog(worker);
        new Thread(worker, "HostPrinting").start();
        return worker;
    }

    @Test
    public void aWaitersNewDineInBillIsSavedOnTheHostAtItsTableAndItsKitchenTicketPrints() throws Exception {
        awaitTheTables();
        SyncListener host = HostLoopbackTest.joinAsWaiter(signedIn);
        app.zenlelin.PrintTaskWorker printing = hostPrintWorker();
        try (LanPrinterServer lan = new LanPrinterServer()) {
            CartActivity_ cart = newDineInBillAtA1(lan);
            SignedIn.await(() -> cart.isFinishing() && hostDb().getSubject(CartRow.class).list().size() == 1);
            CartRow bill = hostDb().getSubject(CartRow.class).list().get(0);
            assertEquals(DineType.DINE_IN.id, bill.getDineType());
            assertTrue(bill.getTablesData(), bill.getTablesData().contains("table-a1"));
            assertEquals(2, linesAtHost(bill.getClientId()));
            awaitTheTicketOfA1(lan);
            SignedIn.await(() -> signedIn.cloud.shop().cart(bill.getClientId()) != null);
            assertEquals(2, signedIn.cloud.shop().cart(bill.getClientId()).getAsJsonArray("cart_items").size());
        } finally {
            printing.stop();
            leave(host);
        }
    }

    @Test
    public void aSavedBillSentToTheKitchenOnlyPrintsItsLinesOnTheKitchenPrinterAndStaysAsSaved() throws Exception {
        try (LanPrinterServer lan = new LanPrinterServer()) {
            kitchenPrinterAt(lan);
            signedIn.billAtCloud("b1", DineType.DINE_IN.id, 10);
            JsonObject pack = signedIn.cloud.shop().cart("b1");
            pack.getAsJsonArray("cart_items").get(0).getAsJsonObject().addProperty("item_cid", "item-espresso");
            pack.getAsJsonArray("cart_items").get(0).getAsJsonObject().addProperty("item_name", "Espresso");
            signedIn.cloud.shop().saveCart(pack);
            CartActivity_ cart = sendTheOnlyBillToTheKitchen(lan, "1 x Espresso");
            assertFalse(shown(cart).dirty);
            assertEquals(1, savedBills().size());
        }
    }

    /**
     * Once the home screen has loaded the shop's menu, whose items name their kitchen printers, the only bill of the
     * bill list is sent to the kitchen from the cart screen's menu, until the kitchen printer has the given lines.
     */
    private CartActivity_ sendTheOnlyBillToTheKitchen(LanPrinterServer lan, String... lines) throws Exception {
        SignedIn.await(() -> SyncReceiverTest.column(signedIn.app, "SELECT NAME FROM DBITEM").contains("Espresso"));
        AtomicReference<Object> menu = new AtomicReference<>();
        signedIn.app.getApplicationComponent().eventBus().subscribe(ReceiptValue.class, new DialogSubscriber<ReceiptValue>() {
            @Override
            public void onNext(ReceiptValue posted) {
                menu.set(posted);
            }
        });
        Robolectric.buildActivity(OMHomeActivity_.class).setup();
        SignedIn.await(() -> menu.get() != null);
        CartActivity_ cart = openBill();
        SignedIn.await(() -> cartMenu(cart, R.id.oc_btn_send_to_kitchen).getVisibility() == View.VISIBLE);
        cartMenu(cart, R.id.oc_btn_send_to_kitchen).performClick();
        SignedIn.await(() -> java.util.Arrays.stream(lines).allMatch(printed(lan)::contains));
        assertTrue(printed(lan), java.util.Arrays.stream(lines).allMatch(printed(lan)::contains));
        return cart;
    }

    @Test
    public void aStaffsBillPrintIsRefusedOnceTheBillHasBeenPrintedAsOftenAsTheShopAllows() throws Exception {
        // The shop allows one print of a bill (the back office's print times limit); a manager signs in.
        JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/cloud/seed.json")))).getAsJsonObject();
        JsonObject limit = new JsonObject();
        limit.addProperty("field", ShopSettingField.SETTING_PRINT_TIMES_LIMIT.id);
        limit.addProperty("value", "1");
        seed.getAsJsonObject("settings").getAsJsonArray("misc_settings").add(limit);
        File seedFile = File.createTempFile("seed", ".json");
        Files.write(seedFile.toPath(), seed.toString().getBytes(StandardCharsets.UTF_8));
        signedIn.close();
        signedIn = new SignedIn(seedFile.getPath(), "minh", "minh456");
        seedFile.delete();
        try (LanPrinterServer lan = new LanPrinterServer()) {
            cashierPrinter(lan);
            signedIn.billAtCloud("away", DineType.TAKE_AWAY.id, 10);
            JsonObject pack = signedIn.cloud.shop().cart("away");
            pack.getAsJsonObject("cart").addProperty("printing_count", 1);
            signedIn.cloud.shop().saveCart(pack);
            openTheSavedBill();
            CartActivity_ cart = cartScreen("HOME_ACTIVITY");
            SignedIn.await(() -> cart.mBtnPrintBill.isEnabled());
            cart.mBtnPrintBill.performClick();
            String refused = cart.getString(R.string.oc_error_out_of_limit_printing_time);
            java.util.function.Supplier<String> toast = () -> ShadowToast.getLatestToast() == null ? null
                    : ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.oc_toast_msg)).getText().toString();
            SignedIn.await(() -> refused.equals(toast.get()));
            assertEquals(refused, toast.get());
            assertEquals("", printed(lan));
        }
    }

    /** Once the shop's tables have come, joins the app's own host as a waiter, the host holding the dine-in bill b1 at A1 with two lines of 45000 (Espresso, Banh mi). */
    public static SyncListener waiterWithB1AtA1(SignedIn signedIn) throws Exception {
        TablesTest.synced(signedIn);
        com.ixtefen.android.ocha.domain.interactor.cart.model.Cart bill = TablesTest.bill("b1", TablesTest.table("table-a1", "A1", TablesTest.area("area-indoor", "Indoor", true)), 10);
        bill.items.add(TablesTest.line("b1-2"));
        bill.items.get(0).itemId = "item-espresso";
        bill.items.get(0).itemName = "Espresso";
        bill.items.get(1).itemId = "item-banh-mi";
        bill.items.get(1).itemName = "Banh mi";
        return HostLoopbackTest.joinAsWaiter(signedIn, bill);
    }

    @Test
    public void aWaitersSavedBillSentToTheKitchenOnlyPrintsItsLinesThroughTheHostAndTheHostKeepsItAsSaved() throws Exception {
        SyncListener host = waiterWithB1AtA1(signedIn);
        app.zenlelin.PrintTaskWorker printing = hostPrintWorker();
        try (LanPrinterServer lan = new LanPrinterServer()) {
            kitchenPrinterAt(lan);
            CartActivity_ cart = sendTheOnlyBillToTheKitchen(lan, "1 x Espresso", "1 x Banh mi");
            assertFalse(shown(cart).dirty);
            assertEquals(2, linesAtHost("b1"));
        } finally {
            printing.stop();
            leave(host);
        }
    }

    @Test
    public void aWaitersBillMovedToAnotherTableIsHeldThereByTheHostAndAnotherBillStartsOnThatTable() throws Exception {
        SyncListener host = waiterWithB1AtA1(signedIn);
        try {
            moveToA2AndSave(openBill());
            SignedIn.await(() -> "table-a2".equals(enabledTable(JsonParser.parseString(atHost("b1").getTablesData()).getAsJsonArray())));
            assertEquals("table-a2", enabledTable(JsonParser.parseString(atHost("b1").getTablesData()).getAsJsonArray()));
            anotherBillOnA2();
        } finally {
            leave(host);
        }
    }

    @Test
    public void aWaitersSplitBillIsHeldByTheHostAsTwoBillsOfALineEach() throws Exception {
        SyncListener host = waiterWithB1AtA1(signedIn);
        try {
            splitOffALine(openBill());
            CriticalDbManager hostDb = new CriticalDbManager(signedIn.app, "1001_Master");
            SignedIn.await(() -> hostDb.getSubject(CartRow.class).list().size() == 2 && linesAtHost("b1") == 1);
            List<CartRow> bills = hostDb.getSubject(CartRow.class).list();
            String split = bills.get(0).getClientId().equals("b1") ? bills.get(1).getClientId() : bills.get(0).getClientId();
            SignedIn.await(() -> linesAtHost(split) == 1);
            assertEquals(1, linesAtHost("b1"));
            assertEquals(1, linesAtHost(split));
        } finally {
            leave(host);
        }
    }

    @Test
    public void aWaitersChangedBillIsSavedOnTheHostAndThenPrintedOnTheCashierPrinter() throws Exception {
        SyncListener host = waiterWithB1AtA1(signedIn);
        try (LanPrinterServer lan = new LanPrinterServer()) {
            cashierPrinter(lan);
            CartActivity_ cart = openBill();
            // A dine-in bill's info screen opens from the customer count of the cart screen's menu.
            printWithANewNote(cart, cartMenu(cart, R.id.oc_btn_customer_no), lan, "90000");
            assertTrue(printed(lan), printed(lan).matches("(?s).*TOTAL +90000.*"));
            SignedIn.await(() -> "no sugar".equals(atHost("b1").getNote()));
            assertEquals("no sugar", atHost("b1").getNote());
        } finally {
            leave(host);
        }
    }

    @Test
    public void aWaitersNewLinesAddedToASavedBillAreHeldByTheHost() throws Exception {
        SyncListener host = waiterWithB1AtA1(signedIn);
        try {
            openTheSavedBill();
            customAmounts(new BigDecimal("90000"), "12500", "30000");
            CartActivity_ cart = cartScreen();
            cart.mBtnSave.performClick();
            AddOrderToCartActivity_ addOrder = Robolectric.buildActivity(AddOrderToCartActivity_.class, shadowOf(cart).getNextStartedActivity()).setup().get();
            SignedIn.await(() -> {
                ShadowLooper.idleMainLooper();
                return addOrder.mRecyclerViewItem.getAdapter().getItemCount() == 2;
            });
            addOrder.findViewById(R.id.oc_btn_save).performClick();
            SignedIn.await(() -> linesAtHost("b1") == 4);
            assertEquals(4, linesAtHost("b1"));
        } finally {
            leave(host);
        }
    }

    @Test
    public void aWaitersSavedLineRemovedWithAReasonLeavesTheHostsBill() throws Exception {
        SyncListener host = waiterWithB1AtA1(signedIn);
        try {
            CartActivity_ cart = openBill();
            SignedIn.await(() -> {
                ShadowLooper.idleMainLooper();
                return cart.mRecyclerViewCart.getAdapter().getItemCount() == 2;
            });
            swipe(cart, 0);
            shadowOf(cart).receiveResult(shadowOf(cart).getNextStartedActivity(), Activity.RESULT_OK,
                    new Intent().putExtra(DeleteReasonActivity.EXTRA_REASON, "Sold out"));
            SignedIn.await(() -> {
                ShadowLooper.idleMainLooper();
                return cart.mRecyclerViewCart.getAdapter().getItemCount() == 1;
            });
            cart.mBtnSave.performClick();
            SignedIn.await(() -> linesAtHost("b1") == 1);
            assertEquals(1, linesAtHost("b1"));
            assertTrue(atHost("b1").getCartActions(), atHost("b1").getCartActions().contains("Sold out"));
        } finally {
            leave(host);
        }
    }
}
