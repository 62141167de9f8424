/*
 * Wraps a view tree inflated from R.layout.dialog_play_setting, or one inflated elsewhere, and
 * exposes its root ConstraintLayout plus 22 child views as public final fields, so callers need no
 * repeated findViewById calls. Both inflate overloads pass the new root to bind. bind resolves
 * every child id in a fixed order and is the only caller of the private constructor. Because bind
 * either supplies every view or throws, a caller holding an instance can read any field without a
 * null check. The class holds only these references and never looks a view up again after
 * construction.
 */
package com.selviro.nankasound.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.layout.ShapeLinearLayout;
import com.selviro.nankasound.R;

public final class DialogPlaySettingBinding implements ViewBinding {
    /**
     * Private and reached only through getRoot; it is the same view bind received, narrowed to
     * ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView ivAddSleepAudio;

    @NonNull
    public final ImageView ivAfterSleep;

    @NonNull
    public final ImageView ivAllNight;

    @NonNull
    public final ImageView ivCloseBottomSheet;

    @NonNull
    public final ImageView ivDeleteSleepAudio;

    @NonNull
    public final LinearLayout llSmartChange;

    @NonNull
    public final RecyclerView rvSmartChange;

    @NonNull
    public final SeekBar sbAfterSleepTime;

    @NonNull
    public final ShapeLinearLayout slAutoStop;

    @NonNull
    public final ShapeLinearLayout slPlaybackDuration;

    @NonNull
    public final Switch stAutoStop;

    @NonNull
    public final Switch stSmartChange;

    @NonNull
    public final TextView tvAfterSleepTime;

    @NonNull
    public final TextView tvAfterSleepTimeHour;

    @NonNull
    public final TextView tvAllNight;

    @NonNull
    public final TextView tvAutoStop;

    @NonNull
    public final TextView tvAutoStopDesc;

    @NonNull
    public final TextView tvPlaybackDuration;

    @NonNull
    public final TextView tvSmartChange;

    @NonNull
    public final TextView tvSmartChangeDesc;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final View vBottom;

    private DialogPlaySettingBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivAddSleepAudio,
            @NonNull ImageView ivAfterSleep, @NonNull ImageView ivAllNight,
            @NonNull ImageView ivCloseBottomSheet, @NonNull ImageView ivDeleteSleepAudio,
            @NonNull LinearLayout llSmartChange, @NonNull RecyclerView rvSmartChange,
            @NonNull SeekBar sbAfterSleepTime, @NonNull ShapeLinearLayout slAutoStop,
            @NonNull ShapeLinearLayout slPlaybackDuration, @NonNull Switch stAutoStop,
            @NonNull Switch stSmartChange, @NonNull TextView tvAfterSleepTime,
            @NonNull TextView tvAfterSleepTimeHour, @NonNull TextView tvAllNight,
            @NonNull TextView tvAutoStop, @NonNull TextView tvAutoStopDesc,
            @NonNull TextView tvPlaybackDuration, @NonNull TextView tvSmartChange,
            @NonNull TextView tvSmartChangeDesc, @NonNull TextView tvTitle, @NonNull View vBottom) {
        this.rootView = rootView;
        this.ivAddSleepAudio = ivAddSleepAudio;
        this.ivAfterSleep = ivAfterSleep;
        this.ivAllNight = ivAllNight;
        this.ivCloseBottomSheet = ivCloseBottomSheet;
        this.ivDeleteSleepAudio = ivDeleteSleepAudio;
        this.llSmartChange = llSmartChange;
        this.rvSmartChange = rvSmartChange;
        this.sbAfterSleepTime = sbAfterSleepTime;
        this.slAutoStop = slAutoStop;
        this.slPlaybackDuration = slPlaybackDuration;
        this.stAutoStop = stAutoStop;
        this.stSmartChange = stSmartChange;
        this.tvAfterSleepTime = tvAfterSleepTime;
        this.tvAfterSleepTimeHour = tvAfterSleepTimeHour;
        this.tvAllNight = tvAllNight;
        this.tvAutoStop = tvAutoStop;
        this.tvAutoStopDesc = tvAutoStopDesc;
        this.tvPlaybackDuration = tvPlaybackDuration;
        this.tvSmartChange = tvSmartChange;
        this.tvSmartChangeDesc = tvSmartChangeDesc;
        this.tvTitle = tvTitle;
        this.vBottom = vBottom;
    }

    /**
     * Narrows the View return type of ViewBinding.getRoot to ConstraintLayout, so callers can use
     * layout-specific methods without a cast.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and no attach, so the root gets no parent layout params; the caller
     * must place getRoot() in a container or dialog.
     */
    @NonNull
    public static DialogPlaySettingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must be non-null, because the branch below calls addView
     * on it directly.
     */
    @NonNull
    public static DialogPlaySettingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is always told not to attach, but a non-null parent is still passed so
        // LayoutInflater can build the root's layout params from it; attaching is done by hand
        // below.
        View root = inflater.inflate(R.layout.dialog_play_setting, parent, false);
        // Adds the root as the last child of parent before binding; with false the root stays
        // detached.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Accepts any root whose descendants carry every required id, whether it came from inflate or
     * elsewhere; the first id not found stops the search.
     */
    @NonNull
    public static DialogPlaySettingBinding bind(@NonNull View rootView) {
        // Declared outside the labelled block so its last value survives a break and can name the
        // failing id.
        int id;
        missingId: {
            // id is set before each lookup so that a null result leaves it holding the id that was
            // sought. Example: if this view is found but R.id.iv_after_sleep is not, id equals
            // R.id.iv_after_sleep when the break happens.
            id = R.id.iv_add_sleep_audio;
            // ViewBindings.findChildViewById searches below rootView and returns null on no match;
            // the result type is inferred from this local, so a view of another class under the id
            // throws ClassCastException.
            ImageView ivAddSleepAudio = ViewBindings.findChildViewById(rootView, id);
            // Breaks instead of throwing here so all 22 checks share one error path after the
            // block.
            if (ivAddSleepAudio == null) {
                break missingId;
            }

            id = R.id.iv_after_sleep;
            ImageView ivAfterSleep = ViewBindings.findChildViewById(rootView, id);
            if (ivAfterSleep == null) {
                break missingId;
            }

            id = R.id.iv_all_night;
            ImageView ivAllNight = ViewBindings.findChildViewById(rootView, id);
            if (ivAllNight == null) {
                break missingId;
            }

            id = R.id.iv_close_bottom_sheet;
            ImageView ivCloseBottomSheet = ViewBindings.findChildViewById(rootView, id);
            if (ivCloseBottomSheet == null) {
                break missingId;
            }

            id = R.id.iv_delete_sleep_audio;
            ImageView ivDeleteSleepAudio = ViewBindings.findChildViewById(rootView, id);
            if (ivDeleteSleepAudio == null) {
                break missingId;
            }

            id = R.id.ll_smart_change;
            LinearLayout llSmartChange = ViewBindings.findChildViewById(rootView, id);
            if (llSmartChange == null) {
                break missingId;
            }

            id = R.id.rv_smart_change;
            RecyclerView rvSmartChange = ViewBindings.findChildViewById(rootView, id);
            if (rvSmartChange == null) {
                break missingId;
            }

            id = R.id.sb_after_sleep_time;
            SeekBar sbAfterSleepTime = ViewBindings.findChildViewById(rootView, id);
            if (sbAfterSleepTime == null) {
                break missingId;
            }

            id = R.id.sl_auto_stop;
            ShapeLinearLayout slAutoStop = ViewBindings.findChildViewById(rootView, id);
            if (slAutoStop == null) {
                break missingId;
            }

            id = R.id.sl_playback_duration;
            ShapeLinearLayout slPlaybackDuration = ViewBindings.findChildViewById(rootView, id);
            if (slPlaybackDuration == null) {
                break missingId;
            }

            id = R.id.st_auto_stop;
            Switch stAutoStop = ViewBindings.findChildViewById(rootView, id);
            if (stAutoStop == null) {
                break missingId;
            }

            id = R.id.st_smart_change;
            Switch stSmartChange = ViewBindings.findChildViewById(rootView, id);
            if (stSmartChange == null) {
                break missingId;
            }

            id = R.id.tv_after_sleep_time;
            TextView tvAfterSleepTime = ViewBindings.findChildViewById(rootView, id);
            if (tvAfterSleepTime == null) {
                break missingId;
            }

            id = R.id.tv_after_sleep_time_hour;
            TextView tvAfterSleepTimeHour = ViewBindings.findChildViewById(rootView, id);
            if (tvAfterSleepTimeHour == null) {
                break missingId;
            }

            id = R.id.tv_all_night;
            TextView tvAllNight = ViewBindings.findChildViewById(rootView, id);
            if (tvAllNight == null) {
                break missingId;
            }

            id = R.id.tv_auto_stop;
            TextView tvAutoStop = ViewBindings.findChildViewById(rootView, id);
            if (tvAutoStop == null) {
                break missingId;
            }

            id = R.id.tv_auto_stop_desc;
            TextView tvAutoStopDesc = ViewBindings.findChildViewById(rootView, id);
            if (tvAutoStopDesc == null) {
                break missingId;
            }

            id = R.id.tv_playback_duration;
            TextView tvPlaybackDuration = ViewBindings.findChildViewById(rootView, id);
            if (tvPlaybackDuration == null) {
                break missingId;
            }

            id = R.id.tv_smart_change;
            TextView tvSmartChange = ViewBindings.findChildViewById(rootView, id);
            if (tvSmartChange == null) {
                break missingId;
            }

            id = R.id.tv_smart_change_desc;
            TextView tvSmartChangeDesc = ViewBindings.findChildViewById(rootView, id);
            if (tvSmartChangeDesc == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // Held as a plain View, so a view of any class with this id is accepted.
            id = R.id.vBottom;
            View vBottom = ViewBindings.findChildViewById(rootView, id);
            if (vBottom == null) {
                break missingId;
            }

            // Reached only when all 22 lookups succeeded; rootView itself must be a
            // ConstraintLayout, or this cast throws even though every child was found.
            return new DialogPlaySettingBinding((ConstraintLayout) rootView, ivAddSleepAudio,
                    ivAfterSleep, ivAllNight, ivCloseBottomSheet, ivDeleteSleepAudio, llSmartChange,
                    rvSmartChange, sbAfterSleepTime, slAutoStop, slPlaybackDuration, stAutoStop,
                    stSmartChange, tvAfterSleepTime, tvAfterSleepTimeHour, tvAllNight, tvAutoStop,
                    tvAutoStopDesc, tvPlaybackDuration, tvSmartChange, tvSmartChangeDesc, tvTitle,
                    vBottom);
        }
        // Reached only through a break; getResourceName turns the failing id into a full name of
        // the form package:id/iv_after_sleep.
        String missingId = rootView.getResources().getResourceName(id);
        // No binding is returned in this case; callers see a NullPointerException whose message
        // names the absent view.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
