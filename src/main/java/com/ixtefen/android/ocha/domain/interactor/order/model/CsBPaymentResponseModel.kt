/*
 * Maps a CsB payment response, which is a QR code with its link and two hint texts, onto an
 * ApiResponse subtype.
 */
package com.ixtefen.android.ocha.domain.interactor.order.model

import base.ApiResponse
import com.google.gson.annotations.SerializedName

data class CsBPaymentResponseModel(
    @SerializedName("qr_code")
    var qrCode: String,
    @SerializedName("qr_code_url")
    private var qrCodeUrl: String,
    @SerializedName("hint_en")
    var hintEn: String?,
    @SerializedName("hint_localize")
    var hintLocalize: String?
) : ApiResponse() {

    override fun toString(): String {
        return "CsBPaymentResponseModel(qrCode=$qrCode, qrCodeUrl=$qrCodeUrl, hintEn=$hintEn, hintLocalize=$hintLocalize)"
    }

}
