package tax;

import common.Pair;
import app.event.EventBus;
import app.net.config.ShopSettings;
import app.order2.OrderFactory;
import app.vat.TaxSettingLoader;
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartExtraFee;
import com.ixtefen.android.ocha.domain.interactor.cart.model.StagingCart;
import com.ixtefen.android.ocha.domain.interactor.enumdata.OrderPaymentType;
import com.ixtefen.android.ocha.domain.interactor.order.model.ExtraFee;
import com.ixtefen.android.ocha.domain.interactor.order.model.Order;
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderBill;

import java.math.BigDecimal;
import money.MoneyMath;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.subjects.BehaviorSubject;

/**
 * Works out what a staging cart comes to after each edit: it prices the cart as the cash order
 * the checkout would make of it, with the shop's taxes, service charge and rounding, and puts the
 * bill's figures and the surcharge amounts on the cart.
 */
public class CartStore {

    private final EventBus eventBus;
    private final TaxSettingLoader taxSettingLoader;
    private StagingCart stagingCart;
    private BehaviorSubject<StagingCart> results = BehaviorSubject.create();

    public CartStore(EventBus eventBus, TaxSettingLoader taxSettingLoader) {
        this.eventBus = eventBus;
        this.taxSettingLoader = taxSettingLoader;
    }

    public void setStagingCart(StagingCart stagingCart) {
        this.stagingCart = stagingCart;
    }

    /** Prices the cart set last and emits it. */
    public Observable<StagingCart> createTask() {
        return priced(stagingCart);
    }

    /** Prices cart; results() emits it once done, also to a subscriber that comes after. */
    public void calculate(StagingCart cart) {
        final BehaviorSubject<StagingCart> subject = BehaviorSubject.create();
        results = subject;
        // The subject is not completed: a completed BehaviorSubject hands a later subscriber no value.
        priced(cart).take(1).subscribe(subject::onNext, subject::onError);
    }

    /** The cart of the last calculate() call, once it is priced. */
    public Observable<StagingCart> results() {
        return results;
    }

    public void post(Object event) {
        eventBus.post(event);
    }

    private Observable<StagingCart> priced(final StagingCart cart) {
        return taxSettingLoader.loadTaxAndSettings().take(1).map(taxAndSettings -> {
            price(cart, taxAndSettings.first, taxAndSettings.second);
            return cart;
        });
    }

    /**
     * Sets the cart's figures from the cash bill the order factory makes of it: the amount due
     * (rounded as the shop rounds cash), discounts, included tax, added service charge, added tax,
     * surcharges and rounding.
     */
    public static void price(StagingCart cart, TaxConfig taxConfig, ShopSettings settings) {
        Order order = OrderFactory.INSTANCE.createPaymentOrder(settings, null, OrderPaymentType.PAY_CASH, taxConfig, cart, 0,
            null, null, BigDecimal.ZERO);
        if (order == null || order.pack == null || order.pack.payments == null || order.pack.payments.isEmpty()) {
            cart.resetStagingExtras();
            return;
        }
        OrderBill bill = order.pack.payments.get(0);
        cart.totalDisplay = MoneyMath.normalize(bill.moneyToPay);
        cart.discountsDisplay = MoneyMath.normalize(bill.moneySubtotal);
        cart.includedTaxDisplay = MoneyMath.normalize(bill.moneyService);
        cart.addedServiceChargeDisplay = MoneyMath.normalize(bill.moneyDiscount);
        cart.addedTaxDisplay = MoneyMath.normalize(bill.moneyDiscountTotal);
        cart.extraFeeDisplay = MoneyMath.normalize(bill.moneyTaxTotal);
        cart.roundingDisplay = MoneyMath.normalize(bill.moneyRounding);
        List<Surcharge> surcharges = new ArrayList<>();
        for (CartExtraFee fee : cart.getExtraFees()) {
            BigDecimal amount = BigDecimal.ZERO;
            if (order.pack.extraFees != null) {
                for (ExtraFee orderFee : order.pack.extraFees) {
                    if (fee.extraFeeId != null && fee.extraFeeId.equals(orderFee.extraFeeId) && orderFee.value != null) {
                        amount = MoneyMath.normalize(orderFee.value);
                    }
                }
            }
            surcharges.add(new Surcharge(fee, amount));
        }
        cart.extraFeeAppliedList = surcharges;
    }
}
