/*
 * Holds typed references to the views of the activity_prompt_sound layout, so callers can reach
 * them without repeated id lookups. The inflate methods build the view tree from the layout
 * resource and then pass its root to bind. bind looks up each required child by id and calls the
 * private constructor only when all of them are found. If any child is absent, bind throws
 * instead, naming the first missing id, so a constructed binding has no null view fields. The root
 * view must be a ConstraintLayout, because bind casts it to that type.
 */
package com.selviro.nankasound.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selviro.nankasound.R;

/**
 * Immutable holder: every field is final and assigned once by the constructor, which only bind
 * calls.
 */
public final class ActivityPromptSoundBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, the ViewBinding accessor for the top of the
   * tree.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clTitleBar;

  @NonNull
  public final ImageView ivBack;

  /**
   * The eight Switch fields each pair with a TextView label and a TextView description of the same
   * stem, such as stAncPromptSound with tvAncPromptSound and tvAncPromptSoundDesc.
   */
  @NonNull
  public final Switch stAncPromptSound;

  @NonNull
  public final Switch stCallPromptSound;

  @NonNull
  public final Switch stConnectPromptSound;

  @NonNull
  public final Switch stLowPromptSound;

  @NonNull
  public final Switch stLsPromptSound;

  @NonNull
  public final Switch stMaxPromptSound;

  @NonNull
  public final Switch stOffPromptSound;

  @NonNull
  public final Switch stTouchPromptSound;

  /**
   * Holds the rows of switches and their texts beneath the title bar.
   */
  @NonNull
  public final ScrollView svDevice;

  @NonNull
  public final TextView tvAncPromptSound;

  @NonNull
  public final TextView tvAncPromptSoundDesc;

  @NonNull
  public final TextView tvCallPromptSound;

  @NonNull
  public final TextView tvCallPromptSoundDesc;

  @NonNull
  public final TextView tvConnectPromptSound;

  @NonNull
  public final TextView tvConnectPromptSoundDesc;

  @NonNull
  public final TextView tvLowPromptSound;

  @NonNull
  public final TextView tvLowPromptSoundDesc;

  @NonNull
  public final TextView tvLsPromptSound;

  @NonNull
  public final TextView tvLsPromptSoundDesc;

  @NonNull
  public final TextView tvMaxPromptSound;

  @NonNull
  public final TextView tvMaxPromptSoundDesc;

  @NonNull
  public final TextView tvOffPromptSound;

  @NonNull
  public final TextView tvOffPromptSoundDesc;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTouchPromptSound;

  @NonNull
  public final TextView tvTouchPromptSoundDesc;

  private ActivityPromptSoundBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clTitleBar, @NonNull ImageView ivBack,
      @NonNull Switch stAncPromptSound, @NonNull Switch stCallPromptSound,
      @NonNull Switch stConnectPromptSound, @NonNull Switch stLowPromptSound,
      @NonNull Switch stLsPromptSound, @NonNull Switch stMaxPromptSound,
      @NonNull Switch stOffPromptSound, @NonNull Switch stTouchPromptSound,
      @NonNull ScrollView svDevice, @NonNull TextView tvAncPromptSound,
      @NonNull TextView tvAncPromptSoundDesc, @NonNull TextView tvCallPromptSound,
      @NonNull TextView tvCallPromptSoundDesc, @NonNull TextView tvConnectPromptSound,
      @NonNull TextView tvConnectPromptSoundDesc, @NonNull TextView tvLowPromptSound,
      @NonNull TextView tvLowPromptSoundDesc, @NonNull TextView tvLsPromptSound,
      @NonNull TextView tvLsPromptSoundDesc, @NonNull TextView tvMaxPromptSound,
      @NonNull TextView tvMaxPromptSoundDesc, @NonNull TextView tvOffPromptSound,
      @NonNull TextView tvOffPromptSoundDesc, @NonNull TextView tvTitle,
      @NonNull TextView tvTouchPromptSound, @NonNull TextView tvTouchPromptSoundDesc) {
    this.rootView = rootView;
    this.clTitleBar = clTitleBar;
    this.ivBack = ivBack;
    this.stAncPromptSound = stAncPromptSound;
    this.stCallPromptSound = stCallPromptSound;
    this.stConnectPromptSound = stConnectPromptSound;
    this.stLowPromptSound = stLowPromptSound;
    this.stLsPromptSound = stLsPromptSound;
    this.stMaxPromptSound = stMaxPromptSound;
    this.stOffPromptSound = stOffPromptSound;
    this.stTouchPromptSound = stTouchPromptSound;
    this.svDevice = svDevice;
    this.tvAncPromptSound = tvAncPromptSound;
    this.tvAncPromptSoundDesc = tvAncPromptSoundDesc;
    this.tvCallPromptSound = tvCallPromptSound;
    this.tvCallPromptSoundDesc = tvCallPromptSoundDesc;
    this.tvConnectPromptSound = tvConnectPromptSound;
    this.tvConnectPromptSoundDesc = tvConnectPromptSoundDesc;
    this.tvLowPromptSound = tvLowPromptSound;
    this.tvLowPromptSoundDesc = tvLowPromptSoundDesc;
    this.tvLsPromptSound = tvLsPromptSound;
    this.tvLsPromptSoundDesc = tvLsPromptSoundDesc;
    this.tvMaxPromptSound = tvMaxPromptSound;
    this.tvMaxPromptSoundDesc = tvMaxPromptSoundDesc;
    this.tvOffPromptSound = tvOffPromptSound;
    this.tvOffPromptSoundDesc = tvOffPromptSoundDesc;
    this.tvTitle = tvTitle;
    this.tvTouchPromptSound = tvTouchPromptSound;
    this.tvTouchPromptSoundDesc = tvTouchPromptSoundDesc;
  }

  /**
   * Returns the same view that was passed to bind, typed as ConstraintLayout by the cast in bind.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the inflated root is not attached, and its layout parameters are not
   * resolved against a container. The caller must place the root view itself.
   */
  @NonNull
  public static ActivityPromptSoundBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent requires a non-null parent, because the parent is used directly when the
   * view is attached.
   */
  @NonNull
  public static ActivityPromptSoundBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false. With true, LayoutInflater returns the parent rather
    // than the layout's own root, and bind would then search and cast the wrong view.
    View root = inflater.inflate(R.layout.activity_prompt_sound, parent, false);
    // Attaching manually after inflation keeps root as the layout's own top view while still
    // honouring the caller's request.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view tree, not only one built by inflate. The tree must contain every id below
   * and have a ConstraintLayout at its root; otherwise bind throws a NullPointerException or a
   * ClassCastException.
   */
  @NonNull
  public static ActivityPromptSoundBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    // The labelled block replaces a deep nest of ifs. Each failed lookup breaks straight to the
    // code after the block. That code runs only after a break, since the block's last statement
    // returns.
    missingId: {
      // id is set before each lookup, so on a break it still holds the id that failed. For
      // example, if cl_title_bar is found but iv_back is not, id equals R.id.iv_back when the
      // block exits, and the exception names iv_back.
      id = R.id.cl_title_bar;
      // findChildViewById searches beneath rootView. A view nested inside another child, such as
      // iv_back inside the title bar, is still found.
      ConstraintLayout clTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (clTitleBar == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      // Lookups run in alphabetical order of field name, not in layout order. When several views
      // are missing, only the alphabetically first one is reported.
      id = R.id.st_anc_prompt_sound;
      Switch stAncPromptSound = ViewBindings.findChildViewById(rootView, id);
      if (stAncPromptSound == null) {
        break missingId;
      }

      id = R.id.st_call_prompt_sound;
      Switch stCallPromptSound = ViewBindings.findChildViewById(rootView, id);
      if (stCallPromptSound == null) {
        break missingId;
      }

      id = R.id.st_connect_prompt_sound;
      Switch stConnectPromptSound = ViewBindings.findChildViewById(rootView, id);
      if (stConnectPromptSound == null) {
        break missingId;
      }

      id = R.id.st_low_prompt_sound;
      Switch stLowPromptSound = ViewBindings.findChildViewById(rootView, id);
      if (stLowPromptSound == null) {
        break missingId;
      }

      id = R.id.st_ls_prompt_sound;
      Switch stLsPromptSound = ViewBindings.findChildViewById(rootView, id);
      if (stLsPromptSound == null) {
        break missingId;
      }

      id = R.id.st_max_prompt_sound;
      Switch stMaxPromptSound = ViewBindings.findChildViewById(rootView, id);
      if (stMaxPromptSound == null) {
        break missingId;
      }

      id = R.id.st_off_prompt_sound;
      Switch stOffPromptSound = ViewBindings.findChildViewById(rootView, id);
      if (stOffPromptSound == null) {
        break missingId;
      }

      id = R.id.st_touch_prompt_sound;
      Switch stTouchPromptSound = ViewBindings.findChildViewById(rootView, id);
      if (stTouchPromptSound == null) {
        break missingId;
      }

      // The scroll container is required like every other view, even though nothing here reads its
      // contents.
      id = R.id.sv_device;
      ScrollView svDevice = ViewBindings.findChildViewById(rootView, id);
      if (svDevice == null) {
        break missingId;
      }

      id = R.id.tv_anc_prompt_sound;
      TextView tvAncPromptSound = ViewBindings.findChildViewById(rootView, id);
      if (tvAncPromptSound == null) {
        break missingId;
      }

      id = R.id.tv_anc_prompt_sound_desc;
      TextView tvAncPromptSoundDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvAncPromptSoundDesc == null) {
        break missingId;
      }

      id = R.id.tv_call_prompt_sound;
      TextView tvCallPromptSound = ViewBindings.findChildViewById(rootView, id);
      if (tvCallPromptSound == null) {
        break missingId;
      }

      id = R.id.tv_call_prompt_sound_desc;
      TextView tvCallPromptSoundDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvCallPromptSoundDesc == null) {
        break missingId;
      }

      id = R.id.tv_connect_prompt_sound;
      TextView tvConnectPromptSound = ViewBindings.findChildViewById(rootView, id);
      if (tvConnectPromptSound == null) {
        break missingId;
      }

      id = R.id.tv_connect_prompt_sound_desc;
      TextView tvConnectPromptSoundDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvConnectPromptSoundDesc == null) {
        break missingId;
      }

      id = R.id.tv_low_prompt_sound;
      TextView tvLowPromptSound = ViewBindings.findChildViewById(rootView, id);
      if (tvLowPromptSound == null) {
        break missingId;
      }

      id = R.id.tv_low_prompt_sound_desc;
      TextView tvLowPromptSoundDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvLowPromptSoundDesc == null) {
        break missingId;
      }

      id = R.id.tv_ls_prompt_sound;
      TextView tvLsPromptSound = ViewBindings.findChildViewById(rootView, id);
      if (tvLsPromptSound == null) {
        break missingId;
      }

      id = R.id.tv_ls_prompt_sound_desc;
      TextView tvLsPromptSoundDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvLsPromptSoundDesc == null) {
        break missingId;
      }

      id = R.id.tv_max_prompt_sound;
      TextView tvMaxPromptSound = ViewBindings.findChildViewById(rootView, id);
      if (tvMaxPromptSound == null) {
        break missingId;
      }

      id = R.id.tv_max_prompt_sound_desc;
      TextView tvMaxPromptSoundDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvMaxPromptSoundDesc == null) {
        break missingId;
      }

      id = R.id.tv_off_prompt_sound;
      TextView tvOffPromptSound = ViewBindings.findChildViewById(rootView, id);
      if (tvOffPromptSound == null) {
        break missingId;
      }

      id = R.id.tv_off_prompt_sound_desc;
      TextView tvOffPromptSoundDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvOffPromptSoundDesc == null) {
        break missingId;
      }

      // The title text is looked up among the tv_ views by name order, although it sits in the
      // title bar.
      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_touch_prompt_sound;
      TextView tvTouchPromptSound = ViewBindings.findChildViewById(rootView, id);
      if (tvTouchPromptSound == null) {
        break missingId;
      }

      // This is the last lookup. Reaching the line after it means all the required views exist.
      id = R.id.tv_touch_prompt_sound_desc;
      TextView tvTouchPromptSoundDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvTouchPromptSoundDesc == null) {
        break missingId;
      }

      // The cast turns the plain View parameter into the ConstraintLayout that getRoot promises. A
      // root of any other type fails here, after all the lookups have succeeded.
      return new ActivityPromptSoundBinding((ConstraintLayout) rootView, clTitleBar, ivBack,
          stAncPromptSound, stCallPromptSound, stConnectPromptSound, stLowPromptSound,
          stLsPromptSound, stMaxPromptSound, stOffPromptSound, stTouchPromptSound, svDevice,
          tvAncPromptSound, tvAncPromptSoundDesc, tvCallPromptSound, tvCallPromptSoundDesc,
          tvConnectPromptSound, tvConnectPromptSoundDesc, tvLowPromptSound, tvLowPromptSoundDesc,
          tvLsPromptSound, tvLsPromptSoundDesc, tvMaxPromptSound, tvMaxPromptSoundDesc,
          tvOffPromptSound, tvOffPromptSoundDesc, tvTitle, tvTouchPromptSound,
          tvTouchPromptSoundDesc);
    }
    // Reached only through a break. getResourceName turns the numeric id into its resource name,
    // so the message names the view rather than showing a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception carries the name of the first missing view, so a caller learns which id is
    // absent from the layout.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
