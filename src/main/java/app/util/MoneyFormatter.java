/*
 * Formats BigDecimal money and percentage values for display. The two DecimalFormats share comma
 * grouping and dot decimal symbols fixed at class load, and neither has fraction digits. Amounts
 * are therefore shown as whole numbers, and the currency symbol is appended because
 * isCurrencyPrefixed returns false. Zero and negative values are special-cased per method, with
 * different results.
 */
package app.util;

import android.content.Context;

import app.order2.MathUtil;

import com.ocha.mobile.vn.R;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

public class MoneyFormatter {
    public static String currencySymbol = "\u20ab";
    /**
     * The pattern has no fraction digits, so DecimalFormat's default half-even rounding applies:
     * 1500.6 gives "1,501" and 1500.5 gives "1,500".
     */
    private static DecimalFormat integerFormat = new DecimalFormat("###,###,##0");

    private static DecimalFormat amountFormat = new DecimalFormat("###,###,##0");
    private static final BigDecimal[] ratioValues = new BigDecimal[]{
            new BigDecimal(1.0),
            new BigDecimal(0.5),
            new BigDecimal(0.25),};
    private static final BigDecimal[] amountValues = new BigDecimal[]{
            new BigDecimal(1000),
            new BigDecimal(500),
            new BigDecimal(200),};

    static {
        // getDecimalFormatSymbols returns a copy, so the edited symbols must be set back on both
        // formats to take effect, whatever the device locale.
        DecimalFormatSymbols symbols =
                integerFormat.getDecimalFormatSymbols();
        symbols.setGroupingSeparator(",".charAt(0));
        symbols.setDecimalSeparator(".".charAt(0));
        integerFormat.setDecimalFormatSymbols(symbols);
        amountFormat.setDecimalFormatSymbols(symbols);
    }

    public static String withCurrencySymbol(String str) {
        if (isCurrencyPrefixed()) {
            // With the current setting this branch is never taken; "1,500" becomes "1,500"
            // followed by the symbol.
            return currencySymbol + str;
        } else {
            return str + currencySymbol;
        }
    }

    public static String formatAmount(Context context, BigDecimal padding) {
        if (context == null) {
            return "";
        }
        // Zero and negative amounts both show the zero-amount string, so negatives never reach the
        // "- " branch through this method; a null amount throws NullPointerException.
        if (padding.compareTo(BigDecimal.ZERO) <= 0) {
            return context.getString(R.string.oc_zero_amount, currencySymbol);
        } else {
            return formatMoneyWithSymbol(padding);
        }
    }

    public static String formatPercent(Context context, BigDecimal padding) {
        if (context == null) {
            return "";
        }
        if (padding == null || padding.compareTo(BigDecimal.ZERO) <= 0) {
            return context.getString(R.string.oc_zero_amount, "%");
        } else {
            // 12.345 rounds half up to 12.35 and shows "12.35%", while 10.00 strips to "10%".
            return padding.setScale(2,
                    BigDecimal.ROUND_HALF_UP).stripTrailingZeros().toPlainString() + "%";
        }
    }

    public static String formatMoney(BigDecimal padding, boolean withSymbol) {
        if (padding == null) {
            padding = BigDecimal.ZERO;
        }
        padding = MathUtil.c(padding);
        // Negative values format their absolute value after "- ": -1500 gives "- 1,500", plus the
        // symbol when withSymbol is set.
        if (padding.compareTo(BigDecimal.ZERO) < 0) {
            return "- " + (withSymbol ? withCurrencySymbol(amountFormat.format(padding.negate()))
                    : integerFormat.format(padding.negate()));
        }
        // Null input was already turned into zero above, so this path always has a value to
        // format.
        return withSymbol ? withCurrencySymbol(amountFormat.format(padding))

                : integerFormat.format(padding);
    }

    public static String formatDecimal(BigDecimal padding) {
        padding = MathUtil.c(padding);
        // Zero shows "0.00", but any other value shows no decimals, so 2.5 gives "2" under
        // half-even rounding.
        if (padding == null || padding.compareTo(BigDecimal.ZERO) == 0) {
            return "0.00";
        }
        return integerFormat.format(padding);
    }


    public static boolean isCurrencyPrefixed() {
        return false;
    }


    public static int getCurrencySymbolLength() {
        return currencySymbol.length();
    }


    public static String formatZero() {
        // Gives "0.00" with the symbol after it.
        return withCurrencySymbol("0.00");
    }


    public static String formatMoneyWithSymbol(BigDecimal padding) {
        return formatMoney(padding, true);
    }

    public static String formatWithoutSymbol(BigDecimal padding) {
        // Grouping only, with no symbol, sign prefix or null handling.
        return integerFormat.format(padding);
    }
}
