/*
 * Settings row view whose properties push text, icons, tints, a divider line and the right icon's
 * rotation into the inflated layout as soon as they are assigned. Each property starts at null,
 * false or 0 and touches the layout only when assigned. The init block therefore fills them from
 * styled attributes, falling back to the SettingView style.
 */
package com.selviro.nankasound.views

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.i56s.ktlib.orders.gone
import com.selviro.nankasound.R
import com.selviro.nankasound.databinding.ViewSettingBinding
import kotlin.properties.Delegates

class SettingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {


    private val mViewBinding: ViewSettingBinding =
        ViewSettingBinding.inflate(LayoutInflater.from(context), this, true)


    var text: CharSequence? by Delegates.observable(
        null,
        onChange = { _, _, newValue ->
            mViewBinding.settingName.text = newValue
        })

    var content: CharSequence? by Delegates.observable(
        null,
        onChange = { _, _, newValue ->
            mViewBinding.settingContent.text = newValue
        })

    /**
     * Assigning the same drawable again does nothing. Since the start value is null, a missing
     * attribute in init leaves the icon's layout visibility untouched.
     */
    var iconLeft: Drawable? by Delegates.observable(
        null,
        onChange = { _, old, newValue ->
            if (old != newValue) {
                mViewBinding.settingLeftIcon.setImageDrawable(newValue)

                if (newValue == null) {
                    // A null drawable hides the icon; a later non-null drawable shows it again.
                    mViewBinding.settingLeftIcon.gone()
                } else {
                    mViewBinding.settingLeftIcon.visibility = View.VISIBLE
                }
            }
        })

    var iconRight: Drawable? by Delegates.observable(
        null,
        onChange = { _, old, newValue ->
            if (old != newValue) {
                mViewBinding.settingRightIcon.setImageDrawable(newValue)

                if (newValue == null) {
                    mViewBinding.settingRightIcon.gone()
                } else {
                    mViewBinding.settingRightIcon.visibility = View.VISIBLE
                }
            }
        })

    var iconLeftTint: ColorStateList? by Delegates.observable(
        null, onChange = { _, _, newValue ->
            mViewBinding.settingLeftIcon.imageTintList = newValue
        })

    var iconRightTint: ColorStateList? by Delegates.observable(
        null, onChange = { _, _, newValue ->

            mViewBinding.settingRightIcon.imageTintList = newValue
        })

    /**
     * Unlike the icons, this observer runs on every assignment, so init hides the line unless the
     * attribute is true.
     */
    var isShowLine: Boolean by Delegates.observable(false) { _, _, newValue ->
        mViewBinding.settingLine.visibility = if (newValue) View.VISIBLE else View.GONE
    }

    var rotationRight by Delegates.observable(0f) { _, old, new ->
        mViewBinding.settingRightIcon.rotation = new
    }




    init {
        // Indices are positions in the SettingView styleable. Because defStyleAttr is 0, values
        // the XML omits come from R.style.SettingView, and getText, getDrawable and
        // getColorStateList yield null when neither sets them.
        context.obtainStyledAttributes(attrs, R.styleable.SettingView, 0, R.style.SettingView)
            .run {
            text = getText(0)
            content = getText(2)
            iconLeft = getDrawable(3)
            iconRight = getDrawable(5)
            iconLeftTint = getColorStateList(4)
            iconRightTint = getColorStateList(6)
            isShowLine = getBoolean(7, false)
            rotationRight = getFloat(1, 0f)
                // The TypedArray goes back for reuse here, so no getter may follow this call.
                recycle()

        }

        // This resets the whole row's own rotation; only rotationRight turns the right icon.
        rotation = 0f

    }




}
