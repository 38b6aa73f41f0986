/*
 * Checks how the menu grid is built. The first test fills a GridState by hand and asks
 * GridLayoutBuilder for one page, expecting disabled cells dropped, a low-stock item flagged and a
 * discount already in the cart shown disabled. The other two run LoadStagingMenuTask against
 * reflective stub stores that each answer one stream, then read the loaded state back through the
 * builder. They check which page an index reaches, how pages are padded and that disabled items
 * are taken off the grid.
 */
package app.cart3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.cart.source.CartListSource;
import app.datasource.TaxDataSource;
import app.delivery.order.DeliveryOrderRepository;
import app.event.EventBus;
import app.repository4.ItemRepository;
import app.repository5.ItemListSource;
import executor.BackgroundExecutor;
import executor.SchedulerProvider;
import java.lang.reflect.Proxy;
import rx.Observable;
import rx.schedulers.Schedulers;

import app.discount.model.Discount;
import app.grid.model.GridCell;
import app.grid.model.GridState;
import app.grid.model.PageGroup;
import app.grid.model.PageItem;
import app.ingredient.model.IngredientStock;
import app.ingredient.model.ItemIngredient;
import app.item.model.Item;
import com.ixtefen.android.ocha.domain.interactor.enumdata.GridLayoutObjectType;

/** The menu as it loads, and the cells of a menu page. */
@RunWith(RobolectricTestRunner.class)
public class MenuGridTest {

    /**
     * The cell's type is stored as the enum's id, which decides whether the builder treats it as
     * an item or a discount.
     */
    private static PageItem cell(String id, int sequence, GridLayoutObjectType type) {
        PageItem pageItem = new PageItem(id, sequence);
        pageItem.itemType = type.id;
        return pageItem;
    }

    /**
     * The client id and name both equal the id, so the discount is found in itemsById under the
     * cell's id; its value of 10 is never checked.
     */
    private static Discount discount(String id) {
        Discount discount = new Discount();
        discount.clientId = id;
        discount.name = id;
        discount.value = BigDecimal.TEN;
        return discount;
    }

    @Test
    public void aPageShowsItsEnabledCellsFlagsLowStockAndDisablesDiscountsAlreadyTaken() {
        Item tea = new Item();
        tea.clientId = "tea";
        tea.name = "Tea";
        ItemIngredient leaves = new ItemIngredient(BigDecimal.ONE);
        leaves.ingredientCid = "leaves";
        tea.ingredients = Collections.singletonList(leaves);
        // 2 leaves are left against a low threshold of 5, so the tea, needing one unit, is
        // expected to come back flagged for restock.
        IngredientStock stock = new IngredientStock();
        stock.ingredientCid = "leaves";
        stock.stockRemain = new BigDecimal("2");
        stock.thresholdLow = new BigDecimal("5");

        PageGroup page = new PageGroup();
        page.displayIndex = 1;
        page.isActive = true;
        // This cell has sequence 4 but is disabled; the assertions expect it absent, leaving three
        // cells out of four.
        PageItem hidden = cell("off", 4, GridLayoutObjectType.GRID_DISCOUNT);
        hidden.enabled = false;
        page.pageContent = new ArrayList<>(Arrays.asList(cell("tea", 1, GridLayoutObjectType.GRID_ITEM),
            cell("taken", 2, GridLayoutObjectType.GRID_DISCOUNT), cell("free", 3, GridLayoutObjectType.GRID_DISCOUNT), hidden));
        GridState menu = new GridState();
        menu.pageGroups = Collections.singletonList(page);
        menu.items = Collections.singletonList(tea);
        menu.tiles = Collections.singletonList(stock);
        for (String id : Arrays.asList("taken", "free", "off")) {
            menu.itemsById.put(id, discount(id));
        }
        // Marking "taken" as already added keeps its cell in place but disabled, while "free"
        // stays enabled.
        menu.addedKeys = new HashSet<>(Collections.singletonList("taken"));

        List<GridCell> cells = GridLayoutBuilder.buildGridItemsForPage(menu, 1);

        assertEquals(3, cells.size());
        assertSame(tea, cells.get(0).item);
        assertTrue(cells.get(0).needsRestock);
        assertEquals(2, cells.get(1).position);
        assertFalse(cells.get(1).enabled);
        assertTrue(cells.get(2).enabled);
        assertEquals("free", cells.get(2).id);
    }

