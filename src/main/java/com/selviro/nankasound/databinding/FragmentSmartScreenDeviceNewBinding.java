/*
 * Binds the views of the fragment_smart_screen_device_new layout to typed final fields, so callers
 * can reach them without repeated lookups. Either inflate overload creates the view tree and hands
 * its root to bind. bind resolves fifteen child ids in a fixed order and then calls the private
 * constructor. A caller that already holds an inflated tree can call bind directly. The layout
 * root must be a ConstraintLayout and every listed id must be present; otherwise bind throws
 * rather than returning a partly filled binding.
 */
package com.selviro.nankasound.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.hjq.shape.view.ShapeTextView;
import com.selviro.nankasound.R;

public final class FragmentSmartScreenDeviceNewBinding implements ViewBinding {
  /**
   * The inflated tree's top view, kept private and exposed only through getRoot, which the
   * ViewBinding interface requires.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A Barrier is a ConstraintLayout helper that positions itself against the views it references;
   * it draws nothing but is still bound and required like any other child.
   */
  @NonNull
  public final Barrier btnBarrier;

  @NonNull
  public final ShapeTextView cancelBtn;

  @NonNull
  public final ShapeTextView connect;

  @NonNull
  public final ShapeTextView deleteBtn;

  @NonNull
  public final TextView pairTi1;

  @NonNull
  public final TextView pairTi2;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView rvWallpaper;

  @NonNull
  public final ShapeableImageView smartScreenImgBg;

  @NonNull
  public final Barrier smartScreenImgBgBarrier;

  @NonNull
  public final TextView tvChoose;

  @NonNull
  public final TextView tvProgressText;

  @NonNull
  public final TextView tvProgressTextMove;

  @NonNull
  public final ShapeTextView updateBtn;

  @NonNull
  public final TextView updateTip;

  /**
   * Private, so an instance can only be built through bind, which has already checked each
   * argument for null.
   */
  private FragmentSmartScreenDeviceNewBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier btnBarrier, @NonNull ShapeTextView cancelBtn, @NonNull ShapeTextView connect,
      @NonNull ShapeTextView deleteBtn, @NonNull TextView pairTi1, @NonNull TextView pairTi2,
      @NonNull ProgressBar progressBar, @NonNull RecyclerView rvWallpaper,
      @NonNull ShapeableImageView smartScreenImgBg, @NonNull Barrier smartScreenImgBgBarrier,
      @NonNull TextView tvChoose, @NonNull TextView tvProgressText,
      @NonNull TextView tvProgressTextMove, @NonNull ShapeTextView updateBtn,
      @NonNull TextView updateTip) {
    this.rootView = rootView;
    this.btnBarrier = btnBarrier;
    this.cancelBtn = cancelBtn;
    this.connect = connect;
    this.deleteBtn = deleteBtn;
    this.pairTi1 = pairTi1;
    this.pairTi2 = pairTi2;
    this.progressBar = progressBar;
    this.rvWallpaper = rvWallpaper;
    this.smartScreenImgBg = smartScreenImgBg;
    this.smartScreenImgBgBarrier = smartScreenImgBgBarrier;
    this.tvChoose = tvChoose;
    this.tvProgressText = tvProgressText;
    this.tvProgressTextMove = tvProgressTextMove;
    this.updateBtn = updateBtn;
    this.updateTip = updateTip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout parameters are not resolved against any
   * container until the caller adds it somewhere.
   */
  @NonNull
  public static FragmentSmartScreenDeviceNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null when attachToParent is true, because parent.addView is called on it
   * directly.
   */
  @NonNull
  public static FragmentSmartScreenDeviceNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root gets layout parameters generated for that container, but
    // attach is always false here. LayoutInflater would return the parent instead of the inflated
    // root if asked to attach, so attaching is done by the explicit addView below.
    View root = inflater.inflate(R.layout.fragment_smart_screen_device_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any already inflated tree and fills each field by searching beneath rootView; the
   * first id that is not found aborts the whole bind.
   */
  @NonNull
  public static FragmentSmartScreenDeviceNewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // The labeled block acts as a single exit for failures: a break skips the constructor call and
    // falls to the error code after the block, with id still holding the failed lookup.
    missingId: {
      id = R.id.btnBarrier;
      Barrier btnBarrier = ViewBindings.findChildViewById(rootView, id);
      if (btnBarrier == null) {
        break missingId;
      }

      id = R.id.cancelBtn;
      ShapeTextView cancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.connect;
      ShapeTextView connect = ViewBindings.findChildViewById(rootView, id);
      if (connect == null) {
        break missingId;
      }

      id = R.id.deleteBtn;
      ShapeTextView deleteBtn = ViewBindings.findChildViewById(rootView, id);
      if (deleteBtn == null) {
        break missingId;
      }

      id = R.id.pairTi1;
      TextView pairTi1 = ViewBindings.findChildViewById(rootView, id);
      if (pairTi1 == null) {
        break missingId;
      }

      id = R.id.pairTi2;
      TextView pairTi2 = ViewBindings.findChildViewById(rootView, id);
      if (pairTi2 == null) {
        break missingId;
      }

      // Example: if progress_bar were absent, the six earlier lookups succeed and id is left at
      // R.id.progress_bar. The break then leaves the block, and the exception names that resource
      // rather than any later view that might also be missing.
      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rvWallpaper;
      RecyclerView rvWallpaper = ViewBindings.findChildViewById(rootView, id);
      if (rvWallpaper == null) {
        break missingId;
      }

      id = R.id.smartScreenImgBg;
      ShapeableImageView smartScreenImgBg = ViewBindings.findChildViewById(rootView, id);
      if (smartScreenImgBg == null) {
        break missingId;
      }

      id = R.id.smartScreenImgBgBarrier;
      Barrier smartScreenImgBgBarrier = ViewBindings.findChildViewById(rootView, id);
      if (smartScreenImgBgBarrier == null) {
        break missingId;
      }

      id = R.id.tv_choose;
      TextView tvChoose = ViewBindings.findChildViewById(rootView, id);
      if (tvChoose == null) {
        break missingId;
      }

      id = R.id.tv_progress_text;
      TextView tvProgressText = ViewBindings.findChildViewById(rootView, id);
      if (tvProgressText == null) {
        break missingId;
      }

      id = R.id.tv_progress_text_move;
      TextView tvProgressTextMove = ViewBindings.findChildViewById(rootView, id);
      if (tvProgressTextMove == null) {
        break missingId;
      }

      id = R.id.updateBtn;
      ShapeTextView updateBtn = ViewBindings.findChildViewById(rootView, id);
      if (updateBtn == null) {
        break missingId;
      }

      id = R.id.update_tip;
      TextView updateTip = ViewBindings.findChildViewById(rootView, id);
      if (updateTip == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a ConstraintLayout; it is
      // reached only after every child has been found.
      return new FragmentSmartScreenDeviceNewBinding((ConstraintLayout) rootView, btnBarrier,
          cancelBtn, connect, deleteBtn, pairTi1, pairTi2, progressBar, rvWallpaper, smartScreenImgBg,
          smartScreenImgBgBarrier, tvChoose, tvProgressText, tvProgressTextMove, updateBtn,
          updateTip);
    }
    // getResourceName turns the numeric id into its package:type/name form, so the message names
    // the view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as NullPointerException; callers that must survive a bad layout
    // have to catch it around inflate or bind.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
