package com.ixtefen.android.ocha.domain.communication.event;

import com.ixtefen.android.ocha.domain.interactor.order.model.OnlinePaymentUpdate;

/**
 * An online payment changed: for the charge screen when it is the payment it waits for, else
 * for a notification.
 */
public class EPaymentEvent {

    public enum PurposeType {
        CHARGE_PAGE,
        NOTIFICATION
    }

    public final OnlinePaymentUpdate payment;
    public final PurposeType purpose;

    public EPaymentEvent(OnlinePaymentUpdate payment, PurposeType purpose) {
        this.payment = payment;
        this.purpose = purpose;
    }
}
