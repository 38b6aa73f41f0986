package com.ixtefen.android.ocha.ochamobile.view.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ixtefen.android.ocha.ochamobile.view.menu.OMMenuActivity_;
import com.ixtefen.android.ocha.ochamobile.view.setting.SignedIn;
import com.ocha.mobile.vn.R;

import java.math.BigDecimal;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.util.MoneyFormatter;

/**
 * The cart screen of the seed shop's owner, signed in on the cloud stand-in without a host: the
 * menu screen puts lines into the session's staging cart, and the cart screen goes on from there.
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

    private static RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /** Custom amounts typed on the menu screen's library go into the session's staging cart. */
    private static void customAmounts(String... amounts) throws Exception {
        OMMenuActivity_ menuScreen = Robolectric.buildActivity(OMMenuActivity_.class).setup().get();
        ShadowLooper.idleMainLooper();
        menuScreen.findViewById(R.id.oc_library_icon).performClick();
        SignedIn.await(() -> {
            ShadowLooper.idleMainLooper();
            return menuScreen.findViewById(R.id.om_library_categories) != null;
        });
        BigDecimal total = BigDecimal.ZERO;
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
    }

    private static CartActivity_ cartScreen() throws Exception {
        CartActivity_ cart = Robolectric.buildActivity(CartActivity_.class,
                CartActivity_.builder(org.robolectric.RuntimeEnvironment.getApplication()).setPreviousActivity("MENU_ACTIVITY").get()).setup().get();
        SignedIn.await(() -> {
            ShadowLooper.idleMainLooper();
            return cart.mRecyclerViewCart.getAdapter().getItemCount() > 0;
        });
        return cart;
    }

    @Test
    public void theMenusLinesShowOnTheCartScreen() throws Exception {
        customAmounts("12.50", "30");
        CartActivity_ cart = cartScreen();
        assertEquals(2, cart.mRecyclerViewCart.getAdapter().getItemCount());
        assertTrue(cart.mBtnSave.isEnabled());
    }
}
