/*
 * Holds one payment's data: the items it covers, the payment type, BigDecimal money amounts, and
 * an optional invoice, remark, extra print job and split payments. Values are fixed at
 * construction; order, remark and paymentExtra can be read but only set inside the class, and
 * moneyPayable, moneyToPay, reference and memo have no reader here.
 */
package app.payment

import com.ixtefen.android.ocha.domain.interactor.cart.model.CartItem
import com.ixtefen.android.ocha.domain.interactor.enumdata.OrderPaymentType
import com.ixtefen.android.ocha.domain.interactor.order.model.Invoice
import printing.PrintJob
import java.math.BigDecimal

class PaymentDetails(itemsToPay: List<CartItem>, paymentType: OrderPaymentType, moneyPayable: BigDecimal, moneyToPay: BigDecimal, moneyCollected: BigDecimal, moneyTips: BigDecimal, order: Invoice?, remark: String?, paymentExtra: PrintJob?, splitPayments: List<PaymentSummary>?) {

    val items: List<CartItem> = itemsToPay
    val paymentType: OrderPaymentType = paymentType
    private val moneyPayable: BigDecimal = moneyPayable
    private val moneyToPay: BigDecimal = moneyToPay
    val moneyCollected: BigDecimal = moneyCollected
    val moneyTips: BigDecimal = moneyTips
    var order: Invoice? = order
        private set
    var remark: String? = remark
        private set
    var paymentExtra: PrintJob? = paymentExtra
        private set
    val splitPayments: List<PaymentSummary>? = splitPayments

    private var reference: String = ""
    private var memo: String = ""

}
