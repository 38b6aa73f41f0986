/*
 * Shows app-wide toasts, acknowledgement dialogs and the printer-failure dialog, and holds small
 * helpers for date formats, drawable lookup and pixel sizes. All members sit in the companion
 * object and reach resources through one lazily created instance whose context starts as the
 * application and can be replaced by setContext. Every toast call ends in the private showToast,
 * which inflates a custom layout and picks a leading icon from an integer code. The print-failure
 * path builds its message from the cart, starts the error activity, and then registers an
 * event-bus subscriber that reacts only to the caller's source id.
 */
package app.printing

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import app.core.NetworkUtil
import subscriber.DialogSubscriber
import com.ixtefen.android.ocha.domain.interactor.cart.model.Cart
import com.ixtefen.android.ocha.domain.interactor.enumdata.DineType
import com.ixtefen.android.ocha.ochamobile.app.OchaMobileApp
import com.ixtefen.android.ocha.ochamobile.widget.PrinterErrorDialogActivity
import com.ocha.mobile.vn.R
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Used for show toast messages.
 */
class ToastUtil private constructor(private var context: Context) {

  companion object {
    /**
     * The fixed English locale keeps the three formatters' digits and separators the same whatever
     * the device language is.
     */
    private val locale = Locale.ENGLISH

    /**
     * The lint suppression is needed because the singleton keeps a Context in a static field.
     */
    @SuppressLint("StaticFieldLeak")
    private var instance: ToastUtil? = null

    val dateTimeFormat = SimpleDateFormat("dd-MM-yyyy HH:mm", locale)

    // 自定义日期格式
    val timeWithSecondsFormat = SimpleDateFormat("dd/MM HH:mm:ss", locale)
    val shortTimeFormat = SimpleDateFormat("dd/MM HH:mm", locale)

    /**
     * Changes the context used by later resource lookups and toasts; if no instance exists yet,
     * one is first built with the application.
     */
    fun setContext(context: Context) {
      getOrCreateInstance().context = context
    }

    /**
     * Double-checked creation: the unlocked test skips the lock once the instance exists, and the
     * locked second test stops two threads from both constructing one.
     */
    private fun getOrCreateInstance(): ToastUtil {
      if (instance == null) {
        synchronized(ToastUtil::class.java) {
          if (instance == null) {
            instance = ToastUtil(OchaMobileApp.app)
          }
        }
      }

      return instance!!
    }

    /**
     * The index is zero-padded to two digits, so 3 gives oc_ele_tabbar_ic_category_03_default and
     * 12 gives ..._12_default.
     */
    fun getCategoryIconRes(context: Context, index: Int): Int {
      val fileName =
          String.format(Locale.US, "oc_ele_tabbar_ic_category_%02d_default", index)
      return getResourceId(context, fileName, "drawable")
    }

    /**
     * Uses the same naming with the selected suffix, so index 3 looks up
     * oc_ele_tabbar_ic_category_03_selected.
     */
    fun getCategorySelectedIconRes(context: Context, index: Int): Int {
      val fileName =
          String.format(Locale.US, "oc_ele_tabbar_ic_category_%02d_selected", index)
      return getResourceId(context, fileName, "drawable")
    }

    /**
     * getIdentifier searches by name at runtime and returns 0 when no resource of that type
     * matches.
     */
    private fun getResourceId(context: Context, fileName: String, folder: String): Int {
      return context.resources.getIdentifier(fileName, folder, context.packageName)
    }

    /**
     * 检测网络，没网自动弹框提示强制用户连接网络
     */
    fun showNetworkError(activity: Activity, webView: WebView) {
      // Does nothing while a network is available; otherwise the web view is cleared first and a
      // non-cancelable dialog with an OK button shows the network error.
      if (!NetworkUtil.isNetworkAvailable()) {
        webView.loadUrl("about:blank")
        MoveTableDialog(
            activity, titleResId = R.string.oc_error_network,
            positiveResId = R.string.oc_button_ok, cancelable = false
        ).show()
      }
    }

    private fun showDialog(dialog: Dialog?) {
      if (dialog == null) return

      dialog.show()
    }

    /** Whether the app shows the shop's own language rather than English. */
    fun isLocalized(): Boolean = com.ixtefen.android.ocha.ochamobile.app.OchaMobileApp.getInstance().language != "en"

    /**
     * getText keeps any styling in the string resource, and icon code 1 selects the error
     * drawable.
     */
    fun showErrorToastRes(@StringRes id: Int) {
      val msg = getOrCreateInstance().context.resources.getText(id)
      showToast(msg, null, 1)
    }

    /**
     * Icon code 0 selects the selected-radio drawable.
     */
    fun showSuccessToastRes(@StringRes id: Int) {
      val msg = getOrCreateInstance().context.resources.getText(id)
      showToast(msg, null, 0)
    }

    /** showErrorToastRes, under the names the printer screens call. */
    fun showErrorToast(@StringRes id: Int) = showErrorToastRes(id)

    fun showError(@StringRes id: Int) = showErrorToastRes(id)

    /** showSuccessToastRes, under the name the printer screens call. */
    fun showSuccess(@StringRes id: Int) = showSuccessToastRes(id)

    /** A message the screen's user has to acknowledge. */
    fun showActivityError(activity: Activity, @StringRes id: Int) = showMessageDialog(activity, id)

    /**
     * A null icon code leaves the text view's drawables exactly as the layout defines them.
     */
    fun showToastNoIconRes(@StringRes id: Int) {
      val msg = getOrCreateInstance().context.resources.getText(id)
      showToast(msg, null, null)
    }

    fun showErrorToast(msg: CharSequence?) {
      showToast(msg, null, 1)
    }

    fun showToastNoIcon(msg: CharSequence?) {
      showToast(msg, null, null)
    }

    fun showToast(@StringRes id: Int) {
      showToastNoIconRes(id)
    }

    fun showToast(msg: CharSequence?) {
      showToast(msg, null, null)
    }

    fun isEnglish() = OchaMobileApp.app.language == "en"

    /**
     * The product is truncated, not rounded: 10 dp at density 2.75 is 27.5, which gives 27.
     */
    fun dpToPx(dp: Int): Int {
      val density = OchaMobileApp.app.applicationContext.resources.displayMetrics.density
      return (dp * density).toInt()
    }

    fun getDimensionPixelSize(resId: Int): Int {
      // The size lookup rounds to the nearest pixel and gives at least one pixel for a non-zero size.
      return OchaMobileApp.app.applicationContext.resources.getDimensionPixelSize(resId)
    }

    @Suppress("DEPRECATION")
    @SuppressLint("CheckResult")
    private fun showToast(msg: CharSequence?, parent: ViewGroup?, iconType: Int?) {
      // Null or empty text shows nothing, so callers may pass a missing message.
      if (msg.isNullOrEmpty()) return
      // With a null parent, inflate returns the layout's own root, which becomes the toast's whole
      // view.
      val root: View =
          LayoutInflater.from(getOrCreateInstance().context)
              .inflate(
                  R.layout.ocha_view_custom_toast,  // custom toast 居中显示
                  parent
              )
      with(root.findViewById<TextView>(R.id.oc_toast_msg)) {
        this.text = msg
        if (iconType != null) {
          // 0 sets the selected-radio drawable at the start, 1 sets the popup error drawable, and
          // any other non-null code removes all compound drawables.
          when (iconType) {
            0     -> this.setCompoundDrawablesWithIntrinsicBounds(
                ContextCompat.getDrawable(
                    getOrCreateInstance().context, R.drawable.oc_element_ic_radio_button_selected
                ), null, null, null
            )

            1     -> this.setCompoundDrawablesWithIntrinsicBounds(
                ContextCompat.getDrawable(
                    getOrCreateInstance().context, R.drawable.oc_ele_popup_wrong
                ), null, null, null
            )

            else  -> this.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
          }
        }
      }

      @Suppress("DEPRECATION")
      with(
          Toast(getOrCreateInstance().context.applicationContext)
      ) {
        @Suppress("DEPRECATION")
        this.setGravity(Gravity.CENTER_VERTICAL, 0, 0)
        this.duration = Toast.LENGTH_SHORT
        this.view = root
        this.show()
      }
    }

    /**
     * A null context returns silently; the null listener means the OK button only closes the
     * dialog.
     */
    fun showMessageDialog(context: Context?, @StringRes msg: Int) {
      if (context == null) return
      showDialog(AlertDialog.Builder(context)
                     .setPositiveButton(R.string.oc_button_ok, null)
                     .setMessage(msg)
                     .create()
      )
    }

    /**
     * Shows the print failure dialog and forwards its result for [source] to [subscriber].
     */
    fun showPrintFailDialog(
        subscriber: DialogSubscriber<PrinterErrorDialogActivity.DialogResult>, source: Int,
        cart: Cart?
    ) {
      // With a null cart the message is only the retry hint; otherwise it is the failure text, a
      // space, the location or name, ". ", then the hint.
      val errorMsg =
          StringBuilder(if (cart == null) {
            ""
          } else {
            with(cart) {
              getOrCreateInstance().context.getString(R.string.oc_error_bluetooth_print_failed) + " " + when {
                // Dine-in carts with an area table show area and table names, with an empty string
                // for either that is missing; dine-in without one shows the table number; any
                // other dine type shows the cart name.
                this.dineType == DineType.DINE_IN.id -> {
                  if (cart.hasAreaTable()) {
                    val areaTable = cart.getAreaTable()
                    getOrCreateInstance().context.getString(
                        R.string.oc_label_table_name_w_area_x,
                        areaTable?.areaName ?: "", areaTable?.tableName ?: ""
                    )
                  } else {
                    getOrCreateInstance().context.getString(
                        R.string.oc_label_table_x, cart.tableNumber
                    )
                  }
                }

                else                                 -> name
              } + ". "
            }
          })

      errorMsg.append(
          getOrCreateInstance().context.getString(R.string.oc_print_fail_retry_hint)
      )

      PrinterErrorDialogActivity.start(source, errorMsg.toString(), OchaMobileApp.app)

      // Each call adds a new subscriber to the bus; results carrying another source are ignored
      // and leave it registered.
      OchaMobileApp.app.eventBus.register(
          PrinterErrorDialogActivity.DialogResult::class.java,
          PrinterErrorSubscriber(source, subscriber)
      )
    }

    /**
     * Wraps the caller's subscriber so that it sees only results whose source equals the one given
     * here.
     */
    private class PrinterErrorSubscriber(
        private val source: Int,
        private val subscriber: DialogSubscriber<PrinterErrorDialogActivity.DialogResult>,
    ) : DialogSubscriber<PrinterErrorDialogActivity.DialogResult>() {
      override fun onNext(callback: PrinterErrorDialogActivity.DialogResult) {
        if (callback.getSource() == this.source) {
          // Unregistering before forwarding means at most one matching result reaches the wrapped
          // subscriber.
          OchaMobileApp.app.eventBus.unregister(PrinterErrorDialogActivity.DialogResult::class.java, this)
          subscriber.onNext(callback)
        }
      }
    }
  }

}
