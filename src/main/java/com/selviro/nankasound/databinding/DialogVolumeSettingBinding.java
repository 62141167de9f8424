/*
 * Wraps the dialog_volume_setting layout, whose root is a LinearLayout holding one required
 * SeekBar. The inflate overloads create the tree and call bind. bind either returns a binding
 * holding both views or throws a NullPointerException naming the missing id.
 */
package com.selviro.nankasound.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selviro.nankasound.R;

public final class DialogVolumeSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SeekBar sbVolume;

  private DialogVolumeSettingBinding(@NonNull LinearLayout rootView, @NonNull SeekBar sbVolume) {
    this.rootView = rootView;
    this.sbVolume = sbVolume;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogVolumeSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Attaching is done after bind's input is fixed, so bind always sees the inflated LinearLayout
   * rather than the parent; a null parent with attachToParent true throws at addView.
   */
  @NonNull
  public static DialogVolumeSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_volume_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogVolumeSettingBinding bind(@NonNull View rootView) {
    // With a single view there is no labelled block; the failure path sits inline and can only
    // report sb_volume.
    int id = R.id.sb_volume;
    SeekBar sbVolume = ViewBindings.findChildViewById(rootView, id);
    if (sbVolume == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // Throws ClassCastException if the view passed in is not a LinearLayout, even when the SeekBar
    // was found.
    return new DialogVolumeSettingBinding((LinearLayout) rootView, sbVolume);
  }
}
