/*
 * Shows a consent checkbox whose label SpanUtils builds from plain text plus two clickable links:
 * one for the privacy agreement and one for the service agreement. Each link starts WebActivity
 * with a title and URL packed by WebActivity.startIntent. Callers read or set consent through
 * isChecked, which goes straight to the checkbox widget.
 */
package com.selviro.nankasound.views

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import com.blankj.utilcode.util.SpanUtils
import com.selviro.nankasound.R
import com.selviro.nankasound.activity.WebActivity
import com.selviro.nankasound.databinding.ViewAgreementBinding

class AgreementView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    private val mViewBinding =
        ViewAgreementBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        // Each setClickSpan styles only the segment appended just before it, so the links cover
        // only the privacy and service titles. create() then puts the finished text on the
        // checkbox.
        SpanUtils.with(mViewBinding.protocolChecked).append(
            context.getString(R.string.login_protocol_checked)
        ).append(
            context.getString(R.string.login_protocol_privacy)
        ).setClickSpan(Color.parseColor("#3C3C3C"), false, View.OnClickListener {
            val intent = Intent(context, WebActivity::class.java)
            intent.putExtras(
                WebActivity.startIntent(
                    context.getString(R.string.user_privacy_agreement),
                    "http://app.vendor.example/index.php/home/web/privacy"
                )
            )
            context.startActivity(intent)
        }).append(
            context.getString(R.string.login_and)
        ).append(
            context.getString(R.string.login_protocol_service)
        ).setClickSpan(Color.parseColor("#3C3C3C"), false, View.OnClickListener {
            val intent = Intent(context, WebActivity::class.java)
            intent.putExtras(
                WebActivity.startIntent(
                    context.getString(R.string.web_protocol_sevice),
                    "http://app.vendor.example/index.php/home/web/serviceAgree"
                )
            )
            context.startActivity(intent)
        }).create()
    }

    /**
     * The getter reads the widget, so user taps show up here even though the backing field changes
     * only through this setter.
     */
    var isChecked: Boolean = false
        get() = mViewBinding.protocolChecked.isChecked
        set(value) {
            mViewBinding.protocolChecked.isChecked = value
            field = value
        }
}
