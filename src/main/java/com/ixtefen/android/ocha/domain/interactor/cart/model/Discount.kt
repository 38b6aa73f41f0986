package com.ixtefen.android.ocha.domain.interactor.cart.model

/** The discounts a cart holds are its CartDiscount entries. */
typealias Discount = CartDiscount
