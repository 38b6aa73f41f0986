/*
 * Builds the discounts offered for a cart line as a one-shot task. Call setCategoryId before the
 * task runs, because createTask reads categoryId only when the map step executes. The task takes
 * the store's first list, keeps enabled percentage-type entries, and marks those linked to the
 * category as selected.
 */
package discount;

import com.ixtefen.android.ocha.domain.interactor.cart.model.CartItem;
import com.ixtefen.android.ocha.domain.interactor.enumdata.DiscountType;

import app.discount.model.Discount;
import app.repository5.ItemListSource;
import app.task.RxTask;
import executor.BackgroundExecutor;
import executor.SchedulerProvider;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * The item discounts (the shop's enabled percentage discounts) that the item screen offers for a
 * cart line; those tied to the line's category come switched on.
 */
public class LoadCartDiscountTask extends RxTask<List<Discount>> {
    private final ItemListSource discountStore;
    private CartItem cart;
    private String categoryId;

    public LoadCartDiscountTask(ItemListSource discountStore, BackgroundExecutor executor,
                                SchedulerProvider schedulerProvider) {
        super(executor, schedulerProvider);
        this.discountStore = discountStore;
    }

    public void setCart(CartItem cart) {
        this.cart = cart;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    @Override
    public Observable<List<Discount>> createTask() {
        // take(1) completes after the store's first emission, so later store updates do not emit
        // again.
        return discountStore.getItems().take(1).map(new Func1<List<Discount>, List<Discount>>() {
            @Override
            public List<Discount> call(List<Discount> discounts) {
                List<Discount> offered = new ArrayList<>();
                // A null list from the store yields an empty result rather than an error.
                if (discounts == null) {
                    return offered;
                }
                for (Discount discount : discounts) {
                    if (discount.enabled && discount.type == DiscountType.DISCOUNT_PERCENTAGE.id) {
                        // The selected flag is set on a new Discount built from the entry, not on
                        // the store's entry itself.
                        Discount copy = new Discount(discount);
                        // For example, categoryId "c1" with categoryIds ["c1","c2"] gives true; a
                        // null categoryId or null categoryIds gives false.
                        copy.selected = categoryId != null && discount.categoryIds != null
                                && discount.categoryIds.contains(categoryId);
                        offered.add(copy);
                    }
                }
                return offered;
            }
        });
    }
}
