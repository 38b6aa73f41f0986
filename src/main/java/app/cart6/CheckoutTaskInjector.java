/*
 * Fills the three package-private service fields of a CheckoutTask that the factory leaves unset;
 * createTask calls checkoutService on every run, so that one must be set before subscribing.
 */
package app.cart6;

import app.payment2.OrderPaymentUseCase;
import app.payment2.PaymentQrUseCase;
import app.vat.TaxSettingLoader;

public final class CheckoutTaskInjector {

    public static void setReceiptService(CheckoutTask task, PaymentQrUseCase printService) {
        task.printService = printService;
    }

    public static void setQrService(CheckoutTask task, OrderPaymentUseCase qrPayService) {
        task.qrPayService = qrPayService;
    }

    public static void setCheckout(CheckoutTask task, TaxSettingLoader checkoutService) {
        task.checkoutService = checkoutService;
    }
}
