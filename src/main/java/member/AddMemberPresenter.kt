package member

import app.member.model.Member
import app.membership2.GetMemberListByTypeTask
import app.membership2.ObserveMemberListTask
import app.membership2.SearchMembersTask
import app.presenter.BasePresenter
import app.presenter.view
import subscriber.DialogSubscriber

/**
 * Lists the shop's members a page at a time, or the members that match a search, for the member
 * picker. The first page is watched: while no member is stored yet, it shows again once the member
 * sync has run. The tasks are filled by the session graph before any method runs.
 */
class AddMemberPresenter(view: AddMemberView) : BasePresenter<AddMemberView>(view) {
    lateinit var mObserveMemberListTask: ObserveMemberListTask
    lateinit var mGetMemberListTask: GetMemberListByTypeTask
    lateinit var mSearchMembersTask: SearchMembersTask

    /** The members shown so far, every loaded page in order. */
    val members = ArrayList<Member>()
    var isLoading = false
        private set
    private var keyword: String? = null
    private var page = 0

    fun loadMembers() {
        keyword = null
        load(0)
    }

    fun search(keyword: String) {
        this.keyword = keyword
        load(0)
    }

    fun resetSearch() {
        loadMembers()
    }

    fun loadMore() {
        load(page + 1)
    }

    private fun load(page: Int) {
        isLoading = true
        view?.showLoading(true)
        mObserveMemberListTask.unsubscribe()
        val keyword = keyword
        if (keyword == null && page == 0) {
            mObserveMemberListTask.resubscribe(pageSubscriber(0, false), true)
        } else if (keyword == null) {
            mGetMemberListTask.memberType = page
            mGetMemberListTask.resubscribe(pageSubscriber(page, false), true)
        } else {
            mSearchMembersTask.searchKeyword = keyword
            mSearchMembersTask.page = page
            mSearchMembersTask.resubscribe(pageSubscriber(page, true), true)
        }
    }

    /** The first page replaces the list; a later one is appended, and only a page with rows counts as loaded. */
    private fun <T : List<Member>?> pageSubscriber(page: Int, isSearch: Boolean) = object : DialogSubscriber<T>() {
        override fun onNext(list: T) {
            isLoading = false
            view?.showLoading(false)
            val loaded = list ?: emptyList()
            if (page == 0) {
                this@AddMemberPresenter.page = 0
                members.clear()
                members.addAll(loaded)
                view?.setMembers(loaded)
                view?.showEmptyState(loaded.isEmpty(), isSearch)
            } else if (loaded.isNotEmpty()) {
                this@AddMemberPresenter.page = page
                members.addAll(loaded)
                view?.appendMembers(loaded)
            }
        }

        override fun onError(e: Throwable) {
            isLoading = false
            view?.showLoading(false)
            super.onError(e)
        }
    }

    override fun detach() {
        super.detach()
        mObserveMemberListTask.unsubscribe()
        mGetMemberListTask.unsubscribe()
        mSearchMembersTask.unsubscribe()
    }
}
