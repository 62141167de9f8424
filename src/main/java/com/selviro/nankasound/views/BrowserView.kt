/*
 * WebView that sets itself up in init. A WebViewClient decides which URLs load in place and
 * handles certificate errors; a WebChromeClient handles geolocation requests. All three kinds of
 * prompt go through ask(), which shows a two-button dialog. Backing out of that dialog counts as a
 * refusal.
 */
package com.selviro.nankasound.views

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.http.SslError
import android.util.AttributeSet
import android.webkit.GeolocationPermissions
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AlertDialog
import com.selviro.nankasound.R

/**
 * WebView for the app's web pages: JavaScript and DOM storage on, links open inside it. The user
 * is asked before a page with a certificate error loads, before a tel: link dials and before a
 * page gets the location.
 */
@SuppressLint("SetJavaScriptEnabled")
class BrowserView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : WebView(context, attrs) {

    init {
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        settings.useWideViewPort = true
        settings.loadWithOverviewMode = true
        webViewClient = object : WebViewClient() {
            // Returning true stops the WebView from loading the URL; false lets it load inside
            // this view.
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                val url = request.url
                // The Allow button opens the dialer with the number filled in (ACTION_DIAL does
                // not place the call). Reject does nothing.
                if (url.scheme == "tel") {
                    ask(R.string.common_web_call_phone_title, url.toString(), R.string.common_web_call_phone_allow,
                        R.string.common_web_call_phone_reject, { context.startActivity(Intent(Intent.ACTION_DIAL, url)) }, {})
                    return true
                }
                // Only http and https load in place. Any other scheme, such as mailto:, returns
                // true and is dropped with no action.
                return url.scheme != "http" && url.scheme != "https"
            }

            override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
                // The handler must get proceed() or cancel(); reject, back and outside touch all
                // lead to cancel().
                ask(R.string.common_web_ssl_error_title, error.url, R.string.common_web_ssl_error_allow,
                    R.string.common_web_ssl_error_reject, { handler.proceed() }, { handler.cancel() })
            }
        }
        webChromeClient = object : WebChromeClient() {
            // The third argument asks to keep the answer beyond the current page. An allow is kept
            // and a refusal is not.
            override fun onGeolocationPermissionsShowPrompt(origin: String, callback: GeolocationPermissions.Callback) {
                ask(R.string.common_web_location_permission_title, origin, R.string.common_web_location_permission_allow,
                    R.string.common_web_location_permission_reject, { callback.invoke(origin, true, true) },
                    { callback.invoke(origin, false, false) })
            }
        }
    }

    /**
     * title, allow and reject are string resource ids. message may be null, for example when the
     * error carries no URL.
     */
    private fun ask(title: Int, message: String?, allow: Int, reject: Int, onAllow: () -> Unit, onReject: () -> Unit) {
        AlertDialog.Builder(context)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(allow) { _, _ -> onAllow() }
            .setNegativeButton(reject) { _, _ -> onReject() }
            .setOnCancelListener { onReject() }
            .show()
    }
}
