package qrcode;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.ixtefen.android.ocha.domain.interactor.order.model.BillImage;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.EnumMap;
import java.util.Map;

/**
 * Draws a payment QR code for the bill: the code's text as a square black-on-white QR image of the
 * given size, with the custom image, or else the bill's e-wallet logo, in its middle, given back as
 * a PNG picture.
 */
public final class QrCodeWriter {
    private QrCodeWriter() {
    }

    public static BillImage generate(String text, int sizeInPixel, BillImage logo, Bitmap customImage)
            throws WriterException, UnsupportedEncodingException {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // The high level keeps the code readable under the logo that covers its middle.
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, sizeInPixel, sizeInPixel, hints);
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap code = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888).copy(Bitmap.Config.ARGB_8888, true);
        Bitmap middle = customImage != null ? customImage : logo != null ? BitmapFactory.decodeStream(logo.getImage()) : null;
        if (middle != null) {
            int side = Math.min(width, height) / 5;
            int left = (width - side) / 2;
            int top = (height - side) / 2;
            new Canvas(code).drawBitmap(middle, null, new Rect(left, top, left + side, top + side), null);
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        code.compress(Bitmap.CompressFormat.PNG, 100, png);
        return new BillImage(new ByteArrayInputStream(png.toByteArray()));
    }
}
