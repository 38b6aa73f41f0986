/*
 * Checks that adding an item is refused when the shop counts stock and an ingredient the item
 * needs is short. The first test drives the signed-in app: it turns inventory on, waits for the
 * baguette's stock row, opens the menu from the home screen and taps the item. It then expects the
 * no-stock hint in a dialog and the quantity control hidden. The second builds the
 * add-with-stock-check task by hand from stub stores that answer at once, and expects a
 * LowStockException and an empty cart.
 */
package app.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.cart5.CartStateStore;
import app.grid.model.GridState;
import app.ingredient.model.Ingredient;
import app.ingredient.model.IngredientStock;
import app.ingredient.model.ItemIngredient;
import app.item.model.Item;
import app.item.model.ItemPrice;
import app.net.config.FieldUpdate;
import app.net.config.ShopSettings;
import app.repository4.ItemRepository;
import app.sync.SyncReceiverTest;
import cashdrawer.CashDrawerMonitorTest;
import com.ixtefen.android.ocha.domain.exception.LowStockException;
import com.ixtefen.android.ocha.domain.interactor.cart.model.StagingCart;
import com.ixtefen.android.ocha.domain.interactor.enumdata.ShopSettingField;
import com.ixtefen.android.ocha.ochamobile.view.membership.AddMemberActivityTest;
import com.ixtefen.android.ocha.ochamobile.view.menu.OMMenuActivity_;
import com.ixtefen.android.ocha.ochamobile.view.setting.SignedIn;
import com.ocha.mobile.vn.R;
import executor.BackgroundExecutor;
import executor.SchedulerProvider;
import rx.Observable;
import rx.schedulers.Schedulers;
import stock.CheckStockStatusTask;

/** Adding an item while the shop counts its stock. */
@RunWith(RobolectricTestRunner.class)
public class StockCheckTest {

    @Test
    public void onTheMenuOpenedFromTheHomeScreenAnItemWhoseIngredientIsOutIsRefused() throws Exception {
        // The try-with-resources block closes SignedIn when the test ends, whether it passes or
        // fails.
        try (SignedIn signedIn = new SignedIn()) {
            // The seed's Banh mi takes a baguette, and none is left; the shop now counts its stock.
            AddMemberActivityTest.settingOn(signedIn, ShopSettingField.INVENTORY_ENABLED);
            // The menu opens only once the stock table holds a row for the baguette, so the tap
            // meets counted stock rather than a table still being filled.
            SignedIn.await(() -> SyncReceiverTest.column(signedIn.app, "SELECT INGREDIENT_CID FROM DBINGREDIENT_STOCK_DATA").contains("ingredient-baguette"));
            OMMenuActivity_ menu = CashDrawerMonitorTest.menuFromTheHomeScreen();
            CashDrawerMonitorTest.tapWithTheDrawerStartedAt(menu, "Banh mi", "0");

            // The expected text comes from the app's own resources, so the check follows whatever
            // wording the string resource holds.
            String refusal = menu.getString(R.string.oc_hint_no_stock_add_to_cart);
            // The dialog may appear after the tap returns, so the test waits for its text view
            // before reading it.
            SignedIn.await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.oc_text_move_table) != null);
            assertEquals(refusal, ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.oc_text_move_table)).getText().toString());
            // Checking for anything but VISIBLE accepts both INVISIBLE and GONE for the refused
            // item's quantity control.
            assertTrue(menu.mQuantity.getVisibility() != android.view.View.VISIBLE);
        }
    }

    @Test
    public void withInventoryOnAnItemWhoseIngredientRunsLowIsRefused() {
        // Inventory is switched on through a settings list holding one field update whose value is
        // "1".
        final ShopSettings settings = new ShopSettings();
        FieldUpdate inventory = new FieldUpdate();
        inventory.field = ShopSettingField.INVENTORY_ENABLED.id;
        inventory.value = "1";
        settings.shopSettings = Collections.singletonList(inventory);
        // 1 unit of milk is left against a low threshold of 3, while the latte needs 1 unit, so
        // the check has a short ingredient to refuse.
        final IngredientStock milk = new IngredientStock();
        milk.ingredientCid = "milk";
        milk.stockRemain = new BigDecimal("1");
        milk.thresholdLow = new BigDecimal("3");
        // Both stock streams answer with that single milk row, and every ingredient stream
        // completes empty.
        ItemRepository stocks = new ItemRepository() {
            public Observable<List<IngredientStock>> getPendingItems() {
                return Observable.just(Collections.singletonList(milk));
            }
            public Observable<List<IngredientStock>> getItems() { return getPendingItems(); }
            public Observable<List<Ingredient>> getEntries() { return Observable.empty(); }
            public Observable<List<Ingredient>> getAll() { return Observable.empty(); }
            public Observable<Ingredient> getById(String key) { return Observable.empty(); }
        };
        CartStateStore settingStore = new CartStateStore() {
            public Observable<ShopSettings> loadActiveCart() { return Observable.just(settings); }
            public void clear() { }
            public Observable<ShopSettings> observeActiveCart() { return loadActiveCart(); }
            public void updateCartFlag(ShopSettings active, boolean dirty) { }
            public Observable<Boolean> observeDirty() { return Observable.just(false); }
            public Observable<Boolean> observeSyncState() { return Observable.just(false); }
        };
        Item latte = new Item();
        ItemIngredient usesMilk = new ItemIngredient(BigDecimal.ONE);
        usesMilk.ingredientCid = "milk";
        latte.ingredients = Collections.singletonList(usesMilk);
        StagingCart cart = new StagingCart();
        // Running work inline and on the immediate scheduler keeps the whole task on the test
        // thread, so the blocking read below meets the refusal synchronously.
        BackgroundExecutor here = Runnable::run;
        SchedulerProvider now = Schedulers::immediate;
        AddItemWithStockCheckTask task = new AddItemWithStockCheckTask(
            new AddItemCartAction(null, cart, null, new GridState(), null, null),
            new CheckStockStatusTask(stocks, here, now), settingStore, here, now);
        task.item = latte;
        task.itemPrice = new ItemPrice();

        // If nothing is thrown, refused stays null and the instanceof check below fails, since
        // null is never an instance of anything.
        Throwable refused = null;
        try {
            task.createTask().toBlocking().first();
        } catch (LowStockException e) {
            refused = e;
        }
        assertTrue(refused instanceof LowStockException);
        // The refusal has to come before the item reaches the cart.
        assertTrue(cart.getAllItems().isEmpty());
    }
}
