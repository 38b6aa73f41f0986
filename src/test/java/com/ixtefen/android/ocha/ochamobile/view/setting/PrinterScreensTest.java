/*
 * Exercises the printer setting screens in a signed-in session, using Robolectric shadows for
 * Bluetooth and dialogs. It covers the printer overview, adding, editing and deleting a kitchen
 * printer, connecting the cashier printer by LAN address and by Bluetooth, and opening the screens
 * on a device without Bluetooth support. Saved results are not read back through the screens:
 * kitchen printers are checked through a separate PrinterRepository built on the app's Retrofit,
 * and the cashier printer through a StoreSettingRepositoryImpl over the app's cache. LAN tests run
 * a LanPrinterServer, whose host and port are typed into the screens and which reports connections
 * and printed bytes. Asynchronous outcomes are polled with SignedIn.await before they are
 * asserted.
 */
package com.ixtefen.android.ocha.ochamobile.view.setting;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixtefen.android.ocha.commonui.widget.OcTitleContentRowView;
import com.ixtefen.android.ocha.domain.communication.event.PrinterEvent;
import com.ixtefen.android.ocha.domain.interactor.printing.model.Printer;
import com.ixtefen.android.ocha.framework.service.printer.PrinterService;
import com.ixtefen.android.ocha.ochamobile.view.setting.printer.cashierprinter.OMCashierPrinterActivity_;
import com.ixtefen.android.ocha.ochamobile.view.setting.printer.home.OMPrinterSettingActivity_;
import com.ixtefen.android.ocha.ochamobile.view.setting.printer.kitchenprinter.KitchenPrinterActivity_;
import com.ocha.mobile.vn.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.core.NetworkUtil;
import app.eventbus.RxEventBus;
import app.store.setting.StoreSettingRepositoryImpl;
import lanprinter.LanPrinterServer;
import printer.PrinterConfig;
import printer.PrinterRepository;
import printservice.PrinterService2;

/** The printer screens, started after sign-in on the cloud stand-in's seed shop. */
@RunWith(RobolectricTestRunner.class)
public class PrinterScreensTest {

