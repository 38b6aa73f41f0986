package member

import app.member.model.Member
import app.presenter.BaseView

/** The member picker as its presenter drives it: the list, its paging, the empty and loading states. */
interface AddMemberView : BaseView {
    fun showEmptyState(show: Boolean, isSearch: Boolean)

    fun showLoading(show: Boolean)

    fun appendMembers(memberList: List<Member>)

    fun setMembers(memberList: List<Member>)
}
