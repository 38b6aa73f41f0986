/*
 * BigDecimal holder with only the no-arg constructor, so its value starts null.
 */
package app.result;

import java.math.BigDecimal;

public class DecimalValue extends ValueHolder<BigDecimal> {
}
