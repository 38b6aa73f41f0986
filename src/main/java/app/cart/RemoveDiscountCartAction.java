/*
 * Removes one cart discount from the staging cart through CartDiscountUtil, then marks the cart
 * dirty. The discount is given through setDiscountUsage, and the stream ends after its first cart.
 */
package app.cart;

import cartutil.CartDiscountUtil;
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartDiscount;
import com.ixtefen.android.ocha.domain.interactor.cart.model.StagingCart;
import app.event.EventBus;
import executor.BackgroundExecutor;
import executor.SchedulerProvider;
import rx.Observable;
import tax.CartStore;

public class RemoveDiscountCartAction extends StagingCartTask {

    private CartDiscount cartDiscount;

    public RemoveDiscountCartAction(EventBus eventBus, StagingCart stagingCart, CartStore cartStore, BackgroundExecutor backgroundExecutor, SchedulerProvider schedulerProvider) {
        super(eventBus, stagingCart, cartStore, backgroundExecutor, schedulerProvider);
    }

    @Override
    protected Observable<StagingCart> createTask() {
        return super.createTask().take(1);
    }

    @Override
    protected void applyToStagingCart(StagingCart stagingCart) {
        // With no discount set, the helper is not called, but the cart is still marked dirty.
        if (cartDiscount != null) {
            CartDiscountUtil.removeDiscount(
                    stagingCart,
                    cartDiscount
            );
        }
        stagingCart.dirty = true;


    }


    /**
     * Takes the CartDiscount to remove; the field starts null.
     */
    public void setDiscountUsage(CartDiscount cartDiscount) {
        this.cartDiscount = cartDiscount;
    }
}
