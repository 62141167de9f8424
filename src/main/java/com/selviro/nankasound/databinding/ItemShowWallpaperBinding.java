/*
 * Binds one wallpaper card from item_show_wallpaper, a CardView root holding a ConstraintLayout,
 * five ImageViews, a name TextView and a background View. inflate creates the card and delegates
 * to bind. bind searches for each child id in order and uses the root itself for cvShowWallpaper.
 * It then either constructs the binding or throws with the name of the first id it failed to find.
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

/**
 * All fields are final and set once in the constructor, so a binding always describes the one card
 * it was created from.
 */
public final class ItemShowWallpaperBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ConstraintLayout clShowWallpaper;

  /**
   * Refers to the same CardView as rootView; getRoot and this field return one object.
   */
  @NonNull
  public final CardView cvShowWallpaper;

  @NonNull
  public final ImageView ivShowWallpaper;

  @NonNull
  public final ImageView ivShowWallpaperDelete;

  @NonNull
  public final ImageView ivShowWallpaperPlay;

  @NonNull
  public final ImageView ivShowWallpaperSelect;

  @NonNull
  public final ImageView ivShowWallpaperSelectNo;

  @NonNull
  public final TextView tvShowWallpaperName;

  /**
   * Declared as a plain View, so the layout may place any view type at v_show_wallpaper_bg.
   */
  @NonNull
  public final View vShowWallpaperBg;

  private ItemShowWallpaperBinding(@NonNull CardView rootView,
      @NonNull ConstraintLayout clShowWallpaper, @NonNull CardView cvShowWallpaper,
      @NonNull ImageView ivShowWallpaper, @NonNull ImageView ivShowWallpaperDelete,
      @NonNull ImageView ivShowWallpaperPlay, @NonNull ImageView ivShowWallpaperSelect,
      @NonNull ImageView ivShowWallpaperSelectNo, @NonNull TextView tvShowWallpaperName,
      @NonNull View vShowWallpaperBg) {
    this.rootView = rootView;
    this.clShowWallpaper = clShowWallpaper;
    this.cvShowWallpaper = cvShowWallpaper;
    this.ivShowWallpaper = ivShowWallpaper;
    this.ivShowWallpaperDelete = ivShowWallpaperDelete;
    this.ivShowWallpaperPlay = ivShowWallpaperPlay;
    this.ivShowWallpaperSelect = ivShowWallpaperSelect;
    this.ivShowWallpaperSelectNo = ivShowWallpaperSelectNo;
    this.tvShowWallpaperName = tvShowWallpaperName;
    this.vShowWallpaperBg = vShowWallpaperBg;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemShowWallpaperBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is used only for layout parameters unless attachToParent is true; in that case it must
   * be non-null, because addView is called on it.
   */
  @NonNull
  public static ItemShowWallpaperBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_show_wallpaper, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemShowWallpaperBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Lookups run in field order, except cvShowWallpaper, which needs no search; the first null
    // result ends the block.
    missingId: {
      id = R.id.cl_show_wallpaper;
      ConstraintLayout clShowWallpaper = ViewBindings.findChildViewById(rootView, id);
      if (clShowWallpaper == null) {
        break missingId;
      }

      // Taken from the root directly. A non-CardView root throws ClassCastException here, after
      // cl_show_wallpaper was found but before the image lookups.
      CardView cvShowWallpaper = (CardView) rootView;

      id = R.id.iv_show_wallpaper;
      ImageView ivShowWallpaper = ViewBindings.findChildViewById(rootView, id);
      if (ivShowWallpaper == null) {
        break missingId;
      }

      id = R.id.iv_show_wallpaper_delete;
      ImageView ivShowWallpaperDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivShowWallpaperDelete == null) {
        break missingId;
      }

      id = R.id.iv_show_wallpaper_play;
      ImageView ivShowWallpaperPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivShowWallpaperPlay == null) {
        break missingId;
      }

      // iv_show_wallpaper_select and iv_show_wallpaper_select_no are separate required views, and
      // a layout lacking either one fails the bind.
      id = R.id.iv_show_wallpaper_select;
      ImageView ivShowWallpaperSelect = ViewBindings.findChildViewById(rootView, id);
      if (ivShowWallpaperSelect == null) {
        break missingId;
      }

      id = R.id.iv_show_wallpaper_select_no;
      ImageView ivShowWallpaperSelectNo = ViewBindings.findChildViewById(rootView, id);
      if (ivShowWallpaperSelectNo == null) {
        break missingId;
      }

      id = R.id.tv_show_wallpaper_name;
      TextView tvShowWallpaperName = ViewBindings.findChildViewById(rootView, id);
      if (tvShowWallpaperName == null) {
        break missingId;
      }

      id = R.id.v_show_wallpaper_bg;
      View vShowWallpaperBg = ViewBindings.findChildViewById(rootView, id);
      if (vShowWallpaperBg == null) {
        break missingId;
      }

      return new ItemShowWallpaperBinding((CardView) rootView, clShowWallpaper, cvShowWallpaper,
          ivShowWallpaper, ivShowWallpaperDelete, ivShowWallpaperPlay, ivShowWallpaperSelect,
          ivShowWallpaperSelectNo, tvShowWallpaperName, vShowWallpaperBg);
    }
    // Example: if the layout had every view except iv_show_wallpaper_play, id would be
    // R.id.iv_show_wallpaper_play here, and getResourceName would supply its full resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception propagates out of both inflate overloads, so a broken item layout surfaces as
    // soon as the card is first created.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
