package tax;

import com.ixtefen.android.ocha.domain.interactor.cart.model.CartExtraFee;

import java.math.BigDecimal;

/**
 * A surcharge of a cart with the amount it comes to.
 */
public class Surcharge {
    private final CartExtraFee extraFee;
    private final BigDecimal amount;

    public Surcharge(CartExtraFee extraFee, BigDecimal amount) {
        this.extraFee = extraFee;
        this.amount = amount;
    }

    public CartExtraFee getExtraFee() {
        return extraFee;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    /** Surcharges list in the order of their section, then sequence. */
    public int getSortKey() {
        return extraFee.section * 10000 + extraFee.sequence;
    }
}
