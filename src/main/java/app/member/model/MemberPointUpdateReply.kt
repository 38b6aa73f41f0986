/*
 * Reply to a point update, carrying the member when present.
 */
package app.member.model

import base.ApiResponse
import com.google.gson.annotations.SerializedName

data class MemberPointUpdateReply(
    @SerializedName("member") val member: Member? = null
) : ApiResponse()