    /**
     * Runs before each test so that the Bluetooth and location permission checks in the screens
     * pass.
     */
    @Before
    public void grantBluetoothPermissions() {
        // The permissions are granted on the Robolectric application that RuntimeEnvironment
        // returns.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        // The LAN connect checks the network through this test's Application.
        NetworkUtil.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void thePrinterScreenListsTheShopsKitchenPrinterAndTheCashierPrinterWithTheirStatus() throws Exception {
        try (SignedIn session = new SignedIn()) {
            OMSettingsActivity_ settings = Robolectric.buildActivity(OMSettingsActivity_.class).setup().get();
            settings.findViewById(R.id.oc_setting_printer).performClick();
            OMPrinterSettingActivity_ screen = Robolectric.buildActivity(OMPrinterSettingActivity_.class,
                    shadowOf(settings).getNextStartedActivity()).setup().get();
            // The overview fills its kitchen container asynchronously, so the test waits for two
            // children; only the first is read as a printer row.
            SignedIn.await(() -> screen.mKitchenPrinterContainer.getChildCount() == 2);

            OcTitleContentRowView kitchen = (OcTitleContentRowView) screen.mKitchenPrinterContainer.getChildAt(0);
            assertEquals("Kitchen", kitchen.getTitleView().getText().toString());
            assertEquals(screen.getString(R.string.oc_label_disconnected), kitchen.getContent());
            assertEquals(screen.getString(R.string.oc_label_disconnected), screen.mCashierPrinter.getContent());

            kitchen.performClick();
            Intent edit = shadowOf(screen).getNextStartedActivity();
            assertEquals(KitchenPrinterActivity_.class.getName(), edit.getComponent().getClassName());
            // The row's tag holds the printer id, and the click forwards it unchanged as the
            // "printerId" extra.
            assertEquals(kitchen.getTag(), edit.getStringExtra("printerId"));
        }
    }

    @Test
    public void aKitchenPrinterIsAddedEditedAndDeletedOnItsScreenAndTheCloudHoldsEachChange() throws Exception {
        // Both resources are closed in reverse order when the test ends, the LAN server first.
        try (SignedIn session = new SignedIn(); LanPrinterServer lan = new LanPrinterServer()) {
            // A second repository on the app's own Retrofit reads the cloud directly,
            // independently of any screen state.
            PrinterRepository cloud = new PrinterRepository(session.app.getApplicationComponent().retrofit().create(PrinterService.class));

            KitchenPrinterActivity_ add = Robolectric.buildActivity(KitchenPrinterActivity_.class,
                    KitchenPrinterActivity_.intent(session.app).storeSummaryPrinterCount(1).get()).setup().get();
            add.mRowName.setContent("Bar");
            add.mRowIpAddress.setContent(lan.getHost());
            add.mRowPort.setContent(String.valueOf(lan.getPort()));
            // With name, IP and port all filled in, the connect button must be enabled.
            assertTrue(add.mBtnConnect.isEnabled());
            add.mBtnConnect.performClick();
            // The screen finishes before the cloud is known to hold the printer, so the cloud is
            // polled separately.
            SignedIn.await(add::isFinishing);
            SignedIn.await(() -> onCloud(cloud, "Bar") != null);
            Printer added = onCloud(cloud, "Bar");
            assertEquals(lan.getPort(), added.port);
            // A newly added printer reports kitchen option "1".
            assertEquals("1", added.getKitchenPrinterOption());

            KitchenPrinterActivity_ edit = Robolectric.buildActivity(KitchenPrinterActivity_.class,
                    KitchenPrinterActivity_.intent(session.app).kitchenPrinterClientId(added.clientId).storeSummaryPrinterCount(1).get()).setup().get();
            SignedIn.await(() -> "Bar".equals(edit.mRowName.getContent()));
            edit.mRowName.setContent("Bar counter");
            edit.mRowPrintOption.performClick();
            Intent picker = shadowOf(edit).getNextStartedActivity();
            // Simulates the option picker returning SELECTED_OPTION 2, which the edit screen saves
            // together with the new name.
            shadowOf(edit).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("SELECTED_OPTION", 2));
            SignedIn.await(() -> onCloud(cloud, "Bar counter") != null);
            Printer edited = onCloud(cloud, "Bar counter");
            assertEquals(added.clientId, edited.clientId);
            // The edit keeps the same clientId and leaves the printer enabled.
            assertTrue(edited.enabled);

            edit.mBtnDelete.performClick();
            // Confirms the deletion through the yes button of the dialog shown last.
            ShadowDialog.getLatestDialog().findViewById(R.id.oc_btn_yes).performClick();
            SignedIn.await(edit::isFinishing);
            assertTrue(edit.isFinishing());
            // After deletion the cloud still returns the printer under its name, but with enabled
            // false, so onCloud never returns null here.
            SignedIn.await(() -> !onCloud(cloud, "Bar counter").enabled);
            assertFalse(onCloud(cloud, "Bar counter").enabled);
            // The printers overview lists the seed's kitchen printer alone.
            OMPrinterSettingActivity_ overview = Robolectric.buildActivity(OMPrinterSettingActivity_.class).setup().get();
            // The test waits for at least two children and then requires exactly two, so the
            // disabled printer must not add a row.
            SignedIn.await(() -> overview.mKitchenPrinterContainer.getChildCount() >= 2);
            assertEquals(2, overview.mKitchenPrinterContainer.getChildCount());
            assertEquals("Kitchen", ((OcTitleContentRowView) overview.mKitchenPrinterContainer.getChildAt(0)).getTitleView().getText().toString());
        }
    }

