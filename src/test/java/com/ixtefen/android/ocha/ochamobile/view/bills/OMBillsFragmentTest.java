package com.ixtefen.android.ocha.ochamobile.view.bills;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ixtefen.android.ocha.domain.interactor.enumdata.DineType;
import com.ixtefen.android.ocha.ochamobile.app.OchaMobileApp;
import com.ixtefen.android.ocha.ochamobile.view.base.BaseActivity;
import com.ixtefen.android.ocha.ochamobile.view.setting.SignedIn;
import com.ocha.mobile.vn.R;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import app.presenter.BasePresenter;
import app.presenter.BaseView;

/**
 * The bill list of the seed shop's owner, signed in on the cloud stand-in, through the session
 * graph's cart store: the shop's open bills (kept at the cloud) filtered by dine type, a tapped bill
 * going on to editing, a bill deleted with a reason (swipe only with the permission, no reason no
 * delete; the delete reaches the cloud), a new bill.
 */
@RunWith(RobolectricTestRunner.class)
public class OMBillsFragmentTest {

    /** The screen that hosts the fragment, as the home screen does. */
    public static class Host extends BaseActivity<BasePresenter<BaseView>> {
    }

    private SignedIn signedIn;

    @Before
    public void signIn() throws Exception {
        signedIn = new SignedIn();
    }

    @After
    public void close() throws Exception {
        signedIn.close();
    }

    private Host open(String... permissions) {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        host.setPermissionKeys(Arrays.asList(permissions));
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new OMBillsFragment_(), "bills").commitNow();
        return host;
    }

    private static OMBillsFragment_ bills(Host host) {
        return (OMBillsFragment_) host.getSupportFragmentManager().findFragmentByTag("bills");
    }

    /** The bill list once it shows the given number of bills. */
    private static RecyclerView list(Host host, int bills) throws InterruptedException {
        RecyclerView list = host.findViewById(R.id.oc_recyclerview_bills);
        SignedIn.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == bills);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    @Test
    public void openBillsAreListedAndFilteredByDineType() throws Exception {
        signedIn.billAtCloud("t1", DineType.DINE_IN.id, 30);
        signedIn.billAtCloud("away", DineType.TAKE_AWAY.id, 10);
        signedIn.billAtCloud("t2", DineType.DINE_IN.id, 20);
        Host host = open();
        RecyclerView list = list(host, 3);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("away", ((BillsAdapter) list.getAdapter()).getItem(0).clientId);

        host.findViewById(R.id.oc_text_dine_in).performClick();
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("t2", ((BillsAdapter) list.getAdapter()).getItem(0).clientId);
        host.findViewById(R.id.oc_text_take_away).performClick();
        assertEquals(1, list.getAdapter().getItemCount());
        host.findViewById(R.id.oc_text_all_bills).performClick();
        assertEquals(3, list.getAdapter().getItemCount());
    }

    @Test
    public void aTappedBillIsOpenedForEditingAndNewBillOpensTheMenu() throws Exception {
        signedIn.billAtCloud("t1", DineType.DINE_IN.id, 30);
        signedIn.billAtCloud("away", DineType.TAKE_AWAY.id, 10);
        Host host = open();
        RecyclerView list = list(host, 2);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent next = Shadows.shadowOf(host).getNextStartedActivity();
        assertEquals("com.ixtefen.android.ocha.ochamobile.view.menu.OMMenuActivity_", screenName(next));

        host.findViewById(R.id.oc_button_add).performClick();
        assertEquals("com.ixtefen.android.ocha.ochamobile.view.menu.OMMenuActivity_", screenName(Shadows.shadowOf(host).getNextStartedActivity()));
    }

    private static String screenName(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void aBillIsDeletedOnlyWithThePermissionAndAReasonAndTheCloudKeepsTheDelete() throws Exception {
        signedIn.billAtCloud("t1", DineType.DINE_IN.id, 30);
        Host denied = open();
        RecyclerView list = list(denied, 1);
        assertEquals(0, swipeHelper(bills(denied)).getSwipeDirs(list, list.findViewHolderForAdapterPosition(0)));

        Host host = open("order_delete_bill");
        OMBillsFragment_ fragment = bills(host);
        list = list(host, 1);
        assertNotEquals(0, swipeHelper(fragment).getSwipeDirs(list, list.findViewHolderForAdapterPosition(0)));
        fragment.getPresenter().setCart(((BillsAdapter) list.getAdapter()).getItem(0));

        fragment.onActivityResult(4099, Activity.RESULT_OK, new Intent().putExtra("CART_EDIT_DELETE_REASON", ""));
        assertTrue(signedIn.cloud.shop().cart("t1").getAsJsonObject("cart").get("enabled").getAsBoolean());
        fragment.onActivityResult(4099, Activity.RESULT_OK, new Intent().putExtra("CART_EDIT_DELETE_REASON", "Cancelled order"));
        SignedIn.await(() -> !signedIn.cloud.shop().cart("t1").getAsJsonObject("cart").get("enabled").getAsBoolean());
        JsonObject deleted = signedIn.cloud.shop().cart("t1");
        assertFalse(deleted.getAsJsonObject("cart").get("enabled").getAsBoolean());
        JsonObject action = deleted.getAsJsonArray("cart_actions").get(0).getAsJsonObject();
        assertEquals("Cancelled order", action.get("reason").getAsString());
        assertEquals("t1-1", action.get("object_cid").getAsString());
        list(host, 0);
    }

    private static com.ixtefen.android.ocha.ochamobile.widget.SwipeItemHelper swipeHelper(OMBillsFragment fragment) throws Exception {
        Field field = OMBillsFragment.class.getDeclaredField("mSwipeItemHelper");
        field.setAccessible(true);
        return (com.ixtefen.android.ocha.ochamobile.widget.SwipeItemHelper) field.get(fragment);
    }

    @Test
    public void asAWaiterOnTheAppsOwnHostTheOpenBillsComeFromTheHost() throws Exception {
        app.tcp.host.SyncListener shopHost = app.tcp.HostLoopbackTest.startHostAsTheHostService(signedIn.app);
        presenter.HostConnection waiter = signedIn.app.getApplicationComponent().hostConnection();
        try {
            // This device joins the host as a waiter: its session runs on the host's state.
            com.ixtefen.android.ocha.ochamobile.view.loadinghome.LoadingHomeActivityTest.joinTheHost(signedIn.app, shopHost);
            // Another waiter's bills, saved on the host.
            com.ixtefen.android.ocha.domain.interactor.cart.model.Cart t3 = new com.ixtefen.android.ocha.domain.interactor.cart.model.Cart();
            t3.clientId = "t3";
            t3.enabled = true;
            t3.dineType = DineType.DINE_IN.id;
            com.ixtefen.android.ocha.domain.interactor.cart.model.Cart away = new com.ixtefen.android.ocha.domain.interactor.cart.model.Cart(t3);
            away.clientId = "away";
            away.dineType = DineType.TAKE_AWAY.id;
            new app.cart.slave.SlaveCartDataStoreImpl(new app.converter.CriticalDbManager(signedIn.app, "78_Slave"), new app.eventbus.RxEventBus(), waiter)
                    .processCarts(Arrays.asList(t3, away)).toBlocking().first();

            Host host = open();
            RecyclerView list = list(host, 2);
            host.findViewById(R.id.oc_text_take_away).performClick();
            assertEquals(1, list.getAdapter().getItemCount());
            assertEquals("away", ((BillsAdapter) list.getAdapter()).getItem(0).clientId);
        } finally {
            waiter.disconnect().toBlocking().first();
            shopHost.stop();
        }
    }
}
