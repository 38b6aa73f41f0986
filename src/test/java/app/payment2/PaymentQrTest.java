/*
 * Builds an OrderCodeService through ExportServiceFactory from the signed-in app's Retrofit,
 * GCache, Gson and event bus. Through it, an order with one paying bill and one initialised
 * dynamic e-wallet method is sent to the cloud and read back by its cart id. The test then asks
 * for that method's QR code for 120.50 and has PaymentQrUseCase draw it with a logo. ZXing decodes
 * the drawn picture, and its text must equal the QR code the cloud returned.
 */
package app.payment2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.ixtefen.android.ocha.domain.interactor.enumdata.OrderPaymentMethodStatus;
import com.ixtefen.android.ocha.domain.interactor.enumdata.OrderPaymentType;
import com.ixtefen.android.ocha.domain.interactor.enumdata.OrderStatus;
import com.ixtefen.android.ocha.domain.interactor.order.model.BillImage;
import com.ixtefen.android.ocha.domain.interactor.order.model.Order;
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderBill;
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderPack;
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderPayment;
import com.ixtefen.android.ocha.domain.interactor.order.model.QRCodeData;
import com.ixtefen.android.ocha.framework.service.order.OrderService;
import com.ixtefen.android.ocha.ochamobile.view.setting.SignedIn;

import java.math.BigDecimal;
import java.util.Collections;

import app.converter.ExportServiceFactory;
import app.di.AppComponent;
import app.order.OrderCodeService;
import app.order.repository.OrderRemoteSource;
import converter.AppModule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import rx.schedulers.Schedulers;

/** A bill's e-wallet payment: its unpaid order is kept at the cloud, and the payment's QR code comes from there and is drawn for the bill. */
@RunWith(RobolectricTestRunner.class)
public class PaymentQrTest {

    @Test
    public void theUnpaidOrderIsKeptAtTheCloudAndItsPaymentQrCodeIsDrawn() throws Exception {
        try (SignedIn signedIn = new SignedIn()) {
            AppComponent component = signedIn.app.getApplicationComponent();
            OrderCodeService orders = ExportServiceFactory.provideExportService(new AppModule("1", 0),
                    new OrderRemoteSource(component.retrofit().create(OrderService.class)), component.gCache(), component.gson(), component.eventBus());
            // The method the later createPayment call refers to by client id "pay-1"; it has the
            // dynamic e-wallet type and INIT status.
            OrderPayment method = new OrderPayment();
            method.clientId = "pay-1";
            method.type = OrderPaymentType.PAY_AIRPAY_CSB_DYNAMIC.id;
            method.paymentStatus = OrderPaymentMethodStatus.STATUS_INIT.id;
            OrderBill bill = new OrderBill();
            bill.clientId = "bill-1";
            bill.enabled = true;
            // The bill is enabled and in paying status.
            bill.status = OrderStatus.ORDER_STATUS_PAYING.id;
            bill.methods = Collections.singletonList(method);
            Order order = new Order();
            order.clientId = "order-1";
            order.cartCid = "cart-1";
            order.pack = new OrderPack();
            // The order and its pack point at each other; both links are set here by hand.
            order.pack.order = order;
            order.pack.payments = Collections.singletonList(bill);

            // A saved cart's order keeps its cart: the cloud gives it a server id and finds it by the cart later.
            Order kept = orders.filterOrders(Collections.singletonList(order), true).toBlocking().single().get(0);
            assertTrue(kept.serverId > 0);
            assertEquals("cart-1", kept.cartCid);
            // Looking the order up by cart id "cart-1" returns the same server id.
            Order read = orders.getOrder("cart-1").toBlocking().single();
            assertEquals(kept.serverId, read.serverId);
            // findPayment by type finds "pay-1" inside the order read back.
            assertEquals("pay-1", read.findPayment(OrderPaymentType.PAY_AIRPAY_CSB_DYNAMIC.id).clientId);

            // Asks for a QR code for payment "pay-1" and 120.50; the returned text contains that
            // client id.
            QRCodeData code = orders.createPayment("pay-1", new BigDecimal("120.50")).toBlocking().single();
            assertTrue(code.getQrCode().contains("pay-1"));
            // Runnable::run and the immediate scheduler keep the drawing on the test thread.
            PaymentQrUseCase draw = new PaymentQrUseCase(orders, Runnable::run, Schedulers::immediate);
            draw.setReferenceNo(code.getQrCode());
            // The picture checked below is 270 pixels wide and 270 tall.
            draw.setOrderNumber(270);
            // A one-pixel red bitmap serves as the logo.
            draw.setLogo(Bitmap.createBitmap(new int[] {Color.RED}, 1, 1, Bitmap.Config.ARGB_8888));
            BillImage image = draw.buildPaymentObservable().toBlocking().single();
            // The stream is decoded back into a Bitmap to inspect what was drawn.
            Bitmap picture = BitmapFactory.decodeStream(image.getImage());
            assertEquals(270, picture.getWidth());
            // Pixels are read row by row with a stride of 270 for RGBLuminanceSource;
            // HybridBinarizer thresholds them and QRCodeReader decodes, so the logo must leave the
            // code readable.
            int[] pixels = new int[270 * 270];
            picture.getPixels(pixels, 0, 270, 0, 0, 270, 270);
            assertEquals(code.getQrCode(), new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(270, 270, pixels)))).getText());
        }
    }
}
