/*
 * Ten-band equalizer control that stores each gain as a ProgressView position offset by half the
 * span between maxEq and minEq. Changing either bound captures the gains, resizes every band and
 * writes the gains back. Dragging a band shows a shared gain popup that closes on release, when
 * the slide-stop listener is called.
 */
package com.selviro.nankasound.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.i56s.ktlib.views.ProgressView
import com.selviro.nankasound.databinding.ViewEqSeekBarBinding
import com.selviro.nankasound.dialog.EqAttachDialog
import kotlin.math.abs
import kotlin.math.min

class EqSeekBarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(
    context,
    attrs,
    defStyleAttr
) {


    private val mBinding =
        ViewEqSeekBarBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Index order of values: index 0 is eq32, index 9 is eq16k.
     */
    private val viewList = listOf<ProgressView>(
        mBinding.eq32,
        mBinding.eq62,
        mBinding.eq125,
        mBinding.eq250,
        mBinding.eq500,
        mBinding.eq1k,
        mBinding.eq2k,
        mBinding.eq4k,
        mBinding.eq8k,
        mBinding.eq16k,
    )

    var maxEq: Int = 10
        set(value) {
            // The gains are read before the field changes because the getter depends on maxEq. For
            // example, with bounds 10 and -10 a band at progress 15 is gain 5. After setting maxEq
            // to 12, that band is rewritten to 11 + 5 = 16 instead of reading as gain 4.
            val gains = values
            field = value
            applyRange(gains)
        }
    var minEq: Int = -10
        set(value) {
            val gains = values
            field = value
            applyRange(gains)
        }

    /** Resizes every band to the current maxEq and minEq and restores [gains]. */
    private fun applyRange(gains: List<Int>?) {
        viewList.forEach { it.maxProgress = abs(maxEq) + abs(minEq) }
        values = gains
    }

    var values: List<Int>?
        get() = viewList.map {
            // The offset uses integer division of the span. With maxEq 12 and minEq -10 the offset
            // is 11, so positions 0..22 read as gains -11..11.
            it.progress - (abs(maxEq) + abs(minEq)) / 2
        }
        set(value) {
            value?.let {
                // A null list changes nothing. A shorter list leaves the later bands as they are,
                // and extra entries are ignored.
                val max = min(viewList.size, it.size)
                for (i in 0 until max) {
                    val progressView = viewList[i]
                    progressView.progress =
                        (abs(maxEq) + abs(minEq)) / 2 + it[i]
                }
            }
        }

    private var mSlideStopListener: ((View) -> Unit)? = null

    fun setOnSlideStopListener(listener: ((View) -> Unit)?) {
        mSlideStopListener = listener
    }

    /** Shows the first [count] bands and hides the others. */
    fun number(count: Int) {
        viewList.forEachIndexed { i, band -> band.visibility = if (i < count) View.VISIBLE else View.GONE }
    }

    /** Whether the user can drag the bands. */
    fun setEnableSeekbar(enable: Boolean) {
        viewList.forEach { it.isEnabled = enable }
    }

    init {

        // Popup showing the current gain while a band is dragged, shared by all bands
        var dialog: EqAttachDialog? = null

        viewList.forEach {
            // The range is set here from maxEq and minEq, and again whenever either changes; every band starts
            // at the midpoint, which is 0 gain.
            it.maxProgress = abs(maxEq) + abs(minEq)
            it.progress = it.maxProgress / 2


            // A new popup is made for each drag, except in the layout editor. Release dismisses it
            // if it is showing and passes this EqSeekBarView, not the band, to the listener.
            it.setOnProgressSlideListener(
                startSlide = { v ->
                    if (!isInEditMode) {
                        dialog = EqAttachDialog(
                            context, it.progress - it.maxProgress / 2
                        )
                    }

                },
                stopSlide = { v: View ->
                    dialog?.let {
                        if (it.isShow) {
                            dialog?.dismiss()
                        }
                    }
                    mSlideStopListener?.invoke(this)
                })

            it.setOnProgressChangeListener { progress, v ->
               dialog?.setProgress(progress - it.maxProgress / 2)

            }
        }

    }

}
