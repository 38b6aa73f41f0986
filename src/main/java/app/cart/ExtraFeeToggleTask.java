/*
 * Toggles one extra fee in the staging cart's staging fee list. If entries with the same id exist
 * they are removed; otherwise a disabled copy of the fee is added. Either way the cart is marked
 * dirty, then saved and posted once through StagingCartTask.
 */
package app.cart;

import app.event.EventBus;
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartExtraFee;
import com.ixtefen.android.ocha.domain.interactor.cart.model.StagingCart;
import executor.SchedulerProvider;
import java.util.ArrayList;
import java.util.Iterator;
import rx.Observable;
import tax.CartStore;

public class ExtraFeeToggleTask extends StagingCartTask {
    private CartExtraFee extraFee;


    @Override
    protected void applyToStagingCart(StagingCart cart) {
        // Does nothing unless both the cart and a fee set through setExtraFee are present.
        if(cart != null && extraFee != null) {

            boolean foundExtraFee = false;
            if(cart.stagingExtraFees == null ) {
                cart.stagingExtraFees = new ArrayList<>();
            }
            Iterator<CartExtraFee> iterator = cart.stagingExtraFees.iterator();
            while (iterator.hasNext()) {
                // Every entry with a matching id is removed, not only the first. equals is called
                // on the stored entry's id, so a null id there throws.
                if(iterator.next().extraFeeId.equals(extraFee.extraFeeId)) {
                    iterator.remove();
                    foundExtraFee = true;
                    cart.dirty = true;
                }
            }
            if(foundExtraFee){
                return;
            }

            // A copy is added, so the fee object the caller passed in is not changed when enabled
            // is set to false.
            CartExtraFee disabledExtraFee = new CartExtraFee(extraFee);
            disabledExtraFee.enabled = false;
            cart.stagingExtraFees.add(disabledExtraFee);
            cart.dirty = true;
        }
    }

    public ExtraFeeToggleTask(EventBus taskConfig, StagingCart cart, CartStore stagingCartSaver, executor.BackgroundExecutor taskExecutor, SchedulerProvider schedulerProvider) {
        super(taskConfig, cart, stagingCartSaver, taskExecutor, schedulerProvider);
    }

    @Override
    protected Observable<StagingCart> createTask() {
        return super.createTask()
            .take(1);
    }

    public void setExtraFee(CartExtraFee extraFee) {
        this.extraFee = extraFee;
    }

}
