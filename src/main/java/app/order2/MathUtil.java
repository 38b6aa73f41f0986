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

    /** An amount to pay, in money's scale. */
    public static BigDecimal roundAmount(BigDecimal value) {
        return formatMoney(value);
    }

    public static BigDecimal round(BigDecimal value) {
        return formatMoney(value);
    }

    /**
     * Rounds an amount as the shop's cash rounding setting says: to a multiple of interval
     * (e.g. "0.25", "1", "100"), with type "1" to the nearest, "2" up and "3" down. Type "0", an
     * empty or zero interval, or a value that is no number leaves the amount as it is.
     */
    public static BigDecimal roundMoney(BigDecimal value, String type, String interval) {
        BigDecimal step;
        try {
            step = new BigDecimal(interval);
        } catch (RuntimeException e) {
            return value;
        }
        RoundingMode mode;
        if ("1".equals(type)) {
            mode = RoundingMode.HALF_UP;
        } else if ("2".equals(type)) {
            mode = RoundingMode.CEILING;
        } else if ("3".equals(type)) {
            mode = RoundingMode.FLOOR;
        } else {
            return value;
        }
        if (value == null || step.signum() <= 0) {
            return value;
        }
        return value.divide(step, 0, mode).multiply(step).setScale(Math.max(MONEY_SCALE, step.scale()), RoundingMode.HALF_UP);
    }
}
