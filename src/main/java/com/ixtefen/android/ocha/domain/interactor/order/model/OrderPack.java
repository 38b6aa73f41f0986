/*
 * Bundle of one order with its items, taxes, payment bills, discounts, tables, member, refunds,
 * void request, detail and extra fees, serialized through Gson names. The payment queries work
 * over payments: getActivePayments combines refund records with bill status and method settlement
 * to decide which bills count, and findPaymentBySequence searches only that active subset.
 * amountDue and discountTotal are transient, so neither Gson nor Java serialization keeps them.
 */
package com.ixtefen.android.ocha.domain.interactor.order.model;

import app.member.model.OrderMemberData;
import app.order2.StringUtils;
import table.TableSelection;
import com.ixtefen.android.ocha.domain.interactor.enumdata.OrderPaymentMethodStatus;
import com.ixtefen.android.ocha.domain.interactor.enumdata.OrderStatus;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OrderPack implements Serializable {

    @SerializedName("order")
    public Order order;

    @SerializedName("items")
    public List<OrderItem2> items;

    @SerializedName("taxes")
    public List<OrderTax> taxes;

    //order payments (may contain void and deleted payment instances (status / enabled marked of course))
    @SerializedName("payments")
    public List<OrderBill> payments;

    @SerializedName("discounts")
    public List<Discount> discounts;

    @SerializedName("tables")
    public List<TableSelection> tables;

    @SerializedName("order_member")
    public OrderMemberData member;

    @SerializedName("refunds")
    public List<OrderRefund> refunds;

    public transient BigDecimal amountDue = BigDecimal.ZERO;

    /** The price discounts of the order, summed. */
    public transient BigDecimal discountTotal = BigDecimal.ZERO;

    @SerializedName("voided")
    public OrderRequestBase voided;

    @SerializedName("detail")
    public OrderDetail detail;

    @SerializedName("extra_fees")
    public List<ExtraFee> extraFees;

    //********** functions **********

    /**
     * Finds the active payment bill with the given sequence, taking the order refund info into account.
     */
    public OrderBill findPaymentBySequence(int paymentSequence) {
        // Returns the first active bill with that sequence. A disabled or unsettled bill with the
        // same sequence is never returned.
        for (OrderBill b : getActivePayments()) {
            if (b.sequence == paymentSequence) {
                return b;
            }
        }
        return null;
    }

    /**
     * Scans all payment bills together with the refund info to find the payment bills that are active at the moment.
     */
    public List<OrderBill> getActivePayments() {
        // Never null; the list is empty when payments is null.
        List<OrderBill> activePayments = new ArrayList<>();

        if (payments != null) {
            // Maps each payment id to its refund status. When one payment has several refunds, the
            // last one in the list wins, though below only its presence is checked.
            HashMap<String, Integer> paymentRefundStatusMap = new HashMap<>();
            if (refunds != null) {
                for (OrderRefund refund : refunds) {
                    paymentRefundStatusMap.put(refund.paymentId, refund.status);
                }
            }

            for (OrderBill b : payments) {
                // Enabled bills in the default status count at once, with no settlement check; the
                // later cases use hasStatus rather than equality.
                if (b.enabled && b.status == OrderStatus.ORDER_STATUS_DEFAULT.id) {
                    activePayments.add(b);
                    continue;
                }

                Integer refundStatus = paymentRefundStatusMap.get(b.clientId);

                //we have refund of this payment
                if (b.enabled && refundStatus != null) {
                    activePayments.add(b);
                    continue;
                }

                // The remaining cases need a settled method: enabled and refunded, or enabled and
                // paying or voided. A disabled bill matches no case and is dropped.
                if (b.enabled && b.hasStatus(OrderStatus.ORDER_STATUS_REFUNDED) && hasSettledMethod(b)) {
                    activePayments.add(b);
                    continue;
                }

                if ((b.hasStatus(OrderStatus.ORDER_STATUS_PAYING) || b.hasStatus(OrderStatus.ORDER_STATUS_VOIDED)) && b.enabled && hasSettledMethod(b)) {
                    activePayments.add(b);
                    continue;
                }
            }
        }

        return activePayments;
    }

    /**
     * Checks every bill, disabled ones included, for a matching client id and type.
     */
    public boolean hasPayment(int type, String clientId) {
        if (payments == null) {
            return false;
        }
        for (OrderBill b : payments) {
            if (b.clientId.equals(clientId) && b.type == type) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true when some bill carries a tax invoice object whose number is empty according to
     * StringUtils.isEmpty.
     */
    public boolean hasTaxInvoice() {
        if (payments == null) {
            return false;
        }
        for (OrderBill b : payments) {
            if (b.taxInvoice != null && StringUtils.isEmpty(b.taxInvoice.taxInvoiceNo)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A bill counts as settled when any entry in methods is SUCCEEDED or NA. Failing that, the
     * single method field is checked the same way, and with neither present the bill is not
     * settled.
     */
    private boolean hasSettledMethod(OrderBill orderBill) {
        if (orderBill.methods != null) {
            for (OrderPayment method : orderBill.methods) {
                if (method.paymentStatus == OrderPaymentMethodStatus.STATUS_SUCCEEDED.id
                        || method.paymentStatus == OrderPaymentMethodStatus.STATUS_NA.id) {
                    return true;
                }
            }
        }

        if (orderBill.method != null) {
            return orderBill.method.paymentStatus == OrderPaymentMethodStatus.STATUS_SUCCEEDED.id
                    || orderBill.method.paymentStatus == OrderPaymentMethodStatus.STATUS_NA.id;
        }

        return false;
    }
}
