/*
 * Compares the in-memory staging cart with the stored cart that has the same client id, and emits
 * a pair of flags. The first flag says whether the cart changed and the second says whether its
 * revertable part changed. It runs as an RxTask on the executor and scheduler passed in, and it
 * completes after one comparison.
 */
package app.cart;

import common.Pair;
import app.order2.Logger3;
import app.task.RxTask;
import cart.CartRepository;
import com.ixtefen.android.ocha.domain.interactor.cart.model.Cart;
import com.ixtefen.android.ocha.domain.interactor.cart.model.StagingCart;
import executor.BackgroundExecutor;
import executor.SchedulerProvider;
import rx.Observable;
import rx.functions.Func1;

public class CartChangeChecker extends RxTask<Pair<Boolean, Boolean>> {

    private final StagingCart cart;
    private final CartRepository cartRepository;

    protected CartChangeChecker(BackgroundExecutor executor, SchedulerProvider schedulerProvider, StagingCart cart, CartRepository cartRepository) {
        super(executor, schedulerProvider);
        this.cart = cart;
        this.cartRepository = cartRepository;
    }

    @Override
    protected Observable<Pair<Boolean, Boolean>> createTask() {
        // take(1) keeps only the first cart the repository emits, so the map below runs once and
        // the task then completes.
        return cartRepository.getCart(cart.clientId)
            .take(1)
            .map(new Func1<Cart, Pair<Boolean, Boolean>>() {
                @Override
                public Pair<Boolean, Boolean> call(Cart savedCart) {
                    // With no stored cart, the flags come from the staging cart's own markers. The
                    // first flag is true if any of the three markers is set, and the second flag
                    // copies only the revertable marker.
                    if (savedCart == null) {
                        boolean cartUpdated = cart.hasRevertableChanges()
                            || cart.hasStagingChanges()
                            || cart.hasDetailChanges();

                        return new Pair<>(cartUpdated, cart.hasRevertableChanges());
                    }

                    // Any nonzero compareTo result counts as a change. For example, equal
                    // signatures give 0, and 0 turns into false. The ints are logged first and
                    // then turned into the booleans of the pair.
                    int priceUpdated = cart.getSignature().compareTo(savedCart.getSignature()) != 0 ? 1 : 0;
                    int revertableUpdated = cart.revertableSignature.compareTo(savedCart.revertableSignature) != 0 ? 1 : 0;

                    Logger3.info("Cart is changed? [%d], revertable[%d]", priceUpdated, revertableUpdated);
                    return new Pair<>(priceUpdated != 0, revertableUpdated != 0);
                }
            });

    }
}
