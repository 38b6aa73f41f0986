/*
 * Builds ingredient and ingredient-stock list requests and hands them to the injected
 * InventoryService, returning each service Observable wrapped by NetworkUtil.applyAuthRetry.
 */
package app.inventory;

import com.ixtefen.android.ocha.framework.service.inventory.InventoryService;
import app.core.NetworkUtil;
import rx.Observable;
import w6.IngredientListRequest;
import w6.IngredientResponse;
import w6.IngredientStockRequest;
import w6.IngredientStockResponse;

public class InventoryApi {

    private InventoryService inventoryService;

    public InventoryApi(InventoryService inventoryService) {
        this.inventoryService = inventoryService;
    }

    public Observable<IngredientStockResponse> fetchIngredientStocks(long syncVersion) {
        IngredientStockRequest request = new IngredientStockRequest();
        // The argument goes into the request's branchId field; InventoryRepository passes its
        // stored INGREDIENT_STOCK sync version here.
        request.branchId = syncVersion;
        return NetworkUtil.applyAuthRetry(inventoryService.getIngredientStocks(request));
    }

    public Observable<IngredientResponse> fetchIngredients(long syncVersion) {
        IngredientListRequest request = new IngredientListRequest();
        // Same pattern as the stock request; InventoryRepository calls it with the INGREDIENT sync
        // version.
        request.branchId = syncVersion;
        return NetworkUtil.applyAuthRetry(inventoryService.getIngredients(request));
    }
}
