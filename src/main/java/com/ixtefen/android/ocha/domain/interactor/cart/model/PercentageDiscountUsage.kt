package com.ixtefen.android.ocha.domain.interactor.cart.model

/** The usages that items hold are the percentage ones; they are plain DiscountUsage objects. */
typealias PercentageDiscountUsage = DiscountUsage
