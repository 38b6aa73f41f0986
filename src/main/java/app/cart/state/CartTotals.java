/*
 * Mutable holder pairing an order Discount with a BigDecimal total; the total starts at
 * BigDecimal.ZERO, the order starts null, and the setters accept any value.
 */
package app.cart.state;

import com.ixtefen.android.ocha.domain.interactor.order.model.Discount;

import java.math.BigDecimal;

public final class CartTotals {
	private Discount order;
	private BigDecimal total = BigDecimal.ZERO;

	public final Discount getOrder() {
		return order;
	}

	public final BigDecimal getTotal() {
		return total;
	}

	public final void setOrder(Discount order) {
		this.order = order;
	}

	public final void setTotal(BigDecimal bigDecimal) {
		this.total = bigDecimal;
	}
}
