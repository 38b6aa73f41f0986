package app.order2;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Money arithmetic helpers. Amounts are kept at two decimal places, rounded half-up.
 */
public final class MathUtil {
    private static final int MONEY_SCALE = 2;

    public static BigDecimal formatMoney(BigDecimal value) {
        return value == null ? null : value.setScale(MONEY_SCALE, RoundingMode.HALF_UP);
    }

    public static BigDecimal c(BigDecimal value) {
        return formatMoney(value);
    }

    /** The long's eight bytes, high byte first. */
    public static byte[] toBytes(long value) {
        return java.nio.ByteBuffer.allocate(Long.BYTES).putLong(value).array();
    }
}
