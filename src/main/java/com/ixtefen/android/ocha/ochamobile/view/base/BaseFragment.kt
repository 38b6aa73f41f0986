package com.ixtefen.android.ocha.ochamobile.view.base

import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import app.presenter.BasePresenter
import app.presenter.BaseView
import app.printing.MoveTableDialog
import app.printing.ToastUtil
import app.util.ErrorMessages
import com.ixtefen.android.ocha.ochamobile.app.OchaMobileApp
import com.ocha.mobile.vn.R
import logging.Logger2

/**
 * Base fragment with an optional presenter. Dialogs and loading changes are skipped while the
 * fragment is not attached to an activity.
 */
open class BaseFragment<V : BasePresenter<*>?> : Fragment(), BaseView {
    @get:JvmName("presenterField")
    @set:JvmName("presenterField")
    var presenter: V? = null

    private var viewCreated = false

    fun setPresenter(presenter: V) {
        this.presenter = presenter
    }

    fun getPresenter(): V? {
        return presenter
    }

    /**
     * Shows a message dialog with an OK button.
     *
     * @param messageId text resource id
     */
    override fun showMessage(@StringRes messageId: Int) {
        val activity = activity
        // The dialog needs a host activity, so nothing is shown once the fragment is detached.
        if (activity != null && isAdded) {
            MoveTableDialog(activity, titleResId = messageId, positiveResId = R.string.oc_button_ok, cancelable = false).show()
        }
    }

    open fun showErrorMessage(errorMsg: String) {
        val activity = activity
        if (activity != null && isAdded) {
            MoveTableDialog(activity, titleText = errorMsg, positiveResId = R.string.oc_button_ok, cancelable = false).show()
        }
    }

    /**
     * Check if a network is available currently.
     *
     * @return true if a network is available, otherwise false.
     */
    override fun checkNetworkAvailable(): Boolean {
        val isNetworkAvailable = OchaMobileApp.getApp().isAvailable
        if (!isNetworkAvailable) {
            showMessage(R.string.oc_error_network)
        }
        return isNetworkAvailable
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // viewCreated is set here and cleared in onDestroyView; isViewReady depends on it.
        viewCreated = true
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewCreated = false
        // The presenter is detached each time the view is destroyed, which can happen several
        // times while the fragment survives on the back stack.
        presenter?.detach()
    }

    override fun onPause() {
        super.onPause()
        presenter?.onStop()
    }

    override fun onResume() {
        super.onResume()
        presenter?.onStart()
    }

    /**
     * Display a loading status over a semi-transparent dark background.
     */
    override fun showLoading() {
        if (isAttached) {
            // Looks only inside this fragment's own view; nothing happens if the view is gone or
            // has no R.id.loading.
            val loadingView: View? = view?.findViewById(R.id.loading)

            loadingView?.setBackgroundColor(0x70000000)
            loadingView?.visibility = View.VISIBLE
        }
    }

    /**
     * Display a loading status with white background.
     */
    override fun showLoadingWhite() {
        if (isAttached) {
            val loadingView: View? = view?.findViewById(R.id.loading)

            loadingView?.setBackgroundColor(Color.WHITE)
            loadingView?.visibility = View.VISIBLE
        }
    }

    /**
     * Hide the loading status.
     */
    override fun hideLoading() {
        if (isAttached) {
            val loadingView: View? = view?.findViewById(R.id.loading)

            loadingView?.visibility = View.GONE
        }
    }

    /**
     * Logs the error and shows its message in a toast.
     *
     * @param e the error object.
     */
    override fun showError(e: Throwable) {
        Logger2.logError(e)

        ToastUtil.showToast(ErrorMessages.getErrorMessage(e))
    }

    /**
     * Unlike isAttached, this also requires onActivityCreated to have run and the view not yet
     * destroyed.
     */
    val isViewReady: Boolean
        get() = activity != null && isAdded && viewCreated

    val isAttached: Boolean
        get() = activity != null && isAdded

    override fun isActive(): Boolean = isViewReady

    /** isViewReady, under the names the table screens ask. */
    fun isViewAvailable(): Boolean = isViewReady

    fun canInteract(): Boolean = isViewReady
}
