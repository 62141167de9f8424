/*
 * Shows a centered privacy prompt whose text mixes plain strings with two tappable links, each
 * opening WebActivity on a fixed URL. onCreate builds the text and wires both buttons. Each button
 * dismisses the popup and stores a flag through MyUtils.setAgreePrivacy. Cancel then finishes the
 * host activity, while agree calls the callback registered with setOnAgreeClick.
 */
package com.selviro.nankasound.dialog

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.SpanUtils
import com.i56s.ktlib.orders.setOnSingleClickListener
import com.lxj.xpopup.core.CenterPopupView
import com.selviro.nankasound.R
import com.selviro.nankasound.activity.WebActivity
import com.selviro.nankasound.databinding.DialogPrivacyBinding
import com.selviro.nankasound.utils.MyUtils

class PrivacyDialog(context: Context) : CenterPopupView(context) {

    /**
     * Bound lazily to contentView, so it is only valid once the popup has inflated its layout, as
     * in onCreate.
     */
    private val mBinding by lazy { DialogPrivacyBinding.bind(contentView) }

    private var mListener: (() -> Unit)? = null

    override fun onCreate() {
        SpanUtils.with(mBinding.priContent)
            .append(context.getString(R.string.privacy_dialog_1))
            .append(" ")
            .append(context.getString(R.string.login_protocol_service))
            .setClickSpan(ContextCompat.getColor(context, R.color.theme_color), false) {
                // Each link builds a fresh WebActivity intent and copies in the extras that
                // WebActivity.startIntent builds from a string resource and the page URL.
                context.startActivity(Intent(context, WebActivity::class.java).apply {
                    putExtras(
                        WebActivity.startIntent(
                            context.getString(R.string.web_protocol_sevice),
                            "http://app.vendor.example/index.php/home/web/serviceAgree"
                        )
                    )
                })
            }
            .append(" ")
            .append(context.getString(R.string.login_and))
            .append(" ")
            .append(context.getString(R.string.login_protocol_privacy))
            .setClickSpan(ContextCompat.getColor(context, R.color.theme_color), false) {
                context.startActivity(Intent(context, WebActivity::class.java).apply {
                    putExtras(
                        WebActivity.startIntent(
                            context.getString(R.string.user_privacy_agreement),
                            "http://app.vendor.example/index.php/home/web/privacy"
                        )
                    )
                })
            }
            .append(context.getString(R.string.privacy_dialog_2))
            .create()
        // Clears the highlight the view would paint behind a tapped link span.
        mBinding.priContent.highlightColor = Color.TRANSPARENT

        // Casts context to Activity, so the dialog must be created with an Activity or a cancel
        // tap throws ClassCastException.
        mBinding.priCancel.setOnSingleClickListener {
            dismiss()
            MyUtils.setAgreePrivacy(true)
            (context as Activity).finish()
        }

        mBinding.priAgree.setOnSingleClickListener {
            dismiss()
            MyUtils.setAgreePrivacy(false)
            // With no listener set, agree only dismisses and stores the flag.
            mListener?.invoke()
        }
    }

    /**
     * Returns this so the setter can be chained while building the popup.
     */
    fun setOnAgreeClick(listener: (() -> Unit)?): PrivacyDialog {
        this.mListener = listener
        return this
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_privacy
    }
}
