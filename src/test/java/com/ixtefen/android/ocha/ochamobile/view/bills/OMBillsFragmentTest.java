/*
 * Tests the bill fragment inside a bare activity, with a fresh SignedIn session opened before each
 * test and closed after it. Bills are seeded at the cloud, or as saved host carts for the waiter
 * tests, which join the host and always leave it in finally. open sets the activity's permission
 * keys and adds the fragment under a tag. list waits for an exact item count and then lays the
 * RecyclerView out so that its rows exist. The tests then tap, filter, or send a delete result
 * straight into onActivityResult, and check the cloud's cart JSON or the host database's row.
 */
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
 * delete; the delete reaches the cloud), a new bill; and as a waiter joined to the app's own host on
 * 127.0.0.1, the host's bills listed, one opened from the host for editing and one deleted on the host.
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

    /**
     * Calling with no arguments gives the screen no permission keys.
     */
    private Host open(String... permissions) {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        host.setPermissionKeys(Arrays.asList(permissions));
        // commitNow adds the fragment synchronously, so bills can find it by tag right after open
        // returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new OMBillsFragment_(), "bills").commitNow();
        return host;
    }

    private static OMBillsFragment_ bills(Host host) {
        return (OMBillsFragment_) host.getSupportFragmentManager().findFragmentByTag("bills");
    }

    /** The bill list once it shows the given number of bills. */
    private static RecyclerView list(Host host, int bills) throws InterruptedException {
        RecyclerView list = host.findViewById(R.id.oc_recyclerview_bills);
        // Waits for this exact count; a count of 0 is used after a delete to see the bill leave
        // the list.
        SignedIn.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == bills);
        // Without measure and layout the RecyclerView binds no rows, and
        // findViewHolderForAdapterPosition would return null.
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
        // The list is not in seeding order: away comes first, although it was seeded second.
        assertEquals("away", ((BillsAdapter) list.getAdapter()).getItem(0).clientId);

        // The filters change the same adapter in place, so the list found earlier keeps showing
        // the current counts.
        host.findViewById(R.id.oc_text_dine_in).performClick();
        assertEquals(2, list.getAdapter().getItemCount());
        // Among dine-in bills, t2 comes before t1.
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
        // Position 1 is tapped, and the next activity started must be the menu, for editing.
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
        // Zero swipe directions means the row cannot be swiped without order_delete_bill.
        assertEquals(0, swipeHelper(bills(denied)).getSwipeDirs(list, list.findViewHolderForAdapterPosition(0)));

        // A second activity with the permission, in the same test; the seeded bill shows again.
        Host host = open("order_delete_bill");
        OMBillsFragment_ fragment = bills(host);
        list = list(host, 1);
        assertNotEquals(0, swipeHelper(fragment).getSwipeDirs(list, list.findViewHolderForAdapterPosition(0)));
        // The delete result acts on the presenter's current cart, so the bill is set directly
        // instead of being swiped.
        fragment.getPresenter().setCart(((BillsAdapter) list.getAdapter()).getItem(0));

        // Request code 4099 with an empty reason. The bill must still be enabled at the cloud when
        // checked straight after.
        fragment.onActivityResult(4099, Activity.RESULT_OK, new Intent().putExtra("CART_EDIT_DELETE_REASON", ""));
        assertTrue(signedIn.cloud.shop().cart("t1").getAsJsonObject("cart").get("enabled").getAsBoolean());
        fragment.onActivityResult(4099, Activity.RESULT_OK, new Intent().putExtra("CART_EDIT_DELETE_REASON", "Cancelled order"));
        // With a reason, the test polls until the cloud has the cart disabled.
        SignedIn.await(() -> !signedIn.cloud.shop().cart("t1").getAsJsonObject("cart").get("enabled").getAsBoolean());
        JsonObject deleted = signedIn.cloud.shop().cart("t1");
        assertFalse(deleted.getAsJsonObject("cart").get("enabled").getAsBoolean());
        JsonObject action = deleted.getAsJsonArray("cart_actions").get(0).getAsJsonObject();
        assertEquals("Cancelled order", action.get("reason").getAsString());
        // The recorded action names t1-1, the seeded bill's id with -1 added.
        assertEquals("t1-1", action.get("object_cid").getAsString());
        list(host, 0);
    }

    private static com.ixtefen.android.ocha.ochamobile.widget.SwipeItemHelper swipeHelper(OMBillsFragment fragment) throws Exception {
        // The field is looked up on OMBillsFragment because getDeclaredField does not search
        // superclasses, and the generated OMBillsFragment_ inherits it.
        Field field = OMBillsFragment.class.getDeclaredField("mSwipeItemHelper");
        field.setAccessible(true);
        return (com.ixtefen.android.ocha.ochamobile.widget.SwipeItemHelper) field.get(fragment);
    }

    /** A saved bill with one line, as another waiter saves it on the host. */
    private static com.ixtefen.android.ocha.domain.interactor.cart.model.Cart hostBill(String id, int dineType) {
        // An enabled saved cart with one line: quantity 1, price 45000. The line gets the id plus
        // -1 and its price the id plus -1-price.
        com.ixtefen.android.ocha.domain.interactor.cart.model.Cart cart = new com.ixtefen.android.ocha.domain.interactor.cart.model.Cart();
        cart.clientId = id;
        cart.enabled = true;
        cart.setStatus(com.ixtefen.android.ocha.domain.interactor.cart.model.Cart.STATUS_SAVED);
        cart.dineType = dineType;
        com.ixtefen.android.ocha.domain.interactor.cart.model.CartItem line = new com.ixtefen.android.ocha.domain.interactor.cart.model.CartItem();
        line.clientId = id + "-1";
        line.enabled = true;
        line.quantity = 1;
        line.cartItemPrice = new com.ixtefen.android.ocha.domain.interactor.cart.model.CartItemPrice();
        line.cartItemPrice.clientId = id + "-1-price";
        line.cartItemPrice.enabled = true;
        line.cartItemPrice.price = new java.math.BigDecimal("45000");
        cart.items.add(line);
        return cart;
    }

    /** Leaves the host joined by HostLoopbackTest.joinAsWaiter and stops it. */
    private void leave(app.tcp.host.SyncListener shopHost) {
        // Blocks until the disconnect emits, so the connection is down before the host stops.
        signedIn.app.getApplicationComponent().hostConnection().disconnect().toBlocking().first();
        shopHost.stop();
    }

    @Test
    public void asAWaiterOnTheAppsOwnHostTheOpenBillsComeFromTheHost() throws Exception {
        // Two host bills, one dine-in and one take-away; the list must show both before filtering.
        app.tcp.host.SyncListener shopHost = app.tcp.HostLoopbackTest.joinAsWaiter(signedIn,
                hostBill("t3", DineType.DINE_IN.id), hostBill("away", DineType.TAKE_AWAY.id));
        try {
            Host host = open();
            RecyclerView list = list(host, 2);
            host.findViewById(R.id.oc_text_take_away).performClick();
            assertEquals(1, list.getAdapter().getItemCount());
            assertEquals("away", ((BillsAdapter) list.getAdapter()).getItem(0).clientId);
        } finally {
            leave(shopHost);
        }
    }

    @Test
    public void asAWaiterATappedBillIsLoadedFromTheHostForEditing() throws Exception {
        app.tcp.host.SyncListener shopHost = app.tcp.HostLoopbackTest.joinAsWaiter(signedIn, hostBill("t3", DineType.DINE_IN.id));
        try {
            // Subscribed before the tap, so the CartValue published for the opened bill is caught.
            rx.observers.TestSubscriber<app.result.CartValue> staged = new rx.observers.TestSubscriber<>();
            signedIn.app.getApplicationComponent().eventBus().subscribe(app.result.CartValue.class, staged);
            Host host = open();
            list(host, 1).findViewHolderForAdapterPosition(0).itemView.performClick();
            assertEquals("com.ixtefen.android.ocha.ochamobile.view.menu.OMMenuActivity_", screenName(Shadows.shadowOf(host).getNextStartedActivity()));
            SignedIn.await(() -> staged.getOnNextEvents().stream().anyMatch(c -> "t3".equals(c.value.clientId)));
            // The last event is taken because earlier events may hold other carts.
            com.ixtefen.android.ocha.domain.interactor.cart.model.StagingCart cart = staged.getOnNextEvents().get(staged.getOnNextEvents().size() - 1).value;
            assertEquals("t3", cart.clientId);
            assertEquals("t3-1", cart.items.get(0).clientId);
        } finally {
            leave(shopHost);
        }
    }

    @Test
    public void asAWaiterABillDeletedWithAReasonIsClosedOnTheHost() throws Exception {
        app.tcp.host.SyncListener shopHost = app.tcp.HostLoopbackTest.joinAsWaiter(signedIn, hostBill("t3", DineType.DINE_IN.id));
        try {
            Host host = open("order_delete_bill");
            OMBillsFragment_ fragment = bills(host);
            fragment.getPresenter().setCart(((BillsAdapter) list(host, 1).getAdapter()).getItem(0));
            // The host keeps its carts in a database named after the last shop id with _Master
            // appended.
            String hostDb = app.util.AppUtils.getLastShopId(signedIn.app) + "_Master";
            // Each call opens a new query, so every poll sees the row as it is now.
            java.util.function.Supplier<cartdb.CartRow> atHost = () -> new app.converter.CriticalDbManager(signedIn.app, hostDb).getSubject(cartdb.CartRow.class)
                    .where(com.ixtefen.android.ocha.framework.db.model.slave.DBHostCartDao.Properties.ClientId.eq("t3")).unique();
            assertTrue(atHost.get().getEnabled());
            fragment.onActivityResult(4099, Activity.RESULT_OK, new Intent().putExtra("CART_EDIT_DELETE_REASON", "Cancelled order"));
            // Either a removed row or a disabled one counts as closed on the host.
            SignedIn.await(() -> atHost.get() == null || !atHost.get().getEnabled());
            assertTrue(atHost.get() == null || !atHost.get().getEnabled());
            list(host, 0);
        } finally {
            leave(shopHost);
        }
    }

}
