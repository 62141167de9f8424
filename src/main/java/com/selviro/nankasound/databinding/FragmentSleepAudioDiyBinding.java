/*
 * Wraps the view tree of the fragment_sleep_audio_diy layout in an object that holds the root
 * ConstraintLayout and a typed, final reference to each of 23 child views. Callers can inflate the
 * layout through one of the two inflate overloads, or hand an already inflated view to bind. Both
 * paths end in bind, which looks up each view by id in a fixed order and passes them all to the
 * private constructor. If any view is absent, bind throws instead of creating a binding, so a
 * returned object never holds a null view.
 */
package com.selviro.nankasound.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selviro.nankasound.R;

/**
 * Implementing ViewBinding lets code that accepts any binding reach this layout's root through
 * getRoot.
 */
public final class FragmentSleepAudioDiyBinding implements ViewBinding {
  /**
   * The root is kept private and exposed only through getRoot. Because bind casts the given view
   * to ConstraintLayout, the layout's top element must be one.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This field and every public view field below are final, assigned once in the constructor, and
   * never null in an object returned by bind.
   */
  @NonNull
  public final ConstraintLayout clWhiteNoiseDiyContent;

  @NonNull
  public final ConstraintLayout clWhiteNoiseDiyContentBottom;

  @NonNull
  public final ConstraintLayout clWhiteNoiseDiyContentHalf;

  /**
   * flDiy1 to flDiy3 and flDiyContent1 to flDiyContent3 are separate fields with no indexed
   * access, so code that treats them as a group must name each one.
   */
  @NonNull
  public final FrameLayout flDiy1;

  @NonNull
  public final FrameLayout flDiy2;

  @NonNull
  public final FrameLayout flDiy3;

  @NonNull
  public final FrameLayout flDiyContent1;

  @NonNull
  public final FrameLayout flDiyContent2;

  @NonNull
  public final FrameLayout flDiyContent3;

  @NonNull
  public final ImageView ivWhiteNoiseDiy;

  @NonNull
  public final ImageView ivWhiteNoiseDiyContentIcon1;

  @NonNull
  public final ImageView ivWhiteNoiseDiyContentIcon2;

  @NonNull
  public final ImageView ivWhiteNoiseDiyContentIcon3;

  @NonNull
  public final ImageView ivWhiteNoiseDiyIcon1;

  @NonNull
  public final ImageView ivWhiteNoiseDiyIcon2;

  @NonNull
  public final ImageView ivWhiteNoiseDiyIcon3;

  @NonNull
  public final ImageView ivWhiteNoiseDiyNameEdit;

  @NonNull
  public final ImageView ivWhiteNoiseDiyPlayOrPause;

  @NonNull
  public final ImageView ivWhiteNoiseDiySave;

  @NonNull
  public final ImageView ivWhiteNoiseRandom;

  /**
   * Only the view references are held here; this class sets no adapter or layout manager on either
   * RecyclerView, so the caller must attach them.
   */
  @NonNull
  public final RecyclerView rvWhiteNoiseDiyCate;

  @NonNull
  public final RecyclerView rvWhiteNoiseDiyList;

  @NonNull
  public final TextView tvWhiteNoiseDiyName;

