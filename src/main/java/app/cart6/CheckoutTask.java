/*
 * Builds the PrintContext used to print a bill from the staged cart, as a chain of four Rx steps
 * that each receive and enrich the same bundle. The first step loads tax and shop settings once,
 * builds an order snapshot, receipt texts and print settings, builds a PromptPay QR payload
 * locally when that type applies, and attaches the shop address. The second step refreshes the
 * cart customer's name and phone, the third may request a QR code from qrPayService for other QR
 * types, and the fourth renders a payment image through printService when a payment exists. Inputs
 * come from the setters and the three injected services, and checkoutService is used on every run.
 * A null bundle, emitted when settings lack a shop profile, passes through every later step
 * unchanged.
 */
package app.cart6;

import android.graphics.Bitmap;

import com.ixtefen.android.ocha.domain.interactor.cart.model.CartItem;
import com.ixtefen.android.ocha.domain.interactor.cart.model.StagingCart;
import com.ixtefen.android.ocha.domain.interactor.enumdata.FeatureSettingField;
import com.ixtefen.android.ocha.domain.interactor.enumdata.OrderPaymentType;
import com.ixtefen.android.ocha.domain.interactor.enumdata.QRPayType;
import com.ixtefen.android.ocha.domain.interactor.enumdata.ShopSettingField;
import com.ixtefen.android.ocha.domain.interactor.order.model.BillImage;
import com.ixtefen.android.ocha.domain.interactor.order.model.QRCodeData;

import java.math.BigDecimal;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Collections;
import java.util.List;

import app.member.model.Member;
import app.member.model.OrderMemberData;
import app.payment.PaymentDetails;
import app.print.PrintContext;
import app.print.PrintSettings;
import app.net.config.LocalizedTexts;
import app.net.config.PromptPaySetting;
import app.net.config.ReceiptSetting;
import app.net.config.ShopAddress;
import app.net.config.ShopSettings;
import app.order2.MathUtil;
import app.order2.OrderFactory;
import app.order2.StringUtils;
import app.order2.TimeUtils;
import app.order2.UserSession;
import app.orderitem.OrderItemRepository;
import app.cart5.CartWriter;
import app.payment2.OrderPaymentUseCase;
import app.payment2.PaymentQrUseCase;
import app.task.RxTask;
import app.vat.TaxSettingLoader;
import base.FileChange;
import executor.BackgroundExecutor;
import executor.SchedulerProvider;
import qr.PromptPayQrGenerator;
import common.Pair;
import rx.Observable;
import rx.functions.Func1;
import tax.TaxConfig;

public class CheckoutTask extends RxTask<PrintContext> {
    /**
     * Package-private so CheckoutTaskInjector can fill it; supplies the tax config and shop
     * settings pair that starts the chain.
     */
    TaxSettingLoader checkoutService;
    /**
     * Renders the payment image in the last step; used only when a bundle carries a payment.
     */
    PaymentQrUseCase printService;
    /**
     * Requests a QR code in the third step for QR types other than PromptPay and QR_TYPE_NA.
     */
    OrderPaymentUseCase qrPayService;

    private Bitmap bitmap;
    private BillImage order;
    private String customerName;
    private String customerContact;
    private List<CartItem> cartItems;

    /**
     * Set by the caller; gates both the local PromptPay QR and the remote QR request.
     */
    private boolean qrEnabled = false;
    /**
     * Recomputed from shop settings in the first step and read by the third, so it is only
     * meaningful during a run.
     */
    private boolean airpayLinked = false;
    /**
     * Recomputed from the PromptPay settings in the first step on each run.
     */
    private boolean accountReady = false;

    private String language;
    private OrderMemberData member;
    private StagingCart cart;
    /**
     * Passed to qrPayService as its clear-previous-payment flag.
     */
    private boolean skipSync = false;
    /**
     * With the default QR_TYPE_NA the third step passes the bundle through, so no remote QR is
     * requested.
     */
    private QRPayType qrPayType = QRPayType.QR_TYPE_NA;
    private CartWriter cartService;
    private OrderItemRepository addressService;

