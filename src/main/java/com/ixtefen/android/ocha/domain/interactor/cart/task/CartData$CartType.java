/*
 * Two cart kinds, OCHA_CART and DELIVERY_CART, carrying no extra data.
 */
package com.ixtefen.android.ocha.domain.interactor.cart.task;

public enum CartData$CartType {
    OCHA_CART,
    DELIVERY_CART,
}
