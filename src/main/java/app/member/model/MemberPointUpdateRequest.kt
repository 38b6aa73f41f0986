/*
 * Point update body: a member plus a note defaulting to empty.
 */
package app.member.model

import com.google.gson.annotations.SerializedName

internal data class MemberPointUpdateRequest(
    @SerializedName("member") private val member: Member? = null,
    @SerializedName("note") private val note: String = "",
)
