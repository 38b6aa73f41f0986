/*
 * Order header holding cashier, device, money totals and the client creation time, with its items,
 * payments and member kept in a transient OrderPack that Gson does not serialize.
 * findPayingMethod, getMemberId and matchesItems all read through pack, so setOrderPack must run
 * before them. findPayingMethod and getMemberId return null when pack is missing, while
 * matchesItems reads pack.items directly. Orders sort by server sync state first and then newest
 * first.
 */
package com.ixtefen.android.ocha.domain.interactor.order.model;

import common.Pair;
import app.order2.TimeUtils;
import com.ixtefen.android.ocha.domain.interactor.enumdata.OrderPaymentMethodStatus;
import com.ixtefen.android.ocha.domain.interactor.enumdata.OrderStatus;
import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;

public class Order extends OrderBase implements Comparable<Order> {

    //object attributes
    @SerializedName("uid")
    public long uid;
    @SerializedName("device_id")
    public long deviceId;
    @SerializedName("app_type")
    public int appType;
    @SerializedName("cashier_name")
    public String cashierName;
    @SerializedName("money_rounding")
    public BigDecimal moneyRounding;
    @SerializedName("money_payable")
    public BigDecimal moneyPayable;

    @SerializedName("client_time")
    public long clientTime;

    //cart commitment
    @SerializedName("cart_cid")
    public String cartCid;

    @SerializedName("take_away_provider")
    public int provider;

    /**
     * Orders still lacking a server id (0) sort after synced ones. Within the same group the later
     * clientTime comes first: times 200 and 100 give Long.compare(100, 200) = -1, so the 200 order
     * leads.
     */
    @Override
    public int compareTo(Order another) {
        if (serverId == 0) {
            if (another.serverId > 0) {
                return 1;
            }
        }
        else {
            if (another.serverId == 0) {
                return -1;
            }
        }
        return Long.compare(another.clientTime, clientTime);
    }

    //****** getter
    public Long getMemberId() {
        // Returns a boxed id, or null when there is no pack, no member, or the member is disabled.
        if (isMemberEnabled()) {
            return pack.member.getMemberId();
        }
        return null;
    }

    /**
     * Skips disabled bills and bills without PAYING status, then returns the first method of the
     * requested type whose status is INIT, SUCCEEDED or PENDING. Returns null when none matches or
     * when pack or its payments are null.
     */
    public OrderPayment findPayingMethod(int methodType) {
        if (pack != null && pack.payments != null) {
            for (OrderBill bill : pack.payments) {
                if (!bill.enabled) {
                    continue;
                }
                if (!bill.hasStatus(OrderStatus.ORDER_STATUS_PAYING)) {
                    continue;
                }
                if (bill.methods != null) {
                    for (OrderPayment p : bill.methods) {
                        if (p.type == methodType) {
                            if (p.paymentStatus == OrderPaymentMethodStatus.STATUS_INIT.id
                                    || p.paymentStatus == OrderPaymentMethodStatus.STATUS_SUCCEEDED.id
                                    || p.paymentStatus == OrderPaymentMethodStatus.STATUS_PENDING.id) {
                                return p;
                            }
                        }
                    }
                }

            }
        }
        return null;
    }

    /**
     * Items match when the enabled counts agree, the member ids are both null or both present and
     * equal, and every item in the other list finds one here with the same key, quantity and
     * weight.
     */
    public boolean matchesItems(List<OrderItem2> otherItemList, Long otherMemberId) {
        Long memberId = getMemberId();

        int thisEnabledItemCount = 0;
        for (OrderItem2 item : pack.items) {
            if (item.enabled) {
                thisEnabledItemCount++;
            }
        }
        int otherEnabledItemCount = 0;
        for (OrderItem2 item : otherItemList) {
            if (item.enabled) {
                otherEnabledItemCount++;
            }
        }

        if(!(thisEnabledItemCount == otherEnabledItemCount
                && (otherMemberId != null || memberId == null) && (otherMemberId == null || memberId != null) && (otherMemberId == null || memberId == null || otherMemberId.compareTo(memberId) == 0))) {
            return false;
        }
        // Keyed by getItemKey over every item here, enabled or not; a later item with the same key
        // replaces an earlier one.
        HashMap<String, Pair<Integer, BigDecimal>> itemMap = new HashMap<>();
        for (OrderItem2 item : pack.items) {
            itemMap.put(item.getItemKey(), new Pair<>(item.quantity, item.weight));
        }
        for (OrderItem2 item : otherItemList) {
            Pair<Integer, BigDecimal> pair = itemMap.get(item.getItemKey());
            if (pair == null) {
                return false;
            }
            // Weights compare with compareTo, so 1.0 and 1.00 count as equal. Every item of the
            // other list, disabled ones too, must find a match.
            if(!(pair.first == item.quantity && pair.second.compareTo(item.weight) == 0)) {
                return false;
            }
        }
        return true;
    }

    public transient OrderPack pack;

    public OrderPayment findPayment(int methodType) {
        return findPayingMethod(methodType);
    }

    /** Takes the server copy's identity, sync state and status. */
    public void updateFrom(Order other) {
        mergeHostFrom(other);
        status = other.status;
    }

    public OrderPack getOrderPack() {
        return pack;
    }

    public void setOrderPack(OrderPack orderPack) {
        this.pack = orderPack;
    }

    //****** constructor
    public Order() {
        // Stamps the creation time, which compareTo uses for the newest-first order.
        clientTime = TimeUtils.now();
    }

    /**
     * Copies this class's fields after the base copy. pack is not copied, so the new order needs
     * setOrderPack before any pack-based lookup.
     */
    public Order(Order o) {
        super(o);
        this.uid = o.uid;
        this.deviceId = o.deviceId;
        this.appType = o.appType;
        this.cashierName = o.cashierName;
        this.moneyRounding = o.moneyRounding;
        this.moneyPayable = o.moneyPayable;

        this.clientTime = o.clientTime;
        this.cartCid = o.cartCid;
        this.provider = o.provider;
    }

    public boolean isMemberEnabled() {
        return pack != null && pack.member != null && pack.member.enabled;
    }
}
