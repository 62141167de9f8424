/*
 * Binds one sleep-audio card from item_diy_sleep_audio, whose root is a CardView holding a
 * ConstraintLayout, three ImageViews, a name TextView and a background View. bind resolves the
 * child ids in order and reuses the root itself as cvSleepAudio instead of searching for it. It
 * builds the binding only when every child is found.
 */
package com.selviro.nankasound.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selviro.nankasound.R;

public final class ItemDiySleepAudioBinding implements ViewBinding {
  /**
   * The same object as cvSleepAudio; both fields refer to the CardView root.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ConstraintLayout clSleepAudio;

  /**
   * Filled from the root view rather than from a lookup, so it never triggers the missing-view
   * error; changing the root type in the layout breaks its cast instead.
   */
  @NonNull
  public final CardView cvSleepAudio;

  @NonNull
  public final ImageView ivSleepAudio;

  @NonNull
  public final ImageView ivSleepAudioSelect;

  @NonNull
  public final ImageView ivSleepAudioSelectNo;

  @NonNull
  public final TextView tvSleepAudioName;

  /**
   * Declared as a plain View, so any widget class at v_sleep_audio_bg satisfies the binding.
   */
  @NonNull
  public final View vSleepAudioBg;

  private ItemDiySleepAudioBinding(@NonNull CardView rootView,
      @NonNull ConstraintLayout clSleepAudio, @NonNull CardView cvSleepAudio,
      @NonNull ImageView ivSleepAudio, @NonNull ImageView ivSleepAudioSelect,
      @NonNull ImageView ivSleepAudioSelectNo, @NonNull TextView tvSleepAudioName,
      @NonNull View vSleepAudioBg) {
    this.rootView = rootView;
    this.clSleepAudio = clSleepAudio;
    this.cvSleepAudio = cvSleepAudio;
    this.ivSleepAudio = ivSleepAudio;
    this.ivSleepAudioSelect = ivSleepAudioSelect;
    this.ivSleepAudioSelectNo = ivSleepAudioSelectNo;
    this.tvSleepAudioName = tvSleepAudioName;
    this.vSleepAudioBg = vSleepAudioBg;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDiySleepAudioBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null when attachToParent is true. The inflater is always told not to
   * attach, so the call returns the card, and the optional addView happens afterwards.
   */
  @NonNull
  public static ItemDiySleepAudioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_diy_sleep_audio, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDiySleepAudioBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.cl_sleep_audio;
      ConstraintLayout clSleepAudio = ViewBindings.findChildViewById(rootView, id);
      if (clSleepAudio == null) {
        break missingId;
      }

      // The root itself is cast rather than searched for. If the root is not a CardView, this
      // throws ClassCastException after cl_sleep_audio was found but before the remaining lookups
      // run.
      CardView cvSleepAudio = (CardView) rootView;

      id = R.id.iv_sleep_audio;
      ImageView ivSleepAudio = ViewBindings.findChildViewById(rootView, id);
      if (ivSleepAudio == null) {
        break missingId;
      }

      id = R.id.iv_sleep_audio_select;
      ImageView ivSleepAudioSelect = ViewBindings.findChildViewById(rootView, id);
      if (ivSleepAudioSelect == null) {
        break missingId;
      }

      id = R.id.iv_sleep_audio_select_no;
      ImageView ivSleepAudioSelectNo = ViewBindings.findChildViewById(rootView, id);
      if (ivSleepAudioSelectNo == null) {
        break missingId;
      }

      id = R.id.tv_sleep_audio_name;
      TextView tvSleepAudioName = ViewBindings.findChildViewById(rootView, id);
      if (tvSleepAudioName == null) {
        break missingId;
      }

      // Last lookup: if only this view is missing, all earlier views were found, yet the binding
      // is still not built and the message names v_sleep_audio_bg.
      id = R.id.v_sleep_audio_bg;
      View vSleepAudioBg = ViewBindings.findChildViewById(rootView, id);
      if (vSleepAudioBg == null) {
        break missingId;
      }

      // rootView is cast again here and fills rootView, while cvSleepAudio carries the same object
      // into its own field.
      return new ItemDiySleepAudioBinding((CardView) rootView, clSleepAudio, cvSleepAudio,
          ivSleepAudio, ivSleepAudioSelect, ivSleepAudioSelectNo, tvSleepAudioName, vSleepAudioBg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
