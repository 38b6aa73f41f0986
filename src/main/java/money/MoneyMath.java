package money;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Money arithmetic on BigDecimal in which a missing amount counts as zero. Ratios and shares keep
 * ten places; normalize brings an amount to the two places money has.
 */
public final class MoneyMath {
    private static final int RATIO_SCALE = 10;

    private MoneyMath() {
    }

    private static BigDecimal value(BigDecimal amount) {
        return amount == null ? BigDecimal.ZERO : amount;
    }

    public static BigDecimal add(BigDecimal a, BigDecimal b) {
        return value(a).add(value(b));
    }

    public static BigDecimal subtract(BigDecimal a, BigDecimal b) {
        return value(a).subtract(value(b));
    }

    public static BigDecimal multiply(BigDecimal a, BigDecimal b) {
        return value(a).multiply(value(b));
    }

    /** a / b to ten places; zero when b is zero. */
    public static BigDecimal divide(BigDecimal a, BigDecimal b) {
        if (value(b).signum() == 0) {
            return BigDecimal.ZERO;
        }
        return value(a).divide(value(b), RATIO_SCALE, RoundingMode.HALF_UP);
    }

    /** The same division as divide, for an amount divided by a rate sum. */
    public static BigDecimal quotient(BigDecimal a, BigDecimal b) {
        return divide(a, b);
    }

    /** The amount at two places, half up. */
    public static BigDecimal normalize(BigDecimal amount) {
        return value(amount).setScale(2, RoundingMode.HALF_UP);
    }
}
