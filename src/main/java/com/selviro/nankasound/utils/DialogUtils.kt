/*
 * Builds each app dialog as a custom XPopup view and shows it, choosing per dialog whether a tap
 * outside may close it. Most helpers show the popup at once and return nothing. showInputDialog
 * returns the shown popup so the caller keeps a handle on it. createLoadingDialog only builds the
 * popup and returns it, leaving the caller to show it, and wires a callback into its dismissal.
 */
package com.selviro.nankasound.utils

import android.content.Context
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.interfaces.SimpleCallback
import com.selviro.nankasound.R
import com.selviro.nankasound.dialog.ConfirmDialog
import com.selviro.nankasound.dialog.InputDialog
import com.selviro.nankasound.dialog.MessageDialog
import com.selviro.nankasound.dialog.MessageLoadingDialog
import com.selviro.nankasound.dialog.PictureSelectedDialog
import com.selviro.nankasound.dialog.PrivacyDialog
import com.selviro.nankasound.dialog.SelectedDialog
import com.selviro.nankasound.dialog.SongTransferDialog

/**
 * 用于集中管理弹窗
 */
object DialogUtils {

    /**
     * type and listener go unchanged to MessageDialog. Taps outside do not close this dialog.
     */
    fun showMessageDialog(
        context: Context,
        msg: String?,
        btnText: String = context.getString(R.string.confirm),
        type: Int = 0,
        listener: ((MessageDialog) -> Boolean)? = null,
    ) {
        val popup = MessageDialog(context, btnText, msg, type, listener)
        XPopup.Builder(context)
            .dismissOnTouchOutside(false)
            .asCustom(popup)
            .show()
    }

    fun showTransferStateDialog(context: Context) {
        XPopup.Builder(context)
            .dismissOnTouchOutside(false)
            .asCustom(SongTransferDialog(context))
            .show()
    }

    /**
     * The popup is built with list and current, and listener is attached before showing. Taps
     * outside may dismiss this one because the builder keeps its default.
     */
    fun <T> showSelectedDialog(
        context: Context, list: List<T>, current: Int,
        listener: ((Int, T, SelectedDialog<T>) -> Unit)?
    ) {
        val popup = SelectedDialog(context, list, current)
            .setOnSelectedListener(listener)
        XPopup.Builder(context)
            .asCustom(popup)
            .show()
    }

    fun showInputDialog(
        context: Context,
        title: String?,
        text: String? = null,
        hint: String? = null,
    ): InputDialog {
        // The same instance that is shown is returned, so later calls act on the live popup.
        val popup = InputDialog(context, title, text, hint)
        XPopup.Builder(context)
            .dismissOnTouchOutside(false)
            .asCustom(popup)
            .show()
        return popup
    }

    fun showPictureSelectedDialog(
        context: Context,
        cameraOnClick: (() -> Unit)?,
        albumOnClick: (() -> Unit)?,
    ) {
        val popup = PictureSelectedDialog(context).onPictureClickListener(cameraOnClick, albumOnClick)
        XPopup.Builder(context)
            .asCustom(popup)
            .show()
    }

    /**
     * The default texts are resolved from string resources through the given context at each call.
     * onConfirm has no default and must be passed, though it may be null.
     */
    fun showConfirmDialog(
        context: Context,
        content: String?,
        title: String? = context.getString(R.string.tips),
        cancelText: String? = context.getString(R.string.deny),
        ackText: String? = context.getString(R.string.correct),
        onConfirm: (() -> Unit)?,
    ) {
        val popup = ConfirmDialog(context, title, content, cancelText, ackText)
            .setOnAckClickListener(onConfirm)
        XPopup.Builder(context)
            .asCustom(popup)
            .show()
    }

    /**
     * show() is never called here, so the returned popup stays hidden until the caller shows it.
     */
    fun createLoadingDialog(
        context: Context,
        dismissCallback: (MessageLoadingDialog) -> Unit,
    ): MessageLoadingDialog {
        val popup = MessageLoadingDialog(context)
        XPopup.Builder(context)
            .dismissOnTouchOutside(false)
            .setPopupCallback(object: SimpleCallback() {
                // The popupView argument is ignored and the captured popup is passed instead, so
                // the callback always receives the dialog built above, on every dismissal.
                override fun onDismiss(popupView: BasePopupView?) {
                    dismissCallback.invoke(popup)
                }
            })
            .asCustom(popup)
        return popup
    }

    fun showPrivacyDialog(
        context: Context,
        listener: () -> Unit,
    ) {
        val popup = PrivacyDialog(context)
            .setOnAgreeClick{
                // Only the agree action is wired to listener; no other button of the privacy
                // dialog is handled here.
                listener()
            }
        XPopup.Builder(context)
            .asCustom(popup)
            .show()
    }
}
