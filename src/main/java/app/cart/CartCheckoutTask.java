/*
 * Turns the shared staging cart into a Cart record and submits it. It emits a CartPair that holds
 * the validated cart list, the new cart and the previous cart. createTask picks one of three
 * paths. With no client id it builds a new cart. With a client id and staging items in memory it
 * builds from those items. Otherwise it restores the stored cart into staging, saves it, and then
 * builds. Each submission saves the staging cart through cartPoster, runs cartValidator on the new
 * cart, and posts a copy of the staging cart on the event bus whether the submission succeeds or
 * fails.
 */
package app.cart;

import app.event.EventBus;
import app.grid.model.GridState;
import app.member.model.CartMember;
import app.order2.StringUtils;
import app.order2.TimeUtils;
import app.result.CartValue;
import table.TableInfo;
import app.task.ConfiguredTask;
import cart.CartRepository;
import com.ixtefen.android.ocha.domain.interactor.cart.model.Cart;
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartDiscount;
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartExtraFee;
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartItem;
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartPair;
import com.ixtefen.android.ocha.domain.interactor.cart.model.StagingCart;
import com.ixtefen.android.ocha.domain.interactor.enumdata.DeliveryProvider;
import com.ixtefen.android.ocha.domain.interactor.enumdata.DineType;
import executor.BackgroundExecutor;
import executor.SchedulerProvider;
import java.math.BigDecimal;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import tax.CartStore;
import tax.Surcharge;

public class CartCheckoutTask extends ConfiguredTask<CartPair> {

    /**
     * Its createTask emits the list of carts that CartListMapper wraps into the CartPair.
     * submitCart sets its input first.
     */
    final CartLoadUsecase cartValidator;
    private final CartRepository cartRepository;
    private final StagingCart stagingCart;
    /**
     * Saves the staging cart. It is given the cart through setStagingCart before each createTask
     * call.
     */
    private final CartStore cartPoster;
    /**
     * Used only when a stored cart is restored into staging.
     */
    private final GridState cartSyncer;

    /**
     * The builder-set fields below are cleared by reset(). buildCart reads them only when clientId
     * is empty, except stagingTable, which createTask reads.
     */
    private int tableNumber;
    private DineType dineType;
    private int provider;
    private int customerCount;
    private String note;
    private String name;
    private TableInfo stagingTable;
    private CartMember stagingMember;
    private int queueNumber;
    private String clientId;

    public CartCheckoutTask(EventBus taskConfig, BackgroundExecutor executor,
                            SchedulerProvider schedulerProvider,
                            StagingCart stagingCart, CartLoadUsecase cartValidator,
                            CartRepository cartRepository, CartStore cartPoster,
                            GridState cartSyncer) {
        super(taskConfig, executor, schedulerProvider);
        this.stagingCart = stagingCart;
        this.cartValidator = cartValidator;
        this.cartRepository =  cartRepository;
        this.cartPoster = cartPoster;
        this.cartSyncer = cartSyncer;
    }


    /**
     * Ignores the StagingCart that cartPoster emits. It runs the validator and pairs the resulting
     * list with the built cart and the previous cart, which is null on the new-cart path.
     */
    class CartSubmitMapper implements Func1<StagingCart, Observable<CartPair>> {

        final CartCheckoutTask outer;
        final Cart cart;
        final Cart previousCart;
        CartSubmitMapper(CartCheckoutTask outer, Cart cart, Cart previousCart) {
            this.outer = outer;
            this.cart = cart;
            this.previousCart = previousCart;
        }

        @Override
        public Observable<CartPair> call(StagingCart cart) {
            return outer.cartValidator
                    .createTask()
                    .map(new CartListMapper(this));
        }

        class CartListMapper implements Func1<List<Cart>, CartPair> {

            final CartSubmitMapper submitMapper;
            CartListMapper(CartSubmitMapper submitMapper) {
                this.submitMapper = submitMapper;
            }

            @Override
            public CartPair call(List<Cart> carts) {
                return new CartPair(carts, submitMapper.cart, submitMapper.previousCart);
            }
        }
    }

