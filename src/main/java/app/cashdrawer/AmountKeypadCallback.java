/*
 * Callback for an amount keypad: amount changes and keypad closing.
 */
package app.cashdrawer;

import java.math.BigDecimal;

public interface AmountKeypadCallback {
    void close();

    void onAmountChanged(BigDecimal amount);
}
