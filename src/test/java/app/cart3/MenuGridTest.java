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

import app.discount.model.Discount;
import app.grid.model.GridCell;
import app.grid.model.GridState;
import app.grid.model.PageGroup;
import app.grid.model.PageItem;
import app.ingredient.model.IngredientStock;
import app.ingredient.model.ItemIngredient;
import app.item.model.Item;
import com.ixtefen.android.ocha.domain.interactor.enumdata.GridLayoutObjectType;

/** The cells of a menu page. */
public class MenuGridTest {

    private static PageItem cell(String id, int sequence, GridLayoutObjectType type) {
        PageItem pageItem = new PageItem(id, sequence);
        pageItem.itemType = type.id;
        return pageItem;
    }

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
        IngredientStock stock = new IngredientStock();
        stock.ingredientCid = "leaves";
        stock.stockRemain = new BigDecimal("2");
        stock.thresholdLow = new BigDecimal("5");

        PageGroup page = new PageGroup();
        page.displayIndex = 1;
        page.isActive = true;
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
}