  /**
   * Private so that bind is the only way to build a binding, which ensures every argument was
   * found in the view tree. The parameter order must match the argument order in the call at the
   * end of bind.
   */
  private FragmentSleepAudioDiyBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clWhiteNoiseDiyContent,
      @NonNull ConstraintLayout clWhiteNoiseDiyContentBottom,
      @NonNull ConstraintLayout clWhiteNoiseDiyContentHalf, @NonNull FrameLayout flDiy1,
      @NonNull FrameLayout flDiy2, @NonNull FrameLayout flDiy3,
      @NonNull FrameLayout flDiyContent1, @NonNull FrameLayout flDiyContent2,
      @NonNull FrameLayout flDiyContent3, @NonNull ImageView ivWhiteNoiseDiy,
      @NonNull ImageView ivWhiteNoiseDiyContentIcon1,
      @NonNull ImageView ivWhiteNoiseDiyContentIcon2,
      @NonNull ImageView ivWhiteNoiseDiyContentIcon3, @NonNull ImageView ivWhiteNoiseDiyIcon1,
      @NonNull ImageView ivWhiteNoiseDiyIcon2, @NonNull ImageView ivWhiteNoiseDiyIcon3,
      @NonNull ImageView ivWhiteNoiseDiyNameEdit, @NonNull ImageView ivWhiteNoiseDiyPlayOrPause,
      @NonNull ImageView ivWhiteNoiseDiySave, @NonNull ImageView ivWhiteNoiseRandom,
      @NonNull RecyclerView rvWhiteNoiseDiyCate, @NonNull RecyclerView rvWhiteNoiseDiyList,
      @NonNull TextView tvWhiteNoiseDiyName) {
    this.rootView = rootView;
    this.clWhiteNoiseDiyContent = clWhiteNoiseDiyContent;
    this.clWhiteNoiseDiyContentBottom = clWhiteNoiseDiyContentBottom;
    this.clWhiteNoiseDiyContentHalf = clWhiteNoiseDiyContentHalf;
    this.flDiy1 = flDiy1;
    this.flDiy2 = flDiy2;
    this.flDiy3 = flDiy3;
    this.flDiyContent1 = flDiyContent1;
    this.flDiyContent2 = flDiyContent2;
    this.flDiyContent3 = flDiyContent3;
    this.ivWhiteNoiseDiy = ivWhiteNoiseDiy;
    this.ivWhiteNoiseDiyContentIcon1 = ivWhiteNoiseDiyContentIcon1;
    this.ivWhiteNoiseDiyContentIcon2 = ivWhiteNoiseDiyContentIcon2;
    this.ivWhiteNoiseDiyContentIcon3 = ivWhiteNoiseDiyContentIcon3;
    this.ivWhiteNoiseDiyIcon1 = ivWhiteNoiseDiyIcon1;
    this.ivWhiteNoiseDiyIcon2 = ivWhiteNoiseDiyIcon2;
    this.ivWhiteNoiseDiyIcon3 = ivWhiteNoiseDiyIcon3;
    this.ivWhiteNoiseDiyNameEdit = ivWhiteNoiseDiyNameEdit;
    this.ivWhiteNoiseDiyPlayOrPause = ivWhiteNoiseDiyPlayOrPause;
    this.ivWhiteNoiseDiySave = ivWhiteNoiseDiySave;
    this.ivWhiteNoiseRandom = ivWhiteNoiseRandom;
    this.rvWhiteNoiseDiyCate = rvWhiteNoiseDiyCate;
    this.rvWhiteNoiseDiyList = rvWhiteNoiseDiyList;
    this.tvWhiteNoiseDiyName = tvWhiteNoiseDiyName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSleepAudioDiyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSleepAudioDiyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is passed even when attaching, because with true LayoutInflater returns the parent
    // rather than the inflated root, and bind would then search the wrong tree. Passing parent
    // still lets the root's layout attributes be resolved against it.
    View root = inflater.inflate(R.layout.fragment_sleep_audio_diy, parent, false);
    // parent must be non-null whenever attachToParent is true; otherwise addView is called on null
    // and throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSleepAudioDiyBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Lookups run in field order, so the reported id is always the earliest missing one. For
    // example, if fl_diy_2 and tv_white_noise_diy_name are both absent, the error names fl_diy_2
    // and the later views are never looked up.
    missingId: {
      id = R.id.cl_white_noise_diy_content;
      // findChildViewById searches the views beneath rootView and returns null when none has this
      // id. The result is assigned to the declared type without a check, so a view of another
      // class under this id fails with ClassCastException.
      ConstraintLayout clWhiteNoiseDiyContent = ViewBindings.findChildViewById(rootView, id);
      if (clWhiteNoiseDiyContent == null) {
        break missingId;
      }

      id = R.id.cl_white_noise_diy_content_bottom;
      ConstraintLayout clWhiteNoiseDiyContentBottom = ViewBindings.findChildViewById(rootView, id);
      if (clWhiteNoiseDiyContentBottom == null) {
        break missingId;
      }

      id = R.id.cl_white_noise_diy_content_half;
      ConstraintLayout clWhiteNoiseDiyContentHalf = ViewBindings.findChildViewById(rootView, id);
      if (clWhiteNoiseDiyContentHalf == null) {
        break missingId;
      }

      id = R.id.fl_diy_1;
      FrameLayout flDiy1 = ViewBindings.findChildViewById(rootView, id);
      if (flDiy1 == null) {
        break missingId;
      }

      id = R.id.fl_diy_2;
      FrameLayout flDiy2 = ViewBindings.findChildViewById(rootView, id);
      if (flDiy2 == null) {
        break missingId;
      }

      id = R.id.fl_diy_3;
      FrameLayout flDiy3 = ViewBindings.findChildViewById(rootView, id);
      if (flDiy3 == null) {
        break missingId;
      }

      id = R.id.fl_diy_content_1;
      FrameLayout flDiyContent1 = ViewBindings.findChildViewById(rootView, id);
      if (flDiyContent1 == null) {
        break missingId;
      }

      id = R.id.fl_diy_content_2;
      FrameLayout flDiyContent2 = ViewBindings.findChildViewById(rootView, id);
      if (flDiyContent2 == null) {
        break missingId;
      }

      id = R.id.fl_diy_content_3;
      FrameLayout flDiyContent3 = ViewBindings.findChildViewById(rootView, id);
      if (flDiyContent3 == null) {
        break missingId;
      }

      id = R.id.iv_white_noise_diy;
      ImageView ivWhiteNoiseDiy = ViewBindings.findChildViewById(rootView, id);
      if (ivWhiteNoiseDiy == null) {
        break missingId;
      }

      id = R.id.iv_white_noise_diy_content_icon_1;
      ImageView ivWhiteNoiseDiyContentIcon1 = ViewBindings.findChildViewById(rootView, id);
      if (ivWhiteNoiseDiyContentIcon1 == null) {
        break missingId;
      }

      id = R.id.iv_white_noise_diy_content_icon_2;
      ImageView ivWhiteNoiseDiyContentIcon2 = ViewBindings.findChildViewById(rootView, id);
      if (ivWhiteNoiseDiyContentIcon2 == null) {
        break missingId;
      }

      id = R.id.iv_white_noise_diy_content_icon_3;
      ImageView ivWhiteNoiseDiyContentIcon3 = ViewBindings.findChildViewById(rootView, id);
      if (ivWhiteNoiseDiyContentIcon3 == null) {
        break missingId;
      }

      id = R.id.iv_white_noise_diy_icon_1;
      ImageView ivWhiteNoiseDiyIcon1 = ViewBindings.findChildViewById(rootView, id);
      if (ivWhiteNoiseDiyIcon1 == null) {
        break missingId;
      }

      id = R.id.iv_white_noise_diy_icon_2;
      ImageView ivWhiteNoiseDiyIcon2 = ViewBindings.findChildViewById(rootView, id);
      if (ivWhiteNoiseDiyIcon2 == null) {
        break missingId;
      }

      id = R.id.iv_white_noise_diy_icon_3;
      ImageView ivWhiteNoiseDiyIcon3 = ViewBindings.findChildViewById(rootView, id);
      if (ivWhiteNoiseDiyIcon3 == null) {
        break missingId;
      }

      id = R.id.iv_white_noise_diy_name_edit;
      ImageView ivWhiteNoiseDiyNameEdit = ViewBindings.findChildViewById(rootView, id);
      if (ivWhiteNoiseDiyNameEdit == null) {
        break missingId;
      }

      id = R.id.iv_white_noise_diy_play_or_pause;
      ImageView ivWhiteNoiseDiyPlayOrPause = ViewBindings.findChildViewById(rootView, id);
      if (ivWhiteNoiseDiyPlayOrPause == null) {
        break missingId;
      }

      id = R.id.iv_white_noise_diy_save;
      ImageView ivWhiteNoiseDiySave = ViewBindings.findChildViewById(rootView, id);
      if (ivWhiteNoiseDiySave == null) {
        break missingId;
      }

      id = R.id.iv_white_noise_random;
      ImageView ivWhiteNoiseRandom = ViewBindings.findChildViewById(rootView, id);
      if (ivWhiteNoiseRandom == null) {
        break missingId;
      }

      id = R.id.rv_white_noise_diy_cate;
      RecyclerView rvWhiteNoiseDiyCate = ViewBindings.findChildViewById(rootView, id);
      if (rvWhiteNoiseDiyCate == null) {
        break missingId;
      }

      id = R.id.rv_white_noise_diy_list;
      RecyclerView rvWhiteNoiseDiyList = ViewBindings.findChildViewById(rootView, id);
      if (rvWhiteNoiseDiyList == null) {
        break missingId;
      }

      id = R.id.tv_white_noise_diy_name;
      TextView tvWhiteNoiseDiyName = ViewBindings.findChildViewById(rootView, id);
      if (tvWhiteNoiseDiyName == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout; any other root type throws
      // ClassCastException here, after every lookup has already succeeded.
      return new FragmentSleepAudioDiyBinding((ConstraintLayout) rootView, clWhiteNoiseDiyContent,
          clWhiteNoiseDiyContentBottom, clWhiteNoiseDiyContentHalf, flDiy1, flDiy2, flDiy3,
          flDiyContent1, flDiyContent2, flDiyContent3, ivWhiteNoiseDiy, ivWhiteNoiseDiyContentIcon1,
          ivWhiteNoiseDiyContentIcon2, ivWhiteNoiseDiyContentIcon3, ivWhiteNoiseDiyIcon1,
          ivWhiteNoiseDiyIcon2, ivWhiteNoiseDiyIcon3, ivWhiteNoiseDiyNameEdit,
          ivWhiteNoiseDiyPlayOrPause, ivWhiteNoiseDiySave, ivWhiteNoiseRandom, rvWhiteNoiseDiyCate,
          rvWhiteNoiseDiyList, tvWhiteNoiseDiyName);
    }
    // Reached only through a break, with id still holding the failed lookup. getResourceName turns
    // it into a name of the form package:id/entry, for example one ending in id/fl_diy_2.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing rather than returning null means a caller gets either a binding with all views or
    // no binding at all.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
