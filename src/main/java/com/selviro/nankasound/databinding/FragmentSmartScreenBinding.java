/*
 * Binds the fragment_smart_screen layout to an object holding its ConstraintLayout root and final
 * references to 17 named views. Among these are two constraint Barriers, a NestedScrollView, a
 * ProgressBar and several ShapeTextView controls. The inflate overloads build the view tree and
 * delegate to bind, which resolves each id in turn and hands the results to the private
 * constructor. A missing id makes bind throw, so a partially filled binding is never returned.
 */
package com.selviro.nankasound.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.hjq.shape.view.ShapeTextView;
import com.selviro.nankasound.R;

public final class FragmentSmartScreenBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Barriers are ConstraintLayout helper objects rather than drawn widgets, but bind still
   * requires them like the visible views, so removing one from the layout makes bind throw.
   */
  @NonNull
  public final Barrier btnBarrier;

  @NonNull
  public final ShapeTextView cancelBtn;

  @NonNull
  public final ShapeTextView connect;

  @NonNull
  public final ShapeTextView deleteBtn;

  /**
   * bind assigns the found view to NestedScrollView, so the layout element with this id must be
   * that class or a subclass.
   */
  @NonNull
  public final NestedScrollView llScrollview;

  @NonNull
  public final TextView pairTi1;

  @NonNull
  public final TextView pairTi2;

  @NonNull
  public final ShapeableImageView previewImage;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RelativeLayout rlChoose;

  @NonNull
  public final RecyclerView rvWallpaper;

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
   * Private so that only bind, after confirming every view exists, can create an instance; the
   * parameter order must match the call at the end of bind.
   */
  private FragmentSmartScreenBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier btnBarrier, @NonNull ShapeTextView cancelBtn,
      @NonNull ShapeTextView connect, @NonNull ShapeTextView deleteBtn,
      @NonNull NestedScrollView llScrollview, @NonNull TextView pairTi1, @NonNull TextView pairTi2,
      @NonNull ShapeableImageView previewImage, @NonNull ProgressBar progressBar,
      @NonNull RelativeLayout rlChoose, @NonNull RecyclerView rvWallpaper,
      @NonNull Barrier smartScreenImgBgBarrier, @NonNull TextView tvChoose,
      @NonNull TextView tvProgressText, @NonNull TextView tvProgressTextMove,
      @NonNull ShapeTextView updateBtn, @NonNull TextView updateTip) {
    this.rootView = rootView;
    this.btnBarrier = btnBarrier;
    this.cancelBtn = cancelBtn;
    this.connect = connect;
    this.deleteBtn = deleteBtn;
    this.llScrollview = llScrollview;
    this.pairTi1 = pairTi1;
    this.pairTi2 = pairTi2;
    this.previewImage = previewImage;
    this.progressBar = progressBar;
    this.rlChoose = rlChoose;
    this.rvWallpaper = rvWallpaper;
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
    // Returns the view that bind was given, which contains all the bound child views.
    return rootView;
  }

  @NonNull
  public static FragmentSmartScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSmartScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False keeps the inflated root as the return value; with true, LayoutInflater would return
    // the parent and bind would search the wrong tree. The parent still supplies layout params for
    // the root.
    View root = inflater.inflate(R.layout.fragment_smart_screen, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSmartScreenBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Order decides the error message: if cancelBtn and update_tip are both missing, the message
    // names cancelBtn, and lookups after it are skipped.
    missingId: {
      id = R.id.btnBarrier;
      // findChildViewById returns null when no view beneath rootView has this id. A view of a
      // different class under the id fails with ClassCastException on this assignment.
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

      id = R.id.ll_scrollview;
      NestedScrollView llScrollview = ViewBindings.findChildViewById(rootView, id);
      if (llScrollview == null) {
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

      id = R.id.previewImage;
      ShapeableImageView previewImage = ViewBindings.findChildViewById(rootView, id);
      if (previewImage == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rlChoose;
      RelativeLayout rlChoose = ViewBindings.findChildViewById(rootView, id);
      if (rlChoose == null) {
        break missingId;
      }

      id = R.id.rvWallpaper;
      RecyclerView rvWallpaper = ViewBindings.findChildViewById(rootView, id);
      if (rvWallpaper == null) {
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

      // The cast requires a ConstraintLayout root, or ClassCastException is thrown here after all
      // lookups have passed.
      return new FragmentSmartScreenBinding((ConstraintLayout) rootView, btnBarrier, cancelBtn,
          connect, deleteBtn, llScrollview, pairTi1, pairTi2, previewImage, progressBar, rlChoose,
          rvWallpaper, smartScreenImgBgBarrier, tvChoose, tvProgressText, tvProgressTextMove,
          updateBtn, updateTip);
    }
    // id holds the failed lookup, which getResourceName turns into a package:id/entry name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers either get every view or an exception naming the first one that was missing.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