    @Test
    public void theCashierPrinterIsConnectedByAddressToTheLanPrinterPrintsAndIsDisconnected() throws Exception {
        try (SignedIn session = new SignedIn(); LanPrinterServer lan = new LanPrinterServer()) {
            // Reads the cashier printer config the screen saves; a null single value means no
            // printer is saved.
            StoreSettingRepositoryImpl settings = new StoreSettingRepositoryImpl(session.app.getApplicationComponent().gCache(), new Gson(), new RxEventBus());
            OMCashierPrinterActivity_ connect = Robolectric.buildActivity(OMCashierPrinterActivity_.class).setup().get();
            // A non-empty button label is taken as the sign that the screen has finished loading.
            SignedIn.await(() -> !connect.mBtnConnectWifi.getText().toString().isEmpty());

            // A host name such as "printer.local" keeps the button disabled, even with a valid
            // port.
            connect.mRowIpAddress.setContent("printer.local");
            connect.mRowPort.setContent(String.valueOf(lan.getPort()));
            assertFalse(connect.mBtnConnectWifi.isEnabled());
            connect.mRowIpAddress.setContent(lan.getHost());
            // An IP address with an empty port also keeps the button disabled.
            connect.mRowPort.setContent("");
            assertFalse(connect.mBtnConnectWifi.isEnabled());
            connect.mRowPort.setContent(String.valueOf(lan.getPort()));
            assertTrue(connect.mBtnConnectWifi.isEnabled());
            connect.mBtnConnectWifi.performClick();
            // Waits up to 10000 for one connection to reach the LAN server.
            assertTrue(lan.awaitConnections(1, 10000));
            SignedIn.await(() -> settings.fetchSetting().toBlocking().single() != null);
            PrinterConfig saved = settings.fetchSetting().toBlocking().single();
            assertEquals(lan.getPort(), saved.port);

            // The paper width is set on the screen opened again.
            OMCashierPrinterActivity_ width = Robolectric.buildActivity(OMCashierPrinterActivity_.class).setup().get();
            // A non-null printer means the saved config has been loaded into the reopened screen.
            SignedIn.await(() -> width.getMPrinter() != null);
            width.mTxtMode.performClick();
            // Option 1 returned from the mode picker is expected to save a paper width of 80.
            shadowOf(width).receiveResult(shadowOf(width).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("SELECTED_OPTION", 1));
            SignedIn.await(() -> settings.fetchSetting().toBlocking().single().getWidth() == 80);

            byte[] page = "Test page\n".getBytes(StandardCharsets.US_ASCII);
            // Prints through PrinterService2 with the saved config, skips null and CONNECTED
            // events, and takes the first other event within 20 seconds.
            PrinterEvent printed = new PrinterService2(session.app).print(session.app, settings.fetchSetting().toBlocking().single(), new ByteArrayInputStream(page))
                    .filter(event -> event != null && event.getState() != PrinterEvent.PrinterState.CONNECTED)
                    .timeout(20, TimeUnit.SECONDS).toBlocking().first();
            assertEquals(PrinterEvent.PrinterState.PRINT_SUCCEED, printed.getState());
            // "Test page\n" is 10 ASCII bytes, so the server must receive exactly those 10 bytes.
            assertTrue(lan.awaitPrinted(page.length, 10000));
            assertArrayEquals(page, lan.getPrinted());

            OMCashierPrinterActivity_ disconnect = Robolectric.buildActivity(OMCashierPrinterActivity_.class).setup().get();
            // The button reads the disconnect label only once the screen has loaded a connected
            // printer.
            SignedIn.await(() -> disconnect.getString(R.string.oc_button_disconnect).contentEquals(disconnect.mBtnConnectWifi.getText()));
            disconnect.mBtnConnectWifi.performClick();
            assertTrue(lan.awaitDisconnections(1, 10000));
            // After disconnecting, the saved cashier config is removed and reads back as null.
            SignedIn.await(() -> settings.fetchSetting().toBlocking().single() == null);
            assertNull(settings.fetchSetting().toBlocking().single());
        }
    }

