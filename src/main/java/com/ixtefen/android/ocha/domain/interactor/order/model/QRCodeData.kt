/*
 * Holds a QR code with English and localized hints, all non-null and without Gson key annotations.
 */
package com.ixtefen.android.ocha.domain.interactor.order.model

data class QRCodeData(
    val qrCode: String,
    val hintEn: String,
    val hintLocalize: String
) {
    override fun toString(): String {
        return "QRCodeData(qrCode=$qrCode, hintEn=$hintEn, hintLocalize=$hintLocalize)"
    }
}
