package model

import com.google.gson.annotations.SerializedName

/**
 * The DEM server's error reply.
 */
class ErrorResponse(
    @SerializedName("code") val code: Int?,
    @SerializedName("message") val message: String?,
)
