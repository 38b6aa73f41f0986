/*
 * Holds one bill of an order as a Gson-mapped model: its payment methods, items, taxes, discounts,
 * money amounts and receipt numbers, with transient fields kept out of the JSON. copyForPayment
 * fills this bill from another as a new paying bill, giving copied items, taxes, discounts and
 * methods new objects. mergeMethods and copyPaymentStatus pull method data from a second bill by
 * matching clientId. Point redemption is one payment method of type PAY_POINT, which
 * addPointPayment, updateAmount and getPointPayment add, replace and find. The int fields type and
 * state hold ids that getPaymentType, isRefunded and setState translate to and from enums.
 */
package com.ixtefen.android.ocha.domain.interactor.order.model;

import com.ixtefen.android.ocha.domain.interactor.enumdata.OrderPaymentState;
import com.ixtefen.android.ocha.domain.interactor.enumdata.OrderPaymentType;
import com.ixtefen.android.ocha.domain.interactor.enumdata.OrderStatus;
import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import printing.PrintJob;
import app.order2.OrderFactory;
import app.order2.UserSession;

public class OrderBill extends OrderBase {
    /**
     * Transient, so Gson neither writes nor reads it; it exists only in memory on this object.
     */
    public transient PrintJob orderStatusInfo;
    @SerializedName("order_payment_method")
    public OrderPayment method;

    @SerializedName("order_payment_methods")
    public List<OrderPayment> methods;

    @SerializedName("order_payment_items")
    public List<OrderItem> items;
    @SerializedName("taxes")
    public List<OrderDiscount> taxes;
    @SerializedName("discounts")
    public List<OrderDiscount2> discounts;
    @SerializedName("sequence")
    public int sequence;
    /**
     * Transient and so never serialized, though copyForPayment still carries it over to the copy.
     */
    public transient String sourceOrderId;
    @SerializedName("printing_count")
    public int printingCount;
    @SerializedName("note")
    public String note;
    @SerializedName("state")
    public int state;

    @SerializedName("type")
    public int type;

    @SerializedName("invoice")
    public Invoice taxInvoice;


    /**
     * These transient money fields are left out of the JSON and start at zero rather than null.
     */
    public transient BigDecimal moneyTotal = BigDecimal.ZERO;

    public transient BigDecimal moneySubtotal = BigDecimal.ZERO;

    public transient BigDecimal moneyTax = BigDecimal.ZERO;

    public transient BigDecimal moneyDiscount = BigDecimal.ZERO;

    public transient BigDecimal moneyService = BigDecimal.ZERO;


    /**
     * Unlike the transient totals, these serialized amounts have no initial value and stay null
     * until set or read from JSON.
     */
    @SerializedName("money_to_pay")
    public BigDecimal moneyToPay;

    @SerializedName("money_collected")
    public BigDecimal moneyCollected;

    @SerializedName("money_rounding")
    public BigDecimal moneyRounding;

    @SerializedName("money_tips")
    public BigDecimal moneyTips;


    public transient BigDecimal moneyItemTotal = BigDecimal.ZERO;

    public transient BigDecimal moneyDiscountTotal = BigDecimal.ZERO;

    public transient BigDecimal moneyTaxTotal = BigDecimal.ZERO;

    public transient BigDecimal moneyGrandTotal = BigDecimal.ZERO;

    @SerializedName("receipt_number")
    public String receiptNumber;
    @SerializedName("receipt_number_v2")
    public String receiptNumberV2;

    public OrderBill() {
    }

    /**
     * Does nothing when methods is null. Otherwise the new method takes the amount, type PAY_POINT
     * and a body that OrderFactory.toRedemptionJson builds from the amount and wallet id. It is
     * appended after the existing methods without checking for an earlier point payment.
     */
    public void addPointPayment(BigDecimal moneyToPay, long pointWalletId) {
        if (methods != null) {
            OrderPayment pointPayment = new OrderPayment();
            pointPayment.moneyToPay = moneyToPay;
            pointPayment.type = OrderPaymentType.PAY_POINT.id;
            pointPayment.body = OrderFactory.toRedemptionJson(moneyToPay, pointWalletId);
            methods.add(pointPayment);
        }
    }

