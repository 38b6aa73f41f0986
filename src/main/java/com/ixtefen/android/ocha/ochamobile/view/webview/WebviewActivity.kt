/*
 * Loads a web page in the activity with JavaScript and DOM storage on, after appending the app's
 * language to url as a lang query parameter. Callers set mWebView, mLoading, url and title before
 * calling setupWebView. Each finished page hides mLoading and gets a script that binds its header
 * close button to the ClickEvent bridge, which calls onBackPressed.
 */
package com.ixtefen.android.ocha.ochamobile.view.webview

import android.os.Build
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import com.ixtefen.android.ocha.ochamobile.app.OchaMobileApp
import com.ixtefen.android.ocha.ochamobile.view.base.BaseActivity

import app.printing.ToastUtil
import app.presenter.BasePresenter
import app.presenter.BaseView

open class WebviewActivity : BaseActivity<BasePresenter<BaseView>?>() {
    lateinit var mWebView: WebView
    lateinit var mLoading: View
    @JvmField
    var url = ""
    @JvmField
    var title = ""
    private  var language ="en"
    override fun onDestroy() {
        super.onDestroy()
        mWebView.removeAllViews();
        mWebView.destroy();
    }

    fun setupWebView() {

        // Remember the app language so it can be restored after the WebView is set up
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            language = OchaMobileApp.getApp().language
        }
        setTitle(title)
        setupToolbar()
        val settings = mWebView.settings
        settings.javaScriptEnabled = true
        settings.loadWithOverviewMode = true
        settings.useWideViewPort = false
        settings.setSupportZoom(false)
        settings.displayZoomControls = false
        settings.builtInZoomControls = false
        settings.domStorageEnabled = true
        settings.databaseEnabled = true
        val lan = OchaMobileApp.getApp().language
        var paramLang = "lang=en"
        // Only vi, en and th get their own code; any other language falls back to lang=en.
        when(lan){
            "vi"->paramLang = "lang=vi"
            "en"->paramLang = "lang=en"
            "th"->paramLang = "lang=th"
            else ->paramLang = "lang=en"
        }
        // Uses & when url already has a query string, else ?; e.g. "page?id=1" becomes
        // "page?id=1&lang=th" and "page" becomes "page?lang=vi".
        url+=if (url.contains("?")){
            "&"+paramLang
        }else{
            "?"+paramLang
        }
        // Added before loadUrl so the page can reach the bridge as window.ClickEvent.
        mWebView.addJavascriptInterface(JsBridge(), "ClickEvent")
        mWebView.loadUrl(url)
        mWebView.setWebViewClient(object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                // Hides the spinner whenever a page finishes, then injects a script whose selector
                // call relies on the page defining $ and a .header .close element; without them no
                // handler is bound.
                mLoading.visibility = View.GONE
                // Route the page's close button to the native bridge
                mWebView.loadUrl("javascript:$('.header .close').click(function() { window.ClickEvent.onCloseClick() });")
            }

            override fun onReceivedError(view: WebView, request: WebResourceRequest?, error: WebResourceError?) {
                super.onReceivedError(view, request, error)
                // This overload fires for any failed request, subresources included, so one page
                // can raise several toasts.
                ToastUtil.showNetworkError(this@WebviewActivity, view)
            }
        })
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            OchaMobileApp.getApp().changeLanguage(language)
        }
    }

    private inner class JsBridge {
        @JavascriptInterface
        fun onCloseClick() {
            // JavascriptInterface methods are called off the main thread, so the back action is
            // posted to the UI thread.
            runOnUiThread { onBackPressed() }
        }
    }
}
