/*
 * Applies one cart-level discount to the staging cart through CartDiscountUtil, then marks the
 * cart dirty. The discount starts null, so setDiscount supplies it before the task runs, and the
 * stream ends after its first cart.
 */
package app.cart;

import cartutil.CartDiscountUtil;
import com.ixtefen.android.ocha.domain.interactor.cart.model.StagingCart;
import app.discount.model.Discount;
import app.event.EventBus;
import executor.BackgroundExecutor;
import executor.SchedulerProvider;
import rx.Observable;
import tax.CartStore;

public class DiscountCartAction extends StagingCartTask {
    private Discount discount;


    public DiscountCartAction(EventBus eventBus, StagingCart stagingCart, CartStore cartStore, BackgroundExecutor backgroundExecutor, SchedulerProvider schedulerProvider) {
        super(eventBus, stagingCart, cartStore, backgroundExecutor, schedulerProvider);

    }

    @Override
    protected Observable<StagingCart> createTask() {
        return super.createTask().take(1);
    }


    @Override
    protected void applyToStagingCart(StagingCart stagingCart) {
        CartDiscountUtil.applyDiscount(
                stagingCart,
                discount
        );

        // The cart is marked dirty after every call, whatever the helper changed.
        stagingCart.dirty = true;

    }

    public void setDiscount(Discount discount) {
        this.discount = discount;
    }
}
