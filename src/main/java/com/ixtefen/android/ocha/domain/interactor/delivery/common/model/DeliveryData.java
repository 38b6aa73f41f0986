/*
 * Gson model of the delivery record shared by delivery carts and orders, covering provider,
 * statuses, customer contact, times, references, notes and shipper details. Only deliveryStatus
 * and providerReferenceCode have accessors. DeliveryCart and DeliveryOrder call them after null
 * checks on their enclosing response.
 */
package com.ixtefen.android.ocha.domain.interactor.delivery.common.model;

import base.SyncEntity;
import com.google.gson.annotations.SerializedName;

public class DeliveryData extends SyncEntity {

    @SerializedName("provider")
    int provider;

    @SerializedName("status")
    int status;

    @SerializedName("delivery_status")
    int deliveryStatus;

    @SerializedName("uid")
    long uid;

    @SerializedName("device_id")
    long deviceId;

    @SerializedName("customer_name")
    String customerName;

    @SerializedName("customer_phone")
    String customerPhone;

    @SerializedName("customer_address")
    String customerAddress;

    @SerializedName("customer_note")
    String customerNote;

    @SerializedName("confirmation_deadline")
    long confirmationDeadline;

    @SerializedName("pickup_time")
    long pickupTime;

    @SerializedName("delivery_time")
    long deliveryTime;

    /**
     * Mind the key mapping: "provider_reference_2" fills providerReferenceCode, which the getter
     * returns, while "provider_reference" fills providerReference.
     */
    @SerializedName("provider_reference_2")
    String providerReferenceCode;

    @SerializedName("provider_reference")
    String providerReference;

    @SerializedName("note")
    String note;

    @SerializedName("customer_distance")
    String customerDistance;

    @SerializedName("provider_note")
    String providerNote;

    @SerializedName("client_time")
    long clientTime;

    @SerializedName("cancellation_time")
    long cancellationTime;

    @SerializedName("allow_cancel")
    boolean allowCancel;

    @SerializedName("shipper_name")
    String shipperName;

    @SerializedName("shipper_contact_number")
    String shipperContactNumber;

    /**
     * Returns 0, the int default, when the JSON has no "delivery_status" key.
     */
    public int getDeliveryStatus() {
        return deliveryStatus;
    }

    public String getProviderReferenceCode() {
        return providerReferenceCode;
    }

    /**
     * Changes only this in-memory object, and the setters of both delivery models route here.
     */
    public void setDeliveryStatus(int deliveryStatus) {
        this.deliveryStatus = deliveryStatus;
    }
}
