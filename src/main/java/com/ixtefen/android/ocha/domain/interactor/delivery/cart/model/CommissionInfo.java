package com.ixtefen.android.ocha.domain.interactor.delivery.cart.model;

/**
 * The delivery provider's commission on a cart, as the cart check reply carries it; no field of
 * it is read.
 */
public class CommissionInfo {
}