    /**
     * Callers build the cart before calling this, because the staging cart is cleared here before
     * it is saved.
     */
    private Observable<CartPair> submitCart(Cart cart, final Cart previousCart) {
        stagingCart.clear();
        cart.setStatus(1);

        // The validator must be given the new cart before CartSubmitMapper calls its createTask,
        // so this assignment comes before the chain is built.
        cartValidator.setCarts(Collections.singletonList(cart));

        cartPoster.setStagingCart(stagingCart);
        return cartPoster.createTask()
            .take(1)
            .flatMap(new CartSubmitMapper(this, cart, previousCart))
            .doOnError(new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    getTaskConfig().post(new CartValue(new StagingCart(stagingCart)));
                }
            })
            .doOnNext(new Action1<CartPair>() {
                @Override
                public void call(CartPair pair) {
                    getTaskConfig().post(new CartValue(new StagingCart(stagingCart)));
                }
            });
    }

    /**
     * Builds a Cart from the staging cart. It appends the staging items, merges the staging extra
     * fees into the cart's fees, keeps the amounts of surcharges already applied, numbers the
     * items, and fills the header fields from the task or from staging.
     */
    private Cart buildCart(final StagingCart savedCart) {
        Cart newCart = new Cart(savedCart);
        if (savedCart.stagingItems != null && !savedCart.stagingItems.isEmpty()) {
            newCart.items.addAll(savedCart.stagingItems);
        }
        // merge extra fee
        Map<String, BigDecimal> appliedExtraFeeMap = new HashMap<>();
        if (savedCart.extraFeeAppliedList != null && !savedCart.extraFeeAppliedList.isEmpty()) {
            for (Surcharge surcharge : savedCart.extraFeeAppliedList) {
                appliedExtraFeeMap.put(surcharge.getExtraFee().extraFeeId, surcharge.getAmount());
            }
        }

        // A staging fee replaces any cart fee with the same id and inherits that fee's clientId.
        // Other staging fees are appended. Example: the cart has fee A with clientId c1, and
        // staging has A2 (same id as A) and B. The result holds A2 with clientId c1, then B.
        if (savedCart.stagingExtraFees != null && !savedCart.stagingExtraFees.isEmpty()) {
            Map<String, CartExtraFee> cartExtraFeeMap = new HashMap<>();
            for (CartExtraFee cartExtraFee : newCart.extraFees) {
                cartExtraFeeMap.put(cartExtraFee.extraFeeId, cartExtraFee);
            }
            for (CartExtraFee cartExtraFee : savedCart.stagingExtraFees) {
                if (cartExtraFeeMap.get(cartExtraFee.extraFeeId) != null) {
                    String clientId = cartExtraFeeMap.get(cartExtraFee.extraFeeId).clientId;
                    newCart.extraFees.remove(cartExtraFeeMap.get(cartExtraFee.extraFeeId));
                    cartExtraFee.clientId = clientId;
                }
                newCart.extraFees.add(cartExtraFee);
            }
        }

        // keep the values of already applied extra fees
        for (CartExtraFee cartExtraFee : newCart.extraFees) {
            if (appliedExtraFeeMap.get(cartExtraFee.extraFeeId) != null) {
                cartExtraFee.value = appliedExtraFeeMap.get(cartExtraFee.extraFeeId);
            }
        }


        // Items are numbered 1, 2, 3 in list order. Items, discounts and fees all get the cart's
        // clientId, and all of this happens only when items is non-null.
        if(newCart.items != null) {
            int sequenceNo = 1;
            for(CartItem item : newCart.items) {
                item.cartCid =  newCart.clientId;
                item.sequence = sequenceNo;
                sequenceNo++;
            }
            for(CartDiscount discount : newCart.discounts) {
                discount.cartCid = newCart.clientId;
            }

            for (CartExtraFee extraFee : newCart.extraFees) {
                extraFee.cartCid = newCart.clientId;
            }
        }

        newCart.totalPrice = savedCart.totalDisplay;
        // A new cart takes its header from the builder fields. A null dineType leaves the copied
        // dine type in place, and a null stagingMember falls back to the staging cart's member.
        if (StringUtils.isEmpty(clientId)) {
            if (dineType != null) {
                newCart.dineType = dineType.id;
            }
            newCart.provider = provider;
            newCart.clientTime = TimeUtils.now();
            newCart.tableNumber = tableNumber;
            newCart.customerCount = customerCount;
            newCart.name = name;
            newCart.note = note;

            newCart.member = stagingMember == null ? savedCart.stagingMember : stagingMember;
            newCart.setQueueNumber(queueNumber);
        } else {
            newCart.note = savedCart.newNote == null ? savedCart.note : savedCart.newNote;
            if (!StringUtils.isEmpty(savedCart.newCustomerCount)) {
                newCart.customerCount = Integer.parseInt(savedCart.newCustomerCount);
            }
            if (savedCart.stagingMember != null) {
                newCart.member = savedCart.stagingMember;
            }
        }

        return newCart;
    }


    @Override
    protected Observable<CartPair> createTask() {

        // Applied before any path, so the table is in place on the staging cart before the cart is
        // built.
        if (stagingTable != null ) {
            stagingCart.stagingTable = stagingTable;
        }

        // No client id means a new cart, so the previous cart is null.
        if (StringUtils.isEmpty(clientId)) {
            stagingCart.applyStagingChanges();
            Cart newCart = buildCart(stagingCart);
            return submitCart(newCart, null);
        }

        if(stagingCart.items != null && !stagingCart.items.isEmpty()) {
            // Snapshot taken before applyStagingChanges, so the previous cart reflects the state
            // before the edit.
            Cart previousCart = new Cart(stagingCart);
            stagingCart.applyStagingChanges();
            Cart newCart = buildCart(stagingCart);
            newCart.note = stagingCart.newNote == null ? stagingCart.note: stagingCart.newNote;
            if (!StringUtils.isEmpty(stagingCart.newCustomerCount)) {
                newCart.customerCount = Integer.parseInt(stagingCart.newCustomerCount);
            }
            return submitCart(newCart, previousCart);
        }

        // No staging items in memory, so the stored cart is loaded. getCart is not limited here,
        // so each cart it emits starts this restore-and-submit sequence again.
        return cartRepository.getCart(clientId)
                .flatMap(new Func1<Cart, Observable<CartPair>>() {
                    @Override
                    public Observable<CartPair> call(Cart cart) {
                        if(cart == null) {
                            // A missing stored cart yields a single null emission instead of an
                            // error.
                            return Observable.just(null);
                        }
                        // Copied before restoreFromCart changes staging, so the previous cart is
                        // the stored version.
                        final Cart savedCart = new Cart(cart);
                        stagingCart.restoreFromCart(cart, cartSyncer);
                        stagingCart.applyStagingChanges();
                        cartPoster.setStagingCart(stagingCart);
                        // Staging is saved once here, and submitCart saves it again after
                        // building. concatMap builds from the shared staging cart, not from the
                        // emitted value.
                        return cartPoster.createTask()
                                .take(1)
                                .concatMap(new Func1<StagingCart, Observable<CartPair>>() {
                                    @Override
                                    public Observable<CartPair> call(StagingCart cart) {
                                        final Cart newCart = buildCart(stagingCart);
                                        return submitCart(newCart, savedCart);
                                    }
                                });
                    }
                });
    }

    /**
     * Restores the not-applicable dine type and provider and clears the client id, so the next
     * createTask takes the new-cart path unless withClientId is called.
     */
    public void reset() {
        tableNumber = 0;
        dineType = DineType.DINE_NA;
        provider = DeliveryProvider.DELIVERY_PROVIDER_NA.id;
        customerCount = 0;
        note = null;
        name = null;
        queueNumber = 0;
        clientId = null;
        stagingTable = null;
        stagingMember = null;
    }

    public CartCheckoutTask withQueueNumber(int queueNumber) {
        this.queueNumber = queueNumber;
        return this;
    }

    public CartCheckoutTask withStagingTable(TableInfo stagingTable) {
        this.stagingTable = stagingTable;
        return this;
    }

    public CartCheckoutTask withTableNumber(int tableNumber) {
        this.tableNumber = tableNumber;
        return this;
    }

    /**
     * A non-empty id selects one of the existing-cart paths in createTask.
     */
    public CartCheckoutTask withClientId(String clientId) {
        this.clientId = clientId;
        return this;
    }

    public CartCheckoutTask withStagingMember(CartMember cartMember) {
        this.stagingMember = cartMember;
        return this;
    }

    public CartCheckoutTask withCustomerCount(int customerCount) {
        this.customerCount = customerCount;
        return this;
    }

    public CartCheckoutTask withName(String name) {
        this.name = name;
        return this;
    }

    public CartCheckoutTask withProvider(int provider) {
        this.provider = provider;
        return this;
    }

    public CartCheckoutTask withDineType(DineType dineType) {
        this.dineType = dineType;
        return this;
    }

    public CartCheckoutTask withNote(String note) {
        this.note = note;
        return this;
    }
}