    protected CheckoutTask(BackgroundExecutor backgroundExecutor, SchedulerProvider schedulerProvider, OrderItemRepository addressService, CartWriter cartService) {
        super(backgroundExecutor, schedulerProvider);
        this.cartService = cartService;
        this.addressService = addressService;
    }

    @Override
    protected Observable<PrintContext> createTask() {
        // Captured into a final local for the anonymous step; the watermark lookup reads this
        // copy.
        final String language = this.language;
        checkoutService.setNotifyOnChange(false);
        // take(1) keeps only the first settings emission, so each subscription builds a single
        // bundle and then completes.
        return checkoutService.loadTaxAndSettings()
                .take(1)
                .flatMap(new Func1<Pair<TaxConfig, ShopSettings>, Observable<PrintContext>>() {
                    @Override
                    public Observable<PrintContext> call(Pair<TaxConfig, ShopSettings> data) {
                        ShopSettings shopSettings = data.second;
                        TaxConfig taxConfig = data.first;
                        // Without settings or a shop profile no order can be built, so the step
                        // falls through and emits null.
                        if (shopSettings != null && shopSettings.shopProfile != null) {
                            // Both the merchant-linking feature and the dynamic setting must be on
                            // for the remote QR step to run.
                            airpayLinked = shopSettings.isFeatureEnabled(FeatureSettingField.FEATURE_SETTING_FIELD_AIRPAY_MERCHANT_LINKING.id)
                                    && shopSettings.isSettingEnabled(ShopSettingField.SETTING_AIRPAY_CSB_DYNAMIC);
                            final PrintContext bundle = new PrintContext();
                            bundle.cartSnapshot = cart;
                            bundle.printedAt = TimeUtils.now();
                            String userId = String.valueOf(UserSession.getUserId());
                            // Uses the member amount only when it is above zero; a null or
                            // negative amount, or no member, gives zero, while 20 stays 20.
                            BigDecimal decimal = member != null && member.getAmount() != null
                                    && member.getAmount().compareTo(BigDecimal.ZERO) > 0 ? member.getAmount() : BigDecimal.ZERO;

                            // A non-empty item list builds the order through generateOrder with
                            // one cash payment whose amounts are all zero; otherwise
                            // createPaymentOrder builds a cash payment order from the cart.
                            if (cartItems != null && !cartItems.isEmpty()) {
                                PaymentDetails payment = new PaymentDetails(cartItems, OrderPaymentType.PAY_CASH,
                                        BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO,
                                        null, "", null, null);
                                bundle.orderSnapshot = OrderFactory.generateOrder(shopSettings, userId, taxConfig, cart, 0, Collections.singletonList(payment), false, decimal, null);
                            } else {
                                bundle.orderSnapshot = OrderFactory.createPaymentOrder(shopSettings, userId, OrderPaymentType.PAY_CASH, taxConfig, cart, 0, null, "", decimal);
                            }

                            // Links the member to the new order's client id and time and attaches
                            // it to the order pack.
                            if (bundle.orderSnapshot != null && member != null) {
                                member.setOrderCid(bundle.orderSnapshot.clientId);
                                member.setClientTime(bundle.orderSnapshot.clientTime);
                                bundle.orderSnapshot.pack.member = member;
                                // Overwrites the first payment with the member amount and pay
                                // reward; this assumes the order has at least one payment.
                                if (member.getAmount() != null && member.getAmount().compareTo(BigDecimal.ZERO) > 0) {
                                    bundle.orderSnapshot.pack.payments.get(0).updateAmount(member.getAmount(), member.getPayReward());
                                }
                            }
                            // The address is filled in later, after the cart status lookup.
                            bundle.printer = shopSettings.shopProfile;
                            ReceiptSetting receiptSetting = shopSettings.receiptSetting;
                            // Without a receipt setting, tableLabel, receiptFooter and
                            // receiptTitle stay unset.
                            if (receiptSetting != null) {
                                bundle.tableLabel = receiptSetting.footer;
                                LocalizedTexts watermarkTexts = receiptSetting.watermark;
                                if (watermarkTexts != null) {
                                    // Picks the watermark text matching the requested language.
                                    bundle.receiptFooter = watermarkTexts.findText(language);
                                }
                                FileChange logoInfo = shopSettings.receiptSetting.logoData;
                                if (logoInfo != null) {
                                    // The logo path becomes receiptTitle, falling back to an empty
                                    // string when there is no logo.
                                    bundle.receiptTitle = logoInfo.path;
                                } else {
                                    bundle.receiptTitle = "";
                                }
                            }
                            bundle.printSettings = new PrintSettings(shopSettings);
                            PromptPaySetting promptPayConfig = shopSettings.getPromptPaySetting();
                            // The PromptPay account counts as ready only when it is enabled and
                            // both account number and account name are non-empty.
                            accountReady = promptPayConfig.enabled && !StringUtils.isEmpty(promptPayConfig.accountNumber) && !StringUtils.isEmpty(promptPayConfig.accountName);

                            // The QR code is built locally only for the PromptPay type with QR
                            // enabled and a ready account, so the third step never sees this type.
                            if (qrPayType == QRPayType.QR_TYPE_PROMPT_PAY && qrEnabled && accountReady) {
                                bundle.receiptData = promptPayConfig;
                                // The amount is payable minus rounding, then rounded: payable
                                // 100.25 with rounding 0.25 gives 100.00 before roundAmount. A
                                // missing name or contact becomes an empty string.
                                bundle.payment = new QRCodeData(PromptPayQrGenerator.INSTANCE.buildPayload(promptPayConfig.accountNumber,
                                        MathUtil.roundAmount(bundle.orderSnapshot.moneyPayable.subtract(bundle.orderSnapshot.moneyRounding))),
                                        !StringUtils.isEmpty(customerName) ? customerName : "",
                                        !StringUtils.isEmpty(customerContact) ? customerContact : "");
                            }
                            // Passes true for every language except "en", including null. Reads
                            // the field rather than the captured copy, so the value at the time
                            // this step runs is used.
                            return cartService.loadCartStatus(!"en".equals(CheckoutTask.this.language))
                                    .take(1)
                                    .map(new Func1<ShopAddress, PrintContext>() {
                                        @Override
                                        public PrintContext call(ShopAddress shopAddress) {
                                            bundle.printer.address = shopAddress;
                                            return bundle;
                                        }
                                    })
                                    .onErrorReturn(new Func1<Throwable, PrintContext>() {
                                        @Override
                                        public PrintContext call(Throwable throwable) {
                                            return bundle;
                                        }
                                    });
                        }
                        // Reached only when settings or the shop profile are missing; later steps
                        // pass this null through.
                        return Observable.just(null);
                    }
                })
                .flatMap(new Func1<PrintContext, Observable<PrintContext>>() {
                    @Override
                    public Observable<PrintContext> call(final PrintContext bundle) {
                        // The customer refresh is skipped when there is no bundle, the cart has no
                        // customer, or the cart is not enabled.
                        if (bundle == null || bundle.cartSnapshot.customer == null || !bundle.cartSnapshot.enabled) {
                            return Observable.just(bundle);
                        }

                        // An error from getById is not caught here, so it ends the whole chain
                        // with that error.
                        return addressService.getById(bundle.cartSnapshot.customer.getCustomerId())
                                .map(new Func1<Member, PrintContext>() {
                                    @Override
                                    public PrintContext call(Member data) {
                                        // A null lookup result leaves the cart customer's name and
                                        // phone as they were.
                                        if (data != null) {
                                            bundle.cartSnapshot.customer.setName(data.getName());
                                            bundle.cartSnapshot.customer.setPhone(data.getPhone());
                                        }
                                        return bundle;
                                    }
                                });
                    }
                })
                .flatMap(new Func1<PrintContext, Observable<PrintContext>>() {
                    @Override
                    public Observable<PrintContext> call(final PrintContext bundle) {
                        // PromptPay was handled in the first step and QR_TYPE_NA needs no QR, so
                        // both go straight through.
                        if (bundle == null || qrPayType == QRPayType.QR_TYPE_PROMPT_PAY || qrPayType == QRPayType.QR_TYPE_NA) {
                            return Observable.just(bundle);
                        }
                        // The remote QR is requested only when QR is enabled, the merchant link is
                        // on, and the order came from createPaymentOrder because no items were
                        // given.
                        if (qrEnabled && airpayLinked && (cartItems == null || cartItems.isEmpty())) {
                            // Uses the same rounded payable-minus-rounding amount as the PromptPay
                            // payload.
                            qrPayService.setPayableAmount(MathUtil.roundAmount(bundle.orderSnapshot.moneyPayable.subtract(bundle.orderSnapshot.moneyRounding)));
                            qrPayService.setCustomerInfo(member);
                            qrPayService.setStagingCart(cart);
                            qrPayService.setClearPreviousPayment(skipSync);

                            return qrPayService.buildUnpaidOrderObservable()
                                    .map(new Func1<QRCodeData, PrintContext>() {
                                        @Override
                                        public PrintContext call(QRCodeData qrCodeData) {
                                            bundle.payment = qrCodeData;
                                            return bundle;
                                        }
                                    })
                                    .onErrorReturn(new Func1<Throwable, PrintContext>() {
                                        @Override
                                        public PrintContext call(Throwable result) {
                                            // Network failures such as a timeout, unknown host or
                                            // socket error mark the bundle for reprint, which
                                            // later becomes deviceOffline on the printer event.
                                            // Other errors return the bundle unmarked, and in
                                            // either case payment stays null, so the image step is
                                            // skipped.
                                            if (bundle != null && (result instanceof SocketTimeoutException ||
                                                    result instanceof UnknownHostException ||
                                                    result instanceof SocketException ||
                                                    result instanceof ConnectException)) {
                                                bundle.reprint = true;
                                            }
                                            return bundle;
                                        }
                                    });
                        }
                        return Observable.just(bundle);
                    }
                })
                .flatMap(new Func1<PrintContext, Observable<PrintContext>>() {
                    @Override
                    public Observable<PrintContext> call(final PrintContext bundle) {
                        // Runs only when a QR payment exists, whether it came from the PromptPay
                        // branch or from the remote request.
                        if (bundle != null && bundle.payment != null) {
                            printService.setReferenceNo(bundle.payment.getQrCode());
                            // Passes 270 in compact print mode and 310 otherwise.
                            printService.setOrderNumber(bundle.printSettings.isCompactMode() ? 270 : 310);
                            printService.setOrder(order);
                            printService.setLogo(bitmap);
                            return printService.buildPaymentObservable()
                                    .map(new Func1<BillImage, PrintContext>() {
                                        @Override
                                        public PrintContext call(BillImage result) {
                                            bundle.orderSummary = result;
                                            return bundle;
                                        }
                                    })
                                    .onErrorReturn(new Func1<Throwable, PrintContext>() {
                                        @Override
                                        public PrintContext call(Throwable result) {
                                            return bundle;
                                        }
                                    });
                        }
                        return Observable.just(bundle);
                    }
                });
    }