    /** A store that answers the named call with value and every other stream call with nothing. */
    private static <T> T store(Class<T> type, final String method, final Object value) {
        // The proxy matches on the method name alone, so overloads share an answer. Any other call
        // returning an Observable completes empty, and the rest get null, which cannot unbox to a
        // primitive return type. An empty name, as given for the event bus, makes every stream
        // call empty.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type},
            (proxy, called, args) -> called.getName().equals(method) ? Observable.just(value)
                : called.getReturnType() == Observable.class ? Observable.empty() : null));
    }

    @Test
    public void theSecondActivePageIsPageOneAndShowsItsOwnCells() {
        Item tea = new Item();
        tea.clientId = "tea";
        Item cake = new Item();
        cake.clientId = "cake";
        PageGroup drinks = new PageGroup();
        drinks.isActive = true;
        drinks.setSequence(0);
        drinks.displayIndex = 0;
        drinks.pageContent = new ArrayList<>(Collections.singletonList(cell("tea", 1, GridLayoutObjectType.GRID_ITEM)));
        PageGroup cakes = new PageGroup();
        cakes.isActive = true;
        cakes.setSequence(3);
        cakes.displayIndex = 3;
        cakes.pageContent = new ArrayList<>(Collections.singletonList(cell("cake", 1, GridLayoutObjectType.GRID_ITEM)));
        BackgroundExecutor here = Runnable::run;
        SchedulerProvider now = Schedulers::immediate;
        // Each stub answers one stream: the two pages from the tax data source and the two items
        // from the order repository, with empty lists for stock, favourites and carts.
        LoadStagingMenuTask task = new LoadStagingMenuTask(new GridState(), store(EventBus.class, "", null),
            store(TaxDataSource.class, "fetchPendingItems", Arrays.asList(drinks, cakes)),
            store(DeliveryOrderRepository.class, "getAllOrders", Arrays.asList(tea, cake)),
            store(ItemRepository.class, "getPendingItems", Collections.emptyList()),
            store(ItemListSource.class, "getFavoriteItems", Collections.emptyList()),
            store(CartListSource.class, "loadCartsFromServer", Collections.emptyList()), here, now);

        // toBlocking().first() waits for the first emitted state; an empty stream would throw
        // NoSuchElementException instead.
        GridState menu = task.createTask().toBlocking().first();

        // Page 1 is asked for although cakes was given display index 3; the assertion expects the
        // cakes there, as the second active page.
        List<GridCell> cells = GridLayoutBuilder.buildGridItemsForPage(menu, 1);
        assertEquals(1, cells.size());
        assertSame(cake, cells.get(0).item);
    }

    @Test
    public void loadingTheMenuPadsItsPagesAndTakesRemovedItemsOffThem() {
        Item tea = new Item();
        tea.clientId = "tea";
        Item gone = new Item();
        gone.clientId = "gone";
        // The disabled item still sits on the page, so loading has to find its cell and switch it
        // off.
        gone.enabled = false;
        PageGroup page = new PageGroup();
        page.isActive = true;
        page.setSequence(3);
        page.displayIndex = 0;
        page.pageContent = new ArrayList<>(Arrays.asList(cell("tea", 1, GridLayoutObjectType.GRID_ITEM),
            cell("gone", 2, GridLayoutObjectType.GRID_ITEM)));
        BackgroundExecutor here = Runnable::run;
        SchedulerProvider now = Schedulers::immediate;
        LoadStagingMenuTask task = new LoadStagingMenuTask(new GridState(), store(EventBus.class, "", null),
            store(TaxDataSource.class, "fetchPendingItems", Collections.singletonList(page)),
            store(DeliveryOrderRepository.class, "getAllOrders", Arrays.asList(tea, gone)),
            store(ItemRepository.class, "getPendingItems", Collections.emptyList()),
            store(ItemListSource.class, "getFavoriteItems", Collections.emptyList()),
            store(CartListSource.class, "loadCartsFromServer", Collections.emptyList()), here, now);

        GridState menu = task.createTask().toBlocking().first();

        // The 24 free sequences fill in after the active page, from display index 1.
        assertEquals(25, menu.pageGroups.size());
        assertEquals(Integer.valueOf(24), menu.pageGroups.get(24).displayIndex);
        // The check is on the same PageGroup object handed to the stub, so loading changes its
        // cells in place, and the gone cell is disabled rather than removed.
        assertFalse(page.pageContent.get(1).enabled);
        // Across all pages only the tea comes back: the disabled cell is skipped and the 24 padded
        // pages add no cells.
        List<GridCell> cells = GridLayoutBuilder.buildGridItems(menu);
        assertEquals(1, cells.size());
        assertSame(tea, cells.get(0).item);
    }
}
