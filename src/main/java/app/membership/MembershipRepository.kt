/*
 * Wraps MembershipService calls for members, member points and point rules. Three methods return
 * Rx Observables passed through NetworkUtil.handleResponseObservable. getMemberListSync executes
 * its request synchronously on the caller's thread and reports failures inside a
 * MemberListResponse instead of throwing.
 */
package app.membership

import app.core.AppLog
import app.core.NetworkUtil
import app.member.model.Member2
import app.member.model.MemberByIdRequest
import app.member.model.MemberListRequest
import app.member.model.MemberListResponse
import app.member.model.MemberListResponse2
import app.member.model.MemberPointByVerRequest
import app.member.model.MemberPointRule
import app.member.model.MemberPointRuleGetRequest
import com.ixtefen.android.ocha.framework.service.membership.MembershipService
import rx.Observable

class MembershipRepository(
    private val service: MembershipService
) {
    fun getMemberById(id: Long): Observable<Member2> {
        return NetworkUtil.handleResponseObservable(service.getMemberById(MemberByIdRequest(id)))
    }

    /**
     * On an HTTP success, it returns the parsed body, which may itself be null. Otherwise it
     * returns a new MemberListResponse with the HTTP status and message; for example, a 500 reply
     * yields errorCode 500.
     */
    fun getMemberListSync(lastUpdatedAt: Long): MemberListResponse? {
        val response = MemberListResponse()
        val work = service.getMemberListSync(MemberListRequest(lastUpdatedAt))
        try {
            val realResp = work.execute()
            if (realResp.isSuccessful) {
                return realResp.body()
            }
            response.errorCode = realResp.code()
            response.errorMessage = realResp.message()
        } catch (ex: Exception) {
            AppLog.instance.errorWithTag("MembershipRequest", "getMemberListSync error: ${ex.message}", ex)
            // Any exception thrown by execute becomes errorCode 1 with the exception's localized
            // message, after it is logged under the "MembershipRequest" tag.
            response.errorCode = 1
            response.errorMessage = ex.localizedMessage
        }
        return response
    }

    fun getMemberPointByVer(lastUpdatedAt: Long): Observable<MemberListResponse2> {
        return NetworkUtil.handleResponseObservable(service.getMemberPointByVer(MemberPointByVerRequest(lastUpdatedAt)))
    }

    fun getMemberPointRule(version: Long): Observable<MemberPointRule> {
        return NetworkUtil.handleResponseObservable(service.getMemberPointRule(MemberPointRuleGetRequest(version)))
    }
}