    @Test
    public void thePrinterScreensOpenOnADeviceWithoutBluetooth() throws Exception {
        try (SignedIn session = new SignedIn()) {
            // Robolectric is told that the device has no Bluetooth before either screen is built.
            ShadowBluetoothAdapter.setIsBluetoothSupported(false);
            OMCashierPrinterActivity_ cashier = Robolectric.buildActivity(OMCashierPrinterActivity_.class).setup().get();
            // Without Bluetooth the cashier screen leaves its switch off, and the kitchen screen
            // stays open rather than finishing.
            assertFalse(cashier.mSwitchBluetooth.isChecked());
            KitchenPrinterActivity_ kitchen = Robolectric.buildActivity(KitchenPrinterActivity_.class,
                    KitchenPrinterActivity_.intent(session.app).storeSummaryPrinterCount(1).get()).setup().get();
            assertFalse(kitchen.isFinishing());
        }
    }

    @Test
    public void bluetoothTurnedOnFromTheCashierPrinterScreenListsTheBondedPrinter() throws Exception {
        try (SignedIn session = new SignedIn()) {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            // The adapter starts disabled and holds one bonded device, so the screen has to ask
            // for Bluetooth to be enabled.
            shadowOf(adapter).setEnabled(false);
            BluetoothDevice device = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
            shadowOf(device).setName("BT Printer 58");
            shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
            shadowOf(adapter).setBondedDevices(Collections.singleton(device));
            OMCashierPrinterActivity_ screen = Robolectric.buildActivity(OMCashierPrinterActivity_.class).setup().get();

            // Tab 1 is the Bluetooth tab, which holds the switch and the device list.
            screen.mTabLayout.getTabAt(1).select();
            screen.mSwitchBluetooth.setChecked(true);
            // Checking the switch starts the system request to enable Bluetooth.
            Intent enable = shadowOf(screen).getNextStartedActivity();
            assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, enable.getAction());
            // The adapter is enabled before the result is delivered, because the screen reads the
            // bonded devices when it handles RESULT_OK.
            shadowOf(adapter).setEnabled(true);
            shadowOf(screen).receiveResult(enable, Activity.RESULT_OK, null);
            // The single bonded device appears as one row.
            assertEquals(1, screen.mBluetoothContainer.getChildCount());
        }
    }

    @Test
    public void theCashierPrinterIsConnectedToABondedBluetoothPrinter() throws Exception {
        try (SignedIn session = new SignedIn()) {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            shadowOf(adapter).setEnabled(true);
            BluetoothDevice device = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
            shadowOf(device).setName("BT Printer 58");
            shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
            shadowOf(adapter).setBondedDevices(Collections.singleton(device));
            StoreSettingRepositoryImpl settings = new StoreSettingRepositoryImpl(session.app.getApplicationComponent().gCache(), new Gson(), new RxEventBus());
            OMCashierPrinterActivity_ screen = Robolectric.buildActivity(OMCashierPrinterActivity_.class).setup().get();

            // The adapter is already enabled, so selecting the Bluetooth tab lists the bonded
            // device without any request.
            screen.mTabLayout.getTabAt(1).select();
            assertEquals(1, screen.mBluetoothContainer.getChildCount());
            View row = screen.mBluetoothContainer.getChildAt(0);
            // Clicking the device row saves it as the cashier printer.
            row.performClick();
            SignedIn.await(() -> settings.fetchSetting().toBlocking().single() != null);

            PrinterConfig saved = settings.fetchSetting().toBlocking().single();
            assertTrue(saved.isBluetooth);
            // The saved address is the device's MAC, and the row's status view becomes visible.
            assertEquals("00:11:22:33:44:55", saved.address);
            assertEquals(View.VISIBLE, row.findViewById(R.id.oc_text_device_status).getVisibility());
        }
    }

    /** The printer of that name that the cloud holds, or null. */
    private static Printer onCloud(PrinterRepository cloud, String name) {
        // Each call reads page 0 from the cloud afresh, so it can be polled inside await; the
        // first printer whose name is equal is returned.
        for (Printer printer : cloud.getPrinters(0).toBlocking().single().printers) {
            if (name.equals(printer.name)) {
                return printer;
            }
        }
        return null;
    }
}