    /**
     * Used only for the local PromptPay QR, where null or empty values become empty strings.
     */
    public void setCustomer(String name, String phone) {
        customerName = name;
        customerContact = phone;
    }

    /**
     * A non-empty list selects the generateOrder path and also blocks the remote QR step.
     */
    public void setCartItems(List<CartItem> cartItems) {
        this.cartItems = cartItems;
    }

    /**
     * Used for the watermark lookup and for the address flag, where any value other than "en"
     * passes true.
     */
    public void setLanguage(String language) {
        this.language = language;
    }

    /**
     * May be null; when it is set, its amount feeds the order and its ids are updated from the new
     * order.
     */
    public void setMember(OrderMemberData member) {
        this.member = member;
    }

    /**
     * Must be true for any QR payment, local or remote.
     */
    public void setQrEnabled(boolean enabled) {
        this.qrEnabled = enabled;
    }

    public void setSkipSync(boolean skipSync) {
        this.skipSync = skipSync;
    }

    /**
     * Decides which QR branch, if any, runs in the first and third steps.
     */
    public void setQrPayType(QRPayType qrPayType) {
        this.qrPayType = qrPayType;
    }

    /**
     * Logo handed to printService when a payment image is rendered.
     */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * Stored as cartSnapshot; the second step reads its customer and its enabled flag.
     */
    public void setCart(StagingCart cart) {
        this.cart = cart;
    }

    /**
     * Passed to printService along with the QR reference when a payment image is rendered.
     */
    public void setOrder(BillImage order) {
        this.order = order;
    }

}
