/*
 * Operations on orders addressed by an order code: checking a code, fetching its order, filtering
 * and optionally sorting order lists, pushing online payment updates, creating a payment for an
 * amount, and drawing a QR code into a bill image.
 */
package app.order;

import android.graphics.Bitmap;

import com.ixtefen.android.ocha.domain.interactor.order.model.BillImage;
import com.ixtefen.android.ocha.domain.interactor.order.model.OnlinePaymentUpdate;
import com.ixtefen.android.ocha.domain.interactor.order.model.Order;
import com.ixtefen.android.ocha.domain.interactor.order.model.QRCodeData;
import com.google.zxing.WriterException;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.util.List;

import rx.Observable;

public interface OrderCodeService {
  boolean isValidCode(String orderCode);

  Observable<Order> getOrder(String orderCode);

  Observable<List<Order>> filterOrders(List<? extends Order> orders, boolean sortOrders);

  void submitChange(OnlinePaymentUpdate onlinePaymentUpdate);

  Observable<QRCodeData> createPayment(String orderCode, BigDecimal amount);

  /**
   * Can fail with ZXing's WriterException while encoding, or with UnsupportedEncodingException; it
   * takes an existing bill image and a logo bitmap.
   */
  BillImage generateQrCode(String codeText, int codePixel, BillImage qrCodeBitmap,
      Bitmap logoBitMap) throws WriterException, UnsupportedEncodingException;
}
