/*
 * Value holder for one payment: its type, amount, tendered sum, subtotal, change and note, exposed
 * only through getters.
 */
package app.payment;

import com.ixtefen.android.ocha.domain.interactor.enumdata.OrderPaymentType;

import java.math.BigDecimal;

public final class PaymentSummary {

    private OrderPaymentType paymentType; // payment method type

    private BigDecimal amount;

    private BigDecimal tendered;

    private BigDecimal subtotal;

    private BigDecimal change;

    private String note;

    public final BigDecimal getSubtotal() {
        return this.subtotal;
    }

    public final BigDecimal getTendered() {
        return tendered;
    }

    public final BigDecimal getChange() {
        return change;
    }

    public final BigDecimal getAmount() {
        return amount;
    }

    public final OrderPaymentType getPaymentType() {
        return paymentType;
    }

    public final String getNote() {
        return note;
    }
}
