/*
 * Lets the user pick one member from a paged, searchable list and hands that choice back to the
 * calling screen. initViews sets up a presenter and attaches MemberSelectionListAdapter to the
 * list. It also asks for more members as scrolling nears the end, and turns taps into selection
 * changes. The presenter answers through setMembers, appendMembers, showLoading and
 * showEmptyState. Search text reaches search or resetSearch through a TextChangeObservable
 * subscription, which onDestroy releases. finishWithResult puts the chosen member, or null if it
 * was tapped off, into a RESULT_OK Intent; if no member was ever tapped, it finishes without
 * setting a result.
 */
package com.ixtefen.android.ocha.ochamobile.view.membership

import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixtefen.android.ocha.commonui.commonview.OcRecyclerViewAdapterBase
import com.ixtefen.android.ocha.commonui.widget.OcEditText
import com.ixtefen.android.ocha.commonui.widget.OcTextView
import com.ixtefen.android.ocha.ochamobile.view.base.BaseActivity
import com.ocha.mobile.vn.R
import member.AddMemberPresenter
import member.AddMemberView
import app.member.model.Member
import resources.MemberViewIds
import rx.Subscription
import app.printing.ToastUtil
import app.util.TextChangeObservable

open class AddMemberActivity : BaseActivity<AddMemberPresenter>(), AddMemberView {

    private var subscription: Subscription? = null
    val adapter = MemberSelectionListAdapter()

    private lateinit var mLinearLayoutManager: LinearLayoutManager

    /**
     * Last active member the user tapped; its enabled flag records whether it is still chosen, and
     * finishWithResult reads it.
     */
    var selectedMember: Member? = null
    /**
     * Handed to the adapter in initViews so the row with this id is drawn as selected when it
     * binds.
     */
    @JvmField
    var selectedMemberId: Long? = 0L

    fun initViews() {
        // With no injector the method returns before the presenter, the list or any listener is
        // set up.
        appInjector ?: return
        // The presenter must exist before injection because injectStaffView dereferences it with
        // !!.
        setPresenter(AddMemberPresenter(this))
        appInjector!!.injectStaffView(presenter!!)

        title = getString(R.string.oc_label_add_member)
        mLinearLayoutManager = LinearLayoutManager(this)
        val rvManager = findViewById<RecyclerView>(MemberViewIds.rvMembers)
        rvManager.setLayoutManager(mLinearLayoutManager)

        findViewById<RecyclerView>(MemberViewIds.rvMembers).adapter = adapter
        findViewById<RecyclerView>(MemberViewIds.rvMembers).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Scroll events that arrive while a page is loading do not call loadMore again.
                if (presenter == null || presenter!!.isLoading) return
                val itemCount: Int = adapter.itemCount
                val lastVisiblePosition: Int = mLinearLayoutManager.findLastVisibleItemPosition()
                // findLastVisibleItemPosition gives -1 when no row is visible. Example: with 20
                // items and row 15 last visible, 20 <= 20, so the next page is requested.
                if (lastVisiblePosition >= 0) {
                    // Load the next page once the list is scrolled to within 5 items of its end
                    if (itemCount <= lastVisiblePosition + 5) {
                        presenter!!.loadMore()
                    }
                }
            }
        })
        // Shows any members the presenter already holds before loadMembers runs.
        adapter.setItems(presenter?.members)
        // Position -1 refreshes no new row; only the id is stored, and a matching row shows as
        // selected when it binds.
        adapter.updateSelection(selectedMemberId, -1)
        adapter.setItemClickListener(OcRecyclerViewAdapterBase.OnItemClickListener<Member> { data, position ->
            if (!data.isActive!!) {
                ToastUtil.showToast(R.string.oc_label_suspended_member_cannot)
                return@OnItemClickListener
            }
            selectedMember = data
            val currentSelectedId = adapter.selectedMemberId
            // Tapping the member that is already selected toggles its selection
            if (selectedMember!!.id == currentSelectedId) {
                selectedMember!!.enabled = !selectedMember!!.enabled
            } else {
                // Picking a different member always enables it. The earlier member keeps its flag
                // but is drawn unselected, because its id no longer matches the adapter's id.
                selectedMember!!.enabled = true
            }
            // The adapter refreshes both the previously selected row and this one.
            adapter.updateSelection(data.id, position)
        })

        setupListeners()

        findViewById<LinearLayout>(MemberViewIds.llEmptySearchContainer).setBackgroundColor(0)

        // Loading starts only after the adapter and listeners are in place, so presenter callbacks
        // find them ready.
        presenter?.loadMembers()
    }

    fun finishWithResult() {
        if (selectedMember == null) {
            finish()
            return
        }
        // A member that was toggled off is returned as a null extra under RESULT_OK. This differs
        // from the no-tap case above, which sets no result.
        if (!selectedMember!!.enabled) selectedMember = null
        val data = Intent()
        data.putExtra("EXTRA_MEMBER_DATA", selectedMember)
        setResult(Activity.RESULT_OK, data)
        finish()
    }

    private fun setupListeners() {
        findViewById<ImageView>(MemberViewIds.ivMenuClear).setOnClickListener { clearSearch(it) }
        findViewById<OcEditText>(MemberViewIds.etMemberSearch).addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // The clear icon is shown only while the search field holds text.
                findViewById<ImageView>(MemberViewIds.ivMenuClear).visibility = if (s.isNotEmpty()) View.VISIBLE else View.GONE
            }

            override fun afterTextChanged(s: Editable?) {}
        })
        // Kept so onDestroy can unsubscribe from the text stream.
        this.subscription =
            TextChangeObservable.observeText(findViewById<OcEditText>(MemberViewIds.etMemberSearch)).subscribe { str ->
                onSearchTextChanged(str)
            }
    }

    private fun clearSearch(view: View) {
        findViewById<OcEditText>(MemberViewIds.etMemberSearch).text?.clear()
        // Resets the search directly, besides any text event the clear may emit.
        presenter?.resetSearch()
    }

    private fun onSearchTextChanged(str: String?) {
        // Null or empty text resets the list instead of searching for an empty string.
        if (!TextUtils.isEmpty(str)) {
            presenter?.search(str!!)
        } else {
            presenter?.resetSearch()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (subscription != null) subscription!!.unsubscribe()
    }

    override fun showEmptyState(show: Boolean, isSearch: Boolean) {
        if (show) {
            findViewById<RecyclerView>(MemberViewIds.rvMembers).setVisibility(View.GONE)
            findViewById<LinearLayout>(MemberViewIds.llEmptySearchContainer).setVisibility(View.VISIBLE)
            // The title and hint differ for an empty search result and a list with no members at
            // all.
            findViewById<OcTextView>(R.id.oc_member_empty_search_title).text = getString(if (isSearch) R.string.oc_label_no_member_found else R.string.oc_label_no_member)
            findViewById<OcTextView>(R.id.oc_member_empty_search_hint).text = getString(if (isSearch) R.string.oc_label_member_pls_check_again else R.string.om_label_no_member_hint)
            return
        }
        findViewById<RecyclerView>(MemberViewIds.rvMembers).setVisibility(View.VISIBLE)
        findViewById<LinearLayout>(MemberViewIds.llEmptySearchContainer).setVisibility(View.GONE)
    }

    override fun showLoading(show: Boolean) {
        findViewById<LinearLayout>(MemberViewIds.llLoadingContainer).visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * Adds a further page after the current rows, while setMembers replaces every row.
     */
    override fun appendMembers(memberList: List<Member>) {
        adapter.addItems(memberList)
    }

    override fun setMembers(memberList: List<Member>) {
        adapter.setItems(memberList)
    }
}
