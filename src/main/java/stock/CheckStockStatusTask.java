/*
 * Works out one item's stock status. setItem picks the item, then createTask reads the current
 * ingredient stocks once, keys them by ingredientCid and hands both to StockCalculator.
 */
package stock;

import app.ingredient.model.IngredientStock;
import app.item.model.Item;
import app.repository4.ItemRepository;
import app.task.RxTask;
import com.ixtefen.android.ocha.domain.interactor.ingredient.StockStatus;
import executor.BackgroundExecutor;
import executor.SchedulerProvider;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

/**
 * The stock status of the item set last, from the ingredient stocks as the store has them now.
 */
public class CheckStockStatusTask extends RxTask<StockStatus> {
    private final ItemRepository stockStore;
    /**
     * With no item set, StockCalculator returns ENOUGH.
     */
    private Item item;

    public CheckStockStatusTask(ItemRepository stockStore, BackgroundExecutor backgroundExecutor,
                                SchedulerProvider schedulerProvider) {
        super(backgroundExecutor, schedulerProvider);
        this.stockStore = stockStore;
    }

    public void setItem(Item item) {
        this.item = item;
    }

    @Override
    public Observable<StockStatus> createTask() {
        // The item is captured now, so a later setItem does not change what this observable
        // checks.
        final Item checked = item;
        // take(1) uses only the first stock list emitted, so the observable completes after one
        // status.
        return stockStore.getPendingItems().take(1).map(new Func1<List<IngredientStock>, StockStatus>() {
            @Override
            public StockStatus call(List<IngredientStock> stocks) {
                Map<String, IngredientStock> stockMap = new HashMap<>();
                // A null list leaves the map empty, so every ingredient counts as ENOUGH.
                if (stocks != null) {
                    for (IngredientStock stock : stocks) {
                        // If two stocks share an ingredientCid, the later one in the list wins.
                        stockMap.put(stock.ingredientCid, stock);
                    }
                }
                return StockCalculator.getStockStatus(checked, stockMap);
            }
        });
    }
}
