/*
 * Turns a GridState into what the menu grid shows: a snapshot of page headers, and the cells of
 * one page. buildMenuData makes a header for each active page group, sorted by displayIndex.
 * buildGridItems and buildGridItemsForPage resolve each enabled page item of one page against the
 * state's items, discount map and extra-fee map. getItemsOfPage finds the page items that point at
 * one source object and, as a side effect, deactivates groups left without other enabled items, so
 * it changes the shared state as well as reading it. All methods are static and keep no state of
 * their own.
 */
package app.cart3;

import app.discount.model.Discount;
import app.grid.model.GridCell;
import app.grid.model.GridSnapshot;
import app.grid.model.GridState;
import app.grid.model.GroupHeader;
import app.grid.model.PageGroup;
import app.grid.model.PageItem;
import app.ingredient.model.IngredientStock;
import app.item.model.Item;
import stock.StockCalculator;
import app.order2.StringUtils;
import com.ixtefen.android.ocha.domain.interactor.enumdata.GridLayoutObjectType;
import com.ixtefen.android.ocha.domain.interactor.grid.model.EditMode;
import com.ixtefen.android.ocha.domain.interactor.ingredient.StockStatus;
import extrafee.model.ModifierAttribute;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GridLayoutBuilder {
  /**
   * Returns null when there is no state or no page group; otherwise count takes the selected index
   * and columns hold the active groups in displayIndex order.
   */
  public static GridSnapshot buildMenuData(GridState menuData) {
    if (menuData == null || menuData.pageGroups == null
        || menuData.pageGroups.isEmpty()) {
      return null;
    }
    GridSnapshot menuSnapshot = new GridSnapshot();
    menuSnapshot.count = menuData.selectedIndex;
    menuSnapshot.columns = new ArrayList<GroupHeader>();
    for (PageGroup pageGroup : menuData.pageGroups) {
      if (pageGroup.isActive) {
        GroupHeader header = new GroupHeader(pageGroup);
        menuSnapshot.columns.add(header);
      }
    }

    Collections.sort(menuSnapshot.columns, new Comparator<GroupHeader>() {
      @Override
      public int compare(GroupHeader o1, GroupHeader o2) {
        return o1.displayIndex - o2.displayIndex;
      }
    });

    // When no group is active, one default header at display index 0 is added, so a non-null
    // result never has an empty column list.
    if (menuSnapshot.columns.isEmpty()) {
      GroupHeader header = new GroupHeader();
      header.displayIndex = 0;
      header.iconType = 0;
      menuSnapshot.columns.add(header);
    }

    return menuSnapshot;
  }

  /**
   * Collects the enabled page items, in active groups with content, whose type and id both match;
   * a null state gives an empty list, never null. Example: a group holding only the matched item
   * never sets hasItem, so it is switched off unless the state is in edit mode.
   */
  public static List<PageItem> getItemsOfPage(GridState menuData,
      String itemCid, int itemType) {
    List<PageItem> results = new ArrayList<PageItem>();
    if (menuData != null && menuData.pageGroups != null) {
      for (PageGroup pageGroup : menuData.pageGroups) {
        if (pageGroup.isActive && pageGroup.pageContent != null) {
          boolean hasItem = false;
          for (PageItem pageItem : pageGroup.pageContent) {
            if (pageItem.enabled) {
              if (pageItem.itemType == itemType && pageItem.itemId.contentEquals(
                itemCid)) {
                results.add(pageItem);
              } else {
                hasItem = true;
              }
            }
          }

          // a group without any other enabled item is deactivated outside edit mode
          if (!hasItem && menuData.editMode != EditMode.EDIT) {
            pageGroup.isActive = false;
          }
        }
      }
    }

    return results;
  }

  /**
   * Linear search by clientId that returns the first match, or null when the collection is null or
   * holds none; findModifierAttribute and findProduct work the same way.
   */
  private static Discount findDiscount(String itemCid,
      Collection<Discount> discounts) {
    if (discounts != null) {
      for (Discount discount : discounts) {
        if (discount.clientId.equals(itemCid)) {
          return discount;
        }
      }
    }

    return null;
  }

  private static ModifierAttribute findModifierAttribute(String itemCid,
      Collection<ModifierAttribute> attributes) {
    if (attributes != null) {
      for (ModifierAttribute attribute : attributes) {
        if (attribute.clientId.equals(itemCid)) {
          return attribute;
        }
      }
    }

    return null;
  }

  /**
   * @return the grid items of the page at the given display index; excluded
   * discounts & extra fees are marked unavailable
   */
  private static List<GridCell> buildGridItemsAt(GridState menuData,
      Set<String> excludeDiscountIds, Set<String> excludeExtrafeeIds, int index) {
    // Returns null for a missing state, and also when no group has the requested display index.
    if (menuData == null || menuData.pageGroups == null) {
      return null;
    }

    // Indexes the state's ingredient stocks by ingredient id so each item's stock status can be
    // looked up; a later stock with the same id replaces an earlier one.
    Map<String, IngredientStock> stockMap =
        new HashMap<String, IngredientStock>();
    List<IngredientStock> stockList =
        menuData.tiles;
    if (stockList != null) {
      for (IngredientStock stock : stockList) {
        stockMap.put(stock.ingredientCid, stock);
      }
    }

    for (PageGroup pageGroup : menuData.pageGroups) {
      // Only the first group with this display index is built; its enabled page items become cells
      // in content order, each positioned by its sequence.
      if (pageGroup.displayIndex == index && pageGroup.pageContent != null) {
        List<GridCell> gridItems = new ArrayList<GridCell>();
        for (PageItem pageItem : pageGroup.pageContent) {
          if (pageItem.enabled) {
            // A page item whose type matches none of the three kinds, or whose source is not
            // found, still yields a cell that carries only enabled and position.
            GridCell gridItem = new GridCell();
            gridItem.enabled = true;
            gridItem.position = pageItem.sequence;
            if (pageItem.itemType == GridLayoutObjectType.GRID_ITEM.id) {
              gridItem.objectType = GridLayoutObjectType.GRID_ITEM;
              Item item =
                  findProduct(pageItem.itemId, menuData.items);
              if (item == null) {
                // find in removedItems
                item = findProduct(pageItem.itemId, menuData.removedItems);
              }
              if (item != null) {
                gridItem.id = item.name;
                gridItem.item = item;
                // The image path becomes the cell code when present, otherwise an empty string; a
                // cell whose item has no tile keeps code and color unset.
                if (item.tile != null) {
                  if (item.tile.imageData != null && !StringUtils.isEmpty(
                      item.tile.imageData.path)) {
                    gridItem.code = item.tile.imageData.path;
                  } else {
                    gridItem.code = "";
                  }

                  gridItem.color = item.tile.color;
                }

                // flagged when the ingredient stock is not enough
                gridItem.needsRestock = StockCalculator.getStockStatus(item, stockMap) != StockStatus.ENOUGH;
              }
            } else if (pageItem.itemType == GridLayoutObjectType.GRID_DISCOUNT.id) {
              gridItem.objectType = GridLayoutObjectType.GRID_DISCOUNT;
              Discount discount =
                  findDiscount(pageItem.itemId, menuData.itemsById.values());
              if (discount != null) {
                gridItem.id = discount.name;
                gridItem.amount = discount.value;
                gridItem.discount = discount;

                // Excluded discounts stay in the list as disabled cells rather than being dropped.
                if (excludeDiscountIds != null && excludeDiscountIds.contains(
                    discount.clientId)) {
                  gridItem.enabled = false;
                }
              }
            } else if (pageItem.itemType == GridLayoutObjectType.GRID_EXTRA_FEE.id) {
              gridItem.objectType = GridLayoutObjectType.GRID_EXTRA_FEE;
              // Extra fees are looked up in the itemCache values, discounts in itemsById, and
              // products first in items and then in removedItems.
              ModifierAttribute attribute =
                  findModifierAttribute(pageItem.itemId,
                      menuData.itemCache.values());
              if (attribute != null) {
                gridItem.id = attribute.name;
                gridItem.amount = attribute.value;
                gridItem.extraFee = attribute;

                if (excludeExtrafeeIds != null && excludeExtrafeeIds.contains(
                    attribute.clientId)) {
                  gridItem.enabled = false;
                }
              }
            }

            if (pageItem.enabled) {
              gridItems.add(gridItem);
            }
          }
        }
        return gridItems;
      }
    }

    return null;
  }

  private static Item findProduct(String itemCid, List<Item> products) {
    if (products != null) {
      for (Item product : products) {
        if (product.clientId.equals(itemCid)) {
          return product;
        }
      }
    }

    return null;
  }

  /**
   * build grid items for the selected page
   */
  public static List<GridCell> buildGridItems(GridState menuData) {
    // The state's addedKeys set serves as the discount exclusion set and removedKeys as the
    // extra-fee exclusion set; menuData must not be null, because its fields are read before the
    // null check inside.
    return buildGridItemsAt(menuData, menuData.addedKeys, menuData.removedKeys,
        menuData.selectedIndex);
  }

  /**
   * Works like buildGridItems but for any display index: pageIndex 2 builds the group whose
   * displayIndex is 2, or returns null if no group has it.
   */
  public static List<GridCell> buildGridItemsForPage(GridState menuData, int pageIndex) {
    return buildGridItemsAt(menuData, menuData.addedKeys, menuData.removedKeys,
        pageIndex);
  }
}
