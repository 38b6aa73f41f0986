/*
 * Pairs a points count with a money value held as a String, not a number.
 */
package com.ixtefen.android.ocha.domain.interactor.order.model

import com.google.gson.annotations.SerializedName

/**
 * As a plain class, it gets no generated equals, hashCode or toString.
 */
class PointsMoneyInfo(
    @SerializedName("points")
    private val points: Long,
    @SerializedName("money")
    val money: String
)
