/*
 * Wraps the item_sleep_audio layout so callers reach its card, inner container, four images, name
 * text and background view through typed fields instead of repeated ID lookups. Both inflate
 * overloads end in bind, which resolves each child once, in a fixed order, and either returns a
 * fully populated instance or throws naming the first ID it could not find. The root must be a
 * CardView, and that same card is exposed twice, as getRoot() and as cvSleepAudio.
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

public final class ItemSleepAudioBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ConstraintLayout clSleepAudio;

  /**
   * Holds the root card itself, not a child: bind casts rootView into this field, so it is the
   * same object getRoot() returns.
   */
  @NonNull
  public final CardView cvSleepAudio;

  @NonNull
  public final ImageView ivSleepAudio;

  @NonNull
  public final ImageView ivSleepAudioPlay;

  @NonNull
  public final ImageView ivSleepAudioSelect;

  @NonNull
  public final ImageView ivSleepAudioSelectNo;

  @NonNull
  public final TextView tvSleepAudioName;

  @NonNull
  public final View vSleepAudioBg;

  /**
   * Private so that instances come only from bind, which has already checked every argument for
   * null.
   */
  private ItemSleepAudioBinding(@NonNull CardView rootView,
      @NonNull ConstraintLayout clSleepAudio, @NonNull CardView cvSleepAudio,
      @NonNull ImageView ivSleepAudio, @NonNull ImageView ivSleepAudioPlay,
      @NonNull ImageView ivSleepAudioSelect, @NonNull ImageView ivSleepAudioSelectNo,
      @NonNull TextView tvSleepAudioName, @NonNull View vSleepAudioBg) {
    this.rootView = rootView;
    this.clSleepAudio = clSleepAudio;
    this.cvSleepAudio = cvSleepAudio;
    this.ivSleepAudio = ivSleepAudio;
    this.ivSleepAudioPlay = ivSleepAudioPlay;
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
  public static ItemSleepAudioBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root stays detached and the caller adds getRoot() to a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSleepAudioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater consider that parent while leaving the add to
    // the step below; with attachToParent true and a null parent, parent.addView throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.item_sleep_audio, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSleepAudioBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the ID that was not found.
    int id;
    missingId: {
      id = R.id.cl_sleep_audio;
      // Each step sets id before its lookup, so a null here or later breaks out with id naming the
      // absent view; e.g. a layout without tv_sleep_audio_name stops at that step and
      // v_sleep_audio_bg is never checked.
      ConstraintLayout clSleepAudio = ViewBindings.findChildViewById(rootView, id);
      if (clSleepAudio == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a CardView, and this happens only after the
      // container lookup has succeeded.
      CardView cvSleepAudio = (CardView) rootView;

      id = R.id.iv_sleep_audio;
      ImageView ivSleepAudio = ViewBindings.findChildViewById(rootView, id);
      if (ivSleepAudio == null) {
        break missingId;
      }

      id = R.id.iv_sleep_audio_play;
      ImageView ivSleepAudioPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivSleepAudioPlay == null) {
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

      id = R.id.v_sleep_audio_bg;
      View vSleepAudioBg = ViewBindings.findChildViewById(rootView, id);
      if (vSleepAudioBg == null) {
        break missingId;
      }

      return new ItemSleepAudioBinding((CardView) rootView, clSleepAudio, cvSleepAudio, ivSleepAudio,
          ivSleepAudioPlay, ivSleepAudioSelect, ivSleepAudioSelectNo, tvSleepAudioName,
          vSleepAudioBg);
    }
    // getResourceName turns the numeric ID into its full resource name so the message identifies
    // the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
