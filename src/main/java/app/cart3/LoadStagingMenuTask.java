/*
 * Keeps the shared GridState in step with five data sources and republishes the grid after each
 * change. createTask combines the page groups from loadActiveGridPages with four other streams. On
 * every emission it stores stocks and pages, merges items, and replaces the discount and extra-fee
 * maps. It then disables page items that point at enabled items or at discounts and fees that
 * vanished, and posts a menu snapshot and the selected page's cells. All work changes menuData in
 * place, so each emission builds on what the previous one left.
 */
package app.cart3;

import app.cart.source.CartListSource;
import app.datasource.TaxDataSource;
import app.delivery.order.DeliveryOrderRepository;
import app.discount.model.Discount;
import app.event.EventBus;
import app.grid.model.GridCell;
import app.grid.model.GridSnapshot;
import app.grid.model.GridState;
import app.grid.model.PageGroup;
import app.grid.model.PageItem;
import app.ingredient.model.IngredientStock;
import app.item.model.Item;
import util.CollectionUtils;
import util.Logger;
import app.repository4.ItemRepository;
import app.repository5.ItemListSource;
import app.result.ReceiptValue;
import app.result.SlotListValue;
import com.ixtefen.android.ocha.domain.interactor.enumdata.GridLayoutObjectType;
import executor.BackgroundExecutor;
import executor.SchedulerProvider;
import extrafee.model.ModifierAttribute;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import rx.Observable;
import rx.functions.Func1;
import rx.functions.Func5;

public class LoadStagingMenuTask extends BaseMenuTask<GridState> {
  private TaxDataSource taxDataSource;
  private DeliveryOrderRepository deliveryOrderRepository;
  private ItemListSource itemListSource;
  private final ItemRepository itemRepository;
  private CartListSource cartListSource;

  public LoadStagingMenuTask(GridState menuData, EventBus eventBus,
      TaxDataSource taxDataSource,
      DeliveryOrderRepository deliveryOrderRepository,
      ItemRepository itemRepository,
      ItemListSource itemListSource,
      CartListSource cartListSource,
      BackgroundExecutor executor,
      SchedulerProvider schedulerProvider) {
    super(menuData, eventBus, executor, schedulerProvider);
    this.taxDataSource = taxDataSource;
    this.deliveryOrderRepository = deliveryOrderRepository;
    this.itemListSource = itemListSource;
    this.itemRepository = itemRepository;
    this.cartListSource = cartListSource;
  }

  /**
   * Posts the selected page's cells, built from the current state, through the task config.
   */
  private void notifyGridItems() {
    List<GridCell> gridItems =
        GridLayoutBuilder.buildGridItems(menuData);
    getTaskConfig().post(new SlotListValue(gridItems));
  }

  /**
   * Replaces the discount map wholesale, keyed by clientId; itemsById must really be a
   * LinkedHashMap or the cast fails, and a null or empty list leaves the map empty.
   */
  private void updateDiscounts(List<Discount> discounts) {
    menuData.itemsById.clear();
    if (discounts != null && !discounts.isEmpty()) {
      for (Discount discount : discounts) {
        ((LinkedHashMap<String, Discount>) menuData.itemsById).put(
            discount.clientId, discount);
      }
    }
  }

  /**
   * Works like updateDiscounts, but for the extra fees held in itemCache.
   */
  private void updateExtraFees(List<ModifierAttribute> extraFees) {
    menuData.itemCache.clear();
    if (extraFees != null && !extraFees.isEmpty()) {
      for (ModifierAttribute modifierAttribute : extraFees) {
        ((LinkedHashMap<String, ModifierAttribute>) menuData.itemCache).put(
            modifierAttribute.clientId, modifierAttribute);
      }
    }
  }

  /**
   * With existing items, it merges by clientId, with incoming entries overriding old ones, then
   * keeps only those whose enabled flag is false. Example: old {A} and new {A', B enabled} leave
   * just A', and only if A' is not enabled. With no existing items, the incoming list is stored as
   * is, unfiltered and possibly null.
   */
  private void mergeProducts(List<Item> products) {
    if (menuData.items != null && !menuData.items.isEmpty()) {
      Map<String, Item> productsMap = new HashMap<String, Item>();
      for (Item product : menuData.items) {
        productsMap.put(product.clientId, product);
      }

      if (products != null) {
        for (Item product : products) {
          productsMap.put(product.clientId, product);
        }
      }

      menuData.items = new ArrayList<Item>(
          CollectionUtils.filter(productsMap.values(), new CollectionUtils.Predicate<Item>() {
        @Override
        public boolean test(Item item) {
          return !item.enabled;
        }
      }));
    } else {
      menuData.items = products;
    }
  }

  /**
   * Posts the header snapshot, which is null when the state has no page groups.
   */
  private void notifyMenuData() {
    GridSnapshot menuSnapshot =
        GridLayoutBuilder.buildMenuData(menuData);
    getTaskConfig().post(new ReceiptValue(menuSnapshot));
  }