    /** Puts the member's redemption on this bill: its point payment takes the amount and points. */
    public void updateAmount(BigDecimal amount, Long points) {
        // Removes only the first PAY_POINT method that getPointPayment finds; any later one stays
        // in the list.
        if (methods != null) {
            methods.remove(getPointPayment());
        }
        // A null points value becomes 0L. When methods is null, addPointPayment adds nothing, so
        // the whole call leaves the bill unchanged.
        addPointPayment(amount, points != null ? points : 0L);
    }

    /**
     * Overwrites this bill with data from order and returns this, so it can be chained on a fresh
     * instance, as in new OrderBill().copyForPayment(src, type). The bill gets a new clientId and
     * the paying status, and its type becomes the given payment type.
     */
    public OrderBill copyForPayment(OrderBill order, OrderPaymentType orderPaymentType) {
        this.clientId = UserSession.generateId();
        this.enabled = true;
        this.status = OrderStatus.ORDER_STATUS_PAYING.id;
        this.type = orderPaymentType.id;
        this.note = order.note;
        this.moneyToPay = order.moneyToPay;
        this.moneyCollected = order.moneyCollected;
        this.moneyRounding = order.moneyRounding;
        this.moneyTips = order.moneyTips;
        this.receiptNumber = order.receiptNumber;
        // The second receipt number is reset instead of being copied from order.
        this.receiptNumberV2 = "";
        this.sequence = order.sequence;
        this.sourceOrderId = order.sourceOrderId;
        this.printingCount = order.printingCount;
        // The invoice object is shared by reference, while the lists below are rebuilt with new
        // entries.
        this.taxInvoice = order.taxInvoice;
        // Each list is rebuilt only when order's list is non-null; otherwise this bill keeps
        // whatever list it already had.
        if (order.items != null) {
            this.items = new ArrayList<>();
            for (OrderItem copyItem : order.items) {
                OrderItem item = new OrderItem();
                item.copyAsNew(copyItem);
                this.items.add(item);
            }
        }
        if (order.taxes != null) {
            this.taxes = new ArrayList<>();
            for (OrderDiscount copyTax : order.taxes) {
                OrderDiscount orderDiscount = new OrderDiscount();
                orderDiscount.copyAsNew(copyTax);
                this.taxes.add(orderDiscount);
            }
        }
        if (order.discounts != null) {
            this.discounts = new ArrayList<>();
            for (OrderDiscount2 copyDiscount : order.discounts) {
                OrderDiscount2 orderDiscount2 = new OrderDiscount2();
                // Discounts go through copyFrom, which gives each copy its own new clientId.
                orderDiscount2.copyFrom(copyDiscount);
                this.discounts.add(orderDiscount2);
            }
        }

        // point payments keep their type, all other methods take the new payment type
        if (order.methods != null) {
            this.methods = new ArrayList<>();
            for (OrderPayment copyMethod : order.methods) {
                OrderPayment method = new OrderPayment();
                method.copyAsNew(copyMethod);
                // Every copied method is set to the paying status, whatever its status was in
                // order.
                method.status = OrderStatus.ORDER_STATUS_PAYING.id;
                // For example, a cash method copied with PAY_CARD becomes a card method.
                if (method.type != OrderPaymentType.PAY_POINT.id) {
                    method.type = orderPaymentType.id;
                }
                this.methods.add(method);
            }
        }
        return this;
    }

    /**
     * Returns the first method of type PAY_POINT, or null when methods is null or holds none.
     */
    public OrderPayment getPointPayment() {
        if (methods != null) {
            for (OrderPayment p : methods) {
                if (p.type == OrderPaymentType.PAY_POINT.id) {
                    return p;
                }
            }
        }
        return null;
    }

