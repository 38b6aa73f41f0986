/*
 * Callback contract for amount and percentage input. Implementers receive a plain entered amount,
 * a custom, label or named amount, or a percentage given as a ModifierAttribute or picked as a
 * Discount. Each add or select call carries the widget's own listener, so the implementer can
 * answer back to the view that raised it.
 */
package app.cart.presenter;

import com.ixtefen.android.ocha.ochamobile.widget.AddCustomAmountView;
import com.ixtefen.android.ocha.ochamobile.widget.AddCustomPercentageView;

import java.math.BigDecimal;

import app.discount.model.Discount;
import extrafee.model.ModifierAttribute;

public interface AmountInputListener {
    void onAmountEntered(BigDecimal bigDecimal, int i);

    void onCustomAmountAdded(boolean z, String str, String str2, AddCustomAmountView.OnAmountListener onAmountListener);

    void onLabelAmountAdded(String str, AddCustomAmountView.OnAmountListener onAmountListener);

    void onNamedAmountAdded(String str, BigDecimal bigDecimal, AddCustomAmountView.OnAmountListener onAmountListener);

    void onPercentageAdded(ModifierAttribute modifierAttribute, AddCustomPercentageView.OnPercentageConfirmListener onPercentageConfirmListener);

    void onPercentageSelected(Discount discount, AddCustomPercentageView.OnPercentageConfirmListener onPercentageConfirmListener);
}
