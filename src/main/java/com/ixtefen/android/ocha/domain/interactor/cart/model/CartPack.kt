package com.ixtefen.android.ocha.domain.interactor.cart.model

/** A cart with its child lists as the host and the server exchange it. */
typealias CartPack = CartInfo