    /**
     * Compares type with each listed enum id in turn and returns the first match; any id not
     * listed gives PAY_NA.
     */
    public OrderPaymentType getPaymentType() {
        if (type == OrderPaymentType.PAY_CASH.id) {
            return OrderPaymentType.PAY_CASH;
        } else if (type == OrderPaymentType.PAY_CARD.id) {
            return OrderPaymentType.PAY_CARD;
        } else if (type == OrderPaymentType.PAY_GIFT_CARD.id) {
            return OrderPaymentType.PAY_GIFT_CARD;
        } else if (type == OrderPaymentType.PAY_CHECKUE.id) {
            return OrderPaymentType.PAY_CHECKUE;
        } else if (type == OrderPaymentType.PAY_OTHER.id) {
            return OrderPaymentType.PAY_OTHER;
        } else if (type == OrderPaymentType.PAY_VISACARD.id) {
            return OrderPaymentType.PAY_VISACARD;
        } else if (type == OrderPaymentType.PAY_MASTERCARD.id) {
            return OrderPaymentType.PAY_MASTERCARD;
        } else if (type == OrderPaymentType.PAY_BANKTRANSFER.id) {
            return OrderPaymentType.PAY_BANKTRANSFER;
        } else if (type == OrderPaymentType.PAY_MPOS.id) {
            return OrderPaymentType.PAY_MPOS;
        } else if (type == OrderPaymentType.PAY_ATM.id) {
            return OrderPaymentType.PAY_ATM;
        } else if (type == OrderPaymentType.PAY_JCB.id) {
            return OrderPaymentType.PAY_JCB;
        } else if (type == OrderPaymentType.PAY_FOODY_SETTLEMENT.id) {
            return OrderPaymentType.PAY_FOODY_SETTLEMENT;
        } else if (type == OrderPaymentType.PAY_AIRPAY_BSC.id) {
            return OrderPaymentType.PAY_AIRPAY_BSC;
        } else if (type == OrderPaymentType.PAY_AIRPAY_CSB_DYNAMIC.id) {
            return OrderPaymentType.PAY_AIRPAY_CSB_DYNAMIC;
        } else if (type == OrderPaymentType.PAY_AIRPAY_CSB_STATIC.id) {
            return OrderPaymentType.PAY_AIRPAY_CSB_STATIC;
        } else {
            return OrderPaymentType.PAY_NA;
        }

    }

    // payment methods are matched to those of src by clientId
    public void mergeMethods(OrderBill src) {
        // mergeHostFrom runs even when either method list is null or empty. Only methods whose
        // clientId appears in both bills are merged. Methods present only in src are not added. If
        // src repeats a clientId, the last one wins.
        mergeHostFrom(src);
        // Methods of this bill that find no match in src are left as they were.
        if (src.methods != null && !src.methods.isEmpty() && methods != null && !methods.isEmpty()) {
            Map<String, OrderPayment> mMethodMap = new HashMap<>();
            for (OrderPayment method : src.methods) {
                mMethodMap.put(method.clientId, method);
            }
            for (OrderPayment method : methods) {
                OrderPayment srcMethod = mMethodMap.get(method.clientId);
                if (srcMethod != null) {
                    method.mergeFrom(srcMethod);
                }
            }
        }
    }

    /**
     * Copies only paymentStatus from order's method with the same clientId and, unlike
     * mergeMethods, merges no host fields. A null order, or a null or empty method list on either
     * side, leaves this bill unchanged. If order repeats a clientId, the later method's status is
     * used.
     */
    public void copyPaymentStatus(OrderBill order){
        if (order!= null && order.methods != null && !order.methods.isEmpty() && methods != null && !methods.isEmpty()) {
            Map<String, OrderPayment> mMethodMap = new HashMap<>();
            for (OrderPayment method : order.methods) {
                mMethodMap.put(method.clientId, method);
            }
            for (OrderPayment method : methods) {
                OrderPayment srcMethod = mMethodMap.get(method.clientId);
                if (srcMethod != null) {
                    method.paymentStatus = srcMethod.paymentStatus;
                }
            }
        }
    }

    /**
     * The receiptNumber field gets a generated client id, not the int argument; the argument only
     * feeds receiptNumberV2 through OrderFactory.formatReceiptNumber together with hasPreviewMode.
     */
    public OrderBill(int receiptNumber, boolean hasPreviewMode) {
        this.receiptNumber = OrderFactory.generateClientId();
        this.receiptNumberV2 = OrderFactory.formatReceiptNumber(receiptNumber, hasPreviewMode);
    }

    /**
     * True for a partial or a full refund; any other state id counts as not refunded.
     */
    public boolean isRefunded() {
        return state == OrderPaymentState.PAY_PARTIAL_REFUND.id || state == OrderPaymentState.PAY_FULL_REFUND.id;
    }

    /**
     * Stores only the enum's id, which isRefunded later compares against.
     */
    public void setState(OrderPaymentState paymentState) {
        state = paymentState.id;
    }
}
