/*
 * Builds an order from a staged cart plus amounts, payment type and member data set through the
 * setters. createTask throws here, so a subclass must supply it. buildOrder joins tax settings,
 * the order count, point rules for the cart's items, an optional member record and the order
 * group, then calls OrderFactory.generateOrder. fillPayments either adds a payment to an order
 * that already has some or takes the first payment of a freshly generated order. clear resets the
 * staged fields.
 */
package app.cart;

import app.event.EventBus;
import app.member.model.Member;
import app.member.model.MemberPointObject;
import app.member.model.MemberRewardData;
import app.member.model.OrderExtra;
import app.member.model.OrderMemberData;
import app.net.config.ShopSettings;
import app.order.OrderRepository;
import app.order2.Logger3;
import app.order2.OrderFactory;
import app.order2.UserSession;
import app.orderitem.OrderItemRepository;
import app.payment.PaymentDetails;
import app.payment.PaymentSession;
import app.payment.PaymentSummary;
import app.payment2.ChargeFlowTask;
import app.task.ConfiguredTask;
import app.vat.TaxSettingLoader;
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartItem;
import com.ixtefen.android.ocha.domain.interactor.cart.model.StagingCart;
import com.ixtefen.android.ocha.domain.interactor.enumdata.OrderPaymentType;
import com.ixtefen.android.ocha.domain.interactor.membership.MemberPointObjectType;
import com.ixtefen.android.ocha.domain.interactor.order.model.Invoice;
import com.ixtefen.android.ocha.domain.interactor.order.model.Order;
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderBill;
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderPayment;
import executor.BackgroundExecutor;
import executor.SchedulerProvider;
import common.Pair;
import rx.Observable;
import rx.functions.Func4;
import rx.functions.Func5;
import tax.TaxConfig;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CreateOrderUsecase extends ConfiguredTask<Order> {
    private final OrderRepository sequenceRepository;
    private final OrderItemRepository priceRepository;
    private final TaxSettingLoader progressState;
    private final ChargeFlowTask taxRepository;

    private StagingCart cart;
    private BigDecimal discountAmount;
    private BigDecimal taxAmount;
    private OrderPaymentType paymentType;
    private boolean splitPayment;
    private OrderMemberData memberInfo;
    /**
     * Built lazily inside buildOrder and kept until clear, so later emissions reuse the same
     * payments.
     */
    private PaymentSession calculation;
    private List<PaymentSummary> promotions;
    private Invoice orderChannel;
    private String remark;

    public CreateOrderUsecase(EventBus eventBus, BackgroundExecutor backgroundExecutor, SchedulerProvider schedulerProvider, TaxSettingLoader progressState, OrderRepository sequenceRepository, OrderItemRepository priceRepository, ChargeFlowTask taxRepository) {
        super(eventBus, backgroundExecutor, schedulerProvider);
        this.sequenceRepository = sequenceRepository;
        this.priceRepository = priceRepository;
        this.taxRepository = taxRepository;
        this.progressState = progressState;
    }

    @Override
    protected Observable<Order> createTask() {
        // Running the task on this class fails with AbstractMethodError; only subclasses that
        // override createTask can be executed.
        throw new AbstractMethodError();
    }

    public Observable<Order> fillPayments(Order order) {
        // When the order already has bills, a new bill is copied from the first one with the
        // current payment type and sequence 0. Every existing bill and its methods are disabled,
        // then the new bill is appended, e.g. two bills become three with the first two disabled.
        if (order.pack.payments != null && order.pack.payments.size() > 0) {
            OrderBill orderBill = new OrderBill();
            orderBill.copyForPayment(order.pack.payments.get(0), paymentType);
            orderBill.sequence = 0;
            for (OrderBill orderBill1 : order.pack.payments) {
                orderBill1.enabled = false;
                if (orderBill1.method != null) {
                    orderBill1.method.enabled = false;
                }
                if (orderBill1.methods != null && !orderBill1.methods.isEmpty()) {
                    for (OrderPayment orderPayment : orderBill1.methods) {
                        orderPayment.enabled = false;
                    }
                }
            }
            order.pack.payments.add(orderBill);
            return Observable.just(order);
        }

        progressState.setNotifyOnChange(false);

        List<CartItem> items = OrderFactory.collectCartItems(cart);

        // Item ids in cart order are the keys used to load item point rules.
        List<String> itemIds = new ArrayList<>();
        for (CartItem item : items) {
            itemIds.add(item.itemId);
        }

        // combineLatest calls the function once all four sources have emitted, and again whenever
        // any one re-emits, so the combiner can run more than once.
        return Observable.combineLatest(progressState.loadTaxAndSettings(), sequenceRepository.countAll(), priceRepository.loadOptionsByKeys(itemIds, MemberPointObjectType.MEMBER_POINT_OBJECT_TYPE_ITEM.getValue()), priceRepository.loadOrderGroup(), new Func4<Pair<TaxConfig, ShopSettings>, Integer, List<MemberPointObject>, OrderExtra, Order>() {
            @Override
            public Order call(Pair<TaxConfig, ShopSettings> pair, Integer sequence, List<MemberPointObject> memberPointObjectList, OrderExtra orderExtra) {
                TaxConfig config = pair.first;
                ShopSettings settings = pair.second;
                // includeTax follows the shop's VAT-registered flag and is false when there is no
                // shop profile.
                config.includeTax = settings.shopProfile == null ? false : settings.shopProfile.vatRegistered.booleanValue();

                String shopId = String.valueOf(UserSession.getShopId());
                // Collected again inside the combiner so each run uses the cart as it is then.
                List<CartItem> items = OrderFactory.collectCartItems(cart);
                PaymentDetails calculation = new PaymentDetails(items, paymentType, BigDecimal.ZERO, BigDecimal.ZERO, discountAmount, taxAmount, orderChannel, remark, null, null);
                MemberRewardData memberPointService = new MemberRewardData()
                        .setPointRuleList(memberPointObjectList)
                        .update(settings)
                        .update(orderExtra);

                // The member amount is passed only when it is positive; null, zero or negative
                // become ZERO, e.g. 50 stays 50 and -5 becomes 0.
                Order createdOrder = OrderFactory.generateOrder(settings, shopId, config, cart, sequence, Collections.singletonList(calculation), splitPayment, (memberInfo != null && memberInfo.getAmount() != null && memberInfo.getAmount().compareTo(BigDecimal.ZERO) > 0) ? memberInfo.getAmount() : BigDecimal.ZERO, memberPointService);

                // only the first payment of the generated order replaces the payments of the given order
                if (createdOrder.pack.payments != null && createdOrder.pack.payments.size() > 0) {
                    // The order's bills become a list holding only the first generated payment.
                    // When the generated order has none, the order keeps its bills as they were.
                    order.pack.payments = new ArrayList<>();
                    order.pack.payments.add(createdOrder.pack.payments.get(0));
                }

                return order;
            }
        });
    }

    public Observable<Order> buildOrder() {
        progressState.setNotifyOnChange(false);
        List<CartItem> items = OrderFactory.collectCartItems(cart);
        List<String> itemIds = new ArrayList<>();
        for (CartItem item : items) {
            itemIds.add(item.itemId);
        }

        // load the member if one is set
        Observable memberObservable = memberInfo != null ? priceRepository.getById(memberInfo.getMemberId()) : Observable.just(null);

        return Observable.combineLatest(progressState.loadTaxAndSettings(), sequenceRepository.countAll(), priceRepository.loadOptionsByKeys(itemIds, MemberPointObjectType.MEMBER_POINT_OBJECT_TYPE_ITEM.getValue()), memberObservable, priceRepository.loadOrderGroup(), new Func5<Pair<TaxConfig, ShopSettings>, Integer, List<MemberPointObject>, Member, OrderExtra, Order>() {
            @Override
            public Order call(Pair<TaxConfig, ShopSettings> pair, Integer sequence, List<MemberPointObject> memberPointObjectList, Member member, OrderExtra orderExtra) {
                TaxConfig config = pair.first;
                ShopSettings settings = pair.second;
                config.includeTax = settings.shopProfile == null ? false : settings.shopProfile.vatRegistered.booleanValue();

                String shopId = String.valueOf(UserSession.getShopId());
                List<CartItem> items = OrderFactory.collectCartItems(cart);

                if (items == null) {
                    Logger3.d("CreateOrderUsecase mStagingCart id " + cart.clientId + "itemsToPay null");
                } else {
                    Logger3.d("CreateOrderUsecase mStagingCart id " + cart.clientId + "itemsToPay " + items.size());
                }

                // Created only when absent, as a single payment from the current amounts, channel,
                // remark and promotions. Kept in the field, so a later run of the combiner does
                // not add a second payment.
                if (calculation == null) {
                    calculation = new PaymentSession();
                    PaymentDetails calculation1 = new PaymentDetails(items, paymentType, BigDecimal.ZERO, BigDecimal.ZERO, discountAmount, taxAmount, orderChannel, remark, null, promotions);
                    calculation.getPayments().add(calculation1);
                }

                // With several payments, the count is lowered by the number of payments, e.g. a
                // count of 10 with three payments gives 7.
                if (calculation.getPayments().size() > 1) {
                    sequence = sequence.intValue() - calculation.getPayments().size();
                }
                MemberRewardData memberPointService = new MemberRewardData()
                        .setPointRuleList(memberPointObjectList)
                        .update(settings)
                        .update(orderExtra);

                // A non-null member means memberInfo was non-null, because otherwise the member
                // source emits null.
                if (member!=null){
                    memberInfo.setDescription(member.getDescription());
                    memberInfo.setLabel(member.getLabel());
                    memberInfo.setTimestamp(member.getTimestamp());
                }


                Order order = OrderFactory.generateOrder(settings, shopId, config, cart, sequence, calculation.getPayments(), splitPayment, (memberInfo != null && memberInfo.getAmount() != null && memberInfo.getAmount().compareTo(BigDecimal.ZERO) > 0) ? memberInfo.getAmount() : BigDecimal.ZERO, memberPointService);

                // Only for a single, non-split payment: clearStatus gets the sequence plus the
                // number of bills minus one, e.g. sequence 10 with one bill gives 10.
                if (!splitPayment && order != null && calculation.getPayments().size() <= 1) {
                    sequenceRepository.clearStatus(sequence + order.pack.payments.size() - 1);
                }
                // add member info to order bill if have
                if (order != null && calculation.getPayments().size() == 1 && memberInfo != null) {
                    OrderMemberData orderMember = memberInfo.copy();
                    orderMember.setOrderCid(order.clientId);
                    orderMember.setClientTime(order.clientTime);
                    order.pack.member = orderMember;
                    if (orderMember.getAmount() != null && orderMember.getAmount().compareTo(BigDecimal.ZERO) > 0) {
                        order.pack.payments.get(0).addPointPayment(orderMember.getAmount(), orderMember.getSequence());
                    }
                }

                return order;
            }
        });
    }

    /**
     * Resets the staged inputs, including the cached payment session, so the next order starts
     * from fresh setter values.
     */
    public void clear() {
        cart = null;
        discountAmount = null;
        taxAmount = null;
        paymentType = null;
        calculation = null;
        orderChannel = null;
        remark = null;
        splitPayment = false;
        memberInfo = null;
    }

    public void setPaymentType(OrderPaymentType paymentType) {
        this.paymentType = paymentType;
    }

    public void setCart(StagingCart cart) {
        this.cart = cart;
    }

    public void setTaxAmount(BigDecimal taxAmount) {
        this.taxAmount = taxAmount;
    }

    public void setSplitPayment(boolean splitPayment) {
        this.splitPayment = splitPayment;
    }

    public void setMemberInfo(OrderMemberData memberInfo) {
        this.memberInfo = memberInfo;
    }

    public void setDiscountAmount(BigDecimal discountAmount) {
        this.discountAmount = discountAmount;
    }
}
