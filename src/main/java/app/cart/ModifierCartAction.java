/*
 * Adds an extra fee built from a modifier attribute to the staging cart's extra fees, unless
 * getExtraFees() already lists a fee with the same id. Disabled staging fees with that id are
 * dropped first, so they do not block the add. After an add, the staging list is re-sorted and the
 * cart is marked dirty.
 */
package app.cart;

import com.ixtefen.android.ocha.domain.interactor.cart.model.CartExtraFee;
import com.ixtefen.android.ocha.domain.interactor.cart.model.StagingCart;
import app.event.EventBus;
import executor.BackgroundExecutor;
import executor.SchedulerProvider;
import extrafee.model.ModifierAttribute;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import rx.Observable;
import tax.CartStore;

public class ModifierCartAction extends StagingCartTask {

    private ModifierAttribute modifier;

    public ModifierCartAction(EventBus eventBus, StagingCart stagingCart, CartStore cartStore, BackgroundExecutor backgroundExecutor, SchedulerProvider schedulerProvider) {
        super(eventBus, stagingCart, cartStore, backgroundExecutor, schedulerProvider);
    }

    @Override
    protected Observable<StagingCart> createTask() {
        return super.createTask().take(1);
    }

    @Override
    protected void applyToStagingCart(StagingCart stagingCart) {
        // With no cart or no modifier set, nothing changes and dirty stays as it was.
        if (stagingCart == null || modifier == null) {
            return;
        }
        CartExtraFee extraFee = new CartExtraFee(modifier);
        if (stagingCart.stagingExtraFees == null) {
            stagingCart.stagingExtraFees = new ArrayList<>();
        }

        // Disabled staging fees with the same id are dropped before re-adding.
        Iterator<CartExtraFee> iterator = stagingCart.stagingExtraFees.iterator();
        while (iterator.hasNext()) {
            CartExtraFee fee = iterator.next();
            if (fee.extraFeeId.equals(extraFee.extraFeeId) && !fee.enabled) {
                iterator.remove();
                // A removal alone marks the cart dirty, even if the fee is then found and not
                // re-added.
                stagingCart.dirty = true;
            }
        }


        boolean exist = false;
        // The duplicate check runs over whatever getExtraFees() returns, not over stagingExtraFees
        // directly.
        for (CartExtraFee fee : stagingCart.getExtraFees()) {
            if (fee.extraFeeId.equals(extraFee.extraFeeId)) {
                exist = true;
                break;
            }
        }
        if (!exist) {
            stagingCart.stagingExtraFees.add(extraFee);
            // Sorts by CartExtraFee's natural ordering, which Collections.sort requires to be
            // Comparable.
            Collections.sort(stagingCart.stagingExtraFees);
            stagingCart.dirty = true;
        }


    }


    public void setModifier(ModifierAttribute modifier) {
        this.modifier = modifier;
    }

}
