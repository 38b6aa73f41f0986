/*
 * Base for order parts that adds a status bit mask to HostEntity, with a copy constructor.
 */
package com.ixtefen.android.ocha.domain.interactor.order.model;

import base.HostEntity;
import com.ixtefen.android.ocha.domain.interactor.enumdata.OrderStatus;
import com.google.gson.annotations.SerializedName;

public class OrderBase extends HostEntity {

    @SerializedName("status")
    public int status;

    public OrderBase() {
    }

    // status is a bit mask; id 0 only matches an exactly zero status
    public boolean hasStatus(OrderStatus orderStatus) {
        // E.g. status 6 tested with id 2 gives 6 & 2 = 2, so true; tested with id 0 it is false,
        // since 6 is not 0.
        if (orderStatus.id == 0) {
            return status == orderStatus.id;
        }
        return (status & orderStatus.id) > 0;
    }

    /**
     * Copies the host fields through HostEntity, then the status.
     */
    public OrderBase(OrderBase orderBase) {
        super(orderBase);
        status = orderBase.status;
    }
}