  @Override
  protected Observable<GridState> createTask() {
    Observable<List<PageGroup>> activePageGroups = loadActiveGridPages();

    // combineLatest waits for one value from each source, then runs the combiner again whenever
    // any of them emits; the second to fifth sources fill items, discounts, extra fees and stocks,
    // in that order.
    return Observable.combineLatest(activePageGroups,
        deliveryOrderRepository.getAllOrders(),
        itemListSource.getFavoriteItems(),
        cartListSource.loadCartsFromServer(),
        itemRepository.getPendingItems(),
        new Func5<List<PageGroup>, List<Item>, List<Discount>, List<ModifierAttribute>, List<IngredientStock>, GridState>() {
          @Override
          public GridState call(List<PageGroup> pageGroups,
              List<Item> items,
              List<Discount> discounts,
              List<ModifierAttribute> extraFees, List<IngredientStock> stocks) {
            Logger.log("[task] LoadStagingMenuDataTask: new data arrived");

            menuData.tiles = stocks;
            menuData.pageGroups = pageGroups;
            mergeProducts(items);

            // Removed discounts must be collected before updateDiscounts clears the map, since the
            // previous set is read from itemsById; a null or empty incoming list marks every held
            // discount as removed.
            List<Discount> removedDiscounts = new ArrayList<Discount>();
            if (discounts != null && !discounts.isEmpty()) {
              Map<String, Discount> discountMap =
                  new HashMap<String, Discount>();
              for (Discount discount : discounts) {
                discountMap.put(discount.clientId, discount);
              }

              Iterator<Discount> iterator = menuData.itemsById.values()
                  .iterator();
              Discount discount;
              while (iterator.hasNext()) {
                discount = iterator.next();
                if (discountMap.get(discount.clientId) == null) {
                  removedDiscounts.add(discount);
                }
              }
            } else if (!menuData.itemsById.isEmpty()) {
              removedDiscounts.addAll(menuData.itemsById.values());
            }
            updateDiscounts(discounts);

            // Extra fees follow the same diff-then-replace order against itemCache.
            List<ModifierAttribute> removedExtraFees = new ArrayList<ModifierAttribute>();
            if (extraFees != null && !extraFees.isEmpty()) {
              Map<String, ModifierAttribute> extrasMap =
                  new HashMap<String, ModifierAttribute>();
              for (ModifierAttribute modifierAttribute : extraFees) {
                extrasMap.put(modifierAttribute.clientId, modifierAttribute);
              }

              Iterator<ModifierAttribute> iterator =
                  menuData.itemCache.values().iterator();
              ModifierAttribute modifierAttribute;
              while (iterator.hasNext()) {
                modifierAttribute = iterator.next();
                if (extrasMap.get(modifierAttribute.clientId) == null) {
                  removedExtraFees.add(modifierAttribute);
                }
              }
            } else if (!menuData.itemCache.isEmpty()) {
              removedExtraFees.addAll(menuData.itemCache.values());
            }
            updateExtraFees(extraFees);

            // Only enabled items from the incoming list count here; every grid-item page entry
            // that points at one of them is disabled.
            List<Item> products = null;
            if (items != null) {
              products = new ArrayList<Item>(
                  CollectionUtils.filter(items, new CollectionUtils.Predicate<Item>() {
                @Override
                public boolean test(Item item) {
                  return item.enabled;
                }
              }));
            }

            List<PageItem> existingItems;
            // Each getItemsOfPage call can also deactivate groups whose only enabled entries
            // match, outside edit mode, before those entries are disabled.
            if (products != null && !products.isEmpty()) {
              for (Item product : products) {
                existingItems =
                    GridLayoutBuilder.getItemsOfPage(menuData, product.clientId,
                        GridLayoutObjectType.GRID_ITEM.id);
                if (existingItems != null) {
                  for (PageItem pageItem : existingItems) {
                    pageItem.enabled = false;
                  }
                }
              }
            }

            // Page items of discounts and extra fees that dropped out of their sources are
            // disabled the same way, so the grid stops showing them.
            if (!removedDiscounts.isEmpty()) {
              for (Discount deletedDiscount : removedDiscounts) {
                existingItems =
                    GridLayoutBuilder.getItemsOfPage(menuData,
                        deletedDiscount.clientId,
                        GridLayoutObjectType.GRID_DISCOUNT.id);
                if (existingItems != null) {
                  for (PageItem pageItem : existingItems) {
                    pageItem.enabled = false;
                  }
                }
              }
            }

            if (!removedExtraFees.isEmpty()) {
              for (ModifierAttribute modifierAttribute : removedExtraFees) {
                existingItems =
                    GridLayoutBuilder.getItemsOfPage(menuData,
                        modifierAttribute.clientId,
                        GridLayoutObjectType.GRID_EXTRA_FEE.id);
                if (existingItems != null) {
                  for (PageItem pageItem : existingItems) {
                    pageItem.enabled = false;
                  }
                }
              }
            }

            // The snapshot is posted before the cells; both read the state just updated.
            notifyMenuData();
            notifyGridItems();

            return menuData;
          }
        });
  }

  /**
   * Keeps enabled, active groups in source order and numbers their display indexes from 0, then
   * adds an inactive placeholder page for each sequence from 0 to 24 that is not taken. Example:
   * active sequences 0 and 3 get display indexes 0 and 1, and the placeholders for 1, 2 and 4 to
   * 24 get 2 to 24.
   */
  private Observable<List<PageGroup>> loadActiveGridPages() {
    return taxDataSource.fetchPendingItems()
        .map(new Func1<List<PageGroup>, List<PageGroup>>() {
          @Override
          public List<PageGroup> call(List<PageGroup> pageGroups) {
            List<PageGroup> activePages = new ArrayList<PageGroup>();
            Set<Integer> occupiedSequence = new HashSet<Integer>();
            int displayIndex = 0;
            for (PageGroup pageGroup : pageGroups) {
              if (pageGroup.enabled && pageGroup.isActive) {
                activePages.add(pageGroup);
                occupiedSequence.add(pageGroup.sequence);
                pageGroup.displayIndex = displayIndex++;
              }
            }

            PageGroup emptyPage;
            for (int i = 0; i < 25; i++) {
              if (!occupiedSequence.contains(i)) {
                emptyPage = new PageGroup();
                emptyPage.setSequence(i);
                emptyPage.displayIndex = displayIndex++;
                emptyPage.isActive = false;
                activePages.add(emptyPage);
              }
            }

            return activePages;
          }
        });
  }
}
