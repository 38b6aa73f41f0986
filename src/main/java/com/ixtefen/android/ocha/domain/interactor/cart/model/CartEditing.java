package com.ixtefen.android.ocha.domain.interactor.cart.model;

import base.HostEntity;

/**
 * A record that a device is editing the cart; only its sync fields travel.
 */
public class CartEditing extends HostEntity {
    public CartEditing() {
    }
}
