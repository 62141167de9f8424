/*
 * Binds the view_eq_seek_bar layout: a ConstraintLayout root holding ten ProgressView controls and
 * three TextView labels. inflate builds the tree and hands it to bind, which resolves all thirteen
 * children once and stores them in final public fields. A returned binding therefore has every
 * field non-null; if any id is absent, bind throws before constructing anything, so callers never
 * see a partly filled binding.
 */
package com.selviro.nankasound.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.i56s.ktlib.views.ProgressView;
import com.selviro.nankasound.R;

public final class ViewEqSeekBarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressView eq125;

  @NonNull
  public final ProgressView eq16k;

  @NonNull
  public final ProgressView eq1k;

  @NonNull
  public final ProgressView eq250;

  @NonNull
  public final ProgressView eq2k;

  @NonNull
  public final ProgressView eq32;

  @NonNull
  public final ProgressView eq4k;

  @NonNull
  public final ProgressView eq500;

  @NonNull
  public final ProgressView eq62;

  @NonNull
  public final ProgressView eq8k;

  @NonNull
  public final TextView text16k;

  @NonNull
  public final TextView textView1;

  @NonNull
  public final TextView textView2;

  /**
   * Argument order matches the lookup order in bind; the constructor is private, so bind is its
   * only caller and the two lists must change together.
   */
  private ViewEqSeekBarBinding(@NonNull ConstraintLayout rootView, @NonNull ProgressView eq125,
      @NonNull ProgressView eq16k, @NonNull ProgressView eq1k, @NonNull ProgressView eq250,
      @NonNull ProgressView eq2k, @NonNull ProgressView eq32, @NonNull ProgressView eq4k,
      @NonNull ProgressView eq500, @NonNull ProgressView eq62, @NonNull ProgressView eq8k,
      @NonNull TextView text16k, @NonNull TextView textView1, @NonNull TextView textView2) {
    this.rootView = rootView;
    this.eq125 = eq125;
    this.eq16k = eq16k;
    this.eq1k = eq1k;
    this.eq250 = eq250;
    this.eq2k = eq2k;
    this.eq32 = eq32;
    this.eq4k = eq4k;
    this.eq500 = eq500;
    this.eq62 = eq62;
    this.eq8k = eq8k;
    this.text16k = text16k;
    this.textView1 = textView1;
    this.textView2 = textView2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewEqSeekBarBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root gets no parent layout params; callers add it to a container
    // themselves.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewEqSeekBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so that bind receives the layout root; when attachToParent is
    // true, a null parent throws at addView.
    View root = inflater.inflate(R.layout.view_eq_seek_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewEqSeekBarBinding bind(@NonNull View rootView) {
    int id;
    // The id for each step is stored before the lookup, so breaking out leaves id set to the first
    // missing view. Lookups go in the sorted text order of the id names, e.g. eq16k is checked
    // before eq1k, so if both are absent the message names eq16k.
    missingId: {
      id = R.id.eq125;
      ProgressView eq125 = ViewBindings.findChildViewById(rootView, id);
      if (eq125 == null) {
        break missingId;
      }

      id = R.id.eq16k;
      ProgressView eq16k = ViewBindings.findChildViewById(rootView, id);
      if (eq16k == null) {
        break missingId;
      }

      id = R.id.eq1k;
      ProgressView eq1k = ViewBindings.findChildViewById(rootView, id);
      if (eq1k == null) {
        break missingId;
      }

      id = R.id.eq250;
      ProgressView eq250 = ViewBindings.findChildViewById(rootView, id);
      if (eq250 == null) {
        break missingId;
      }

      id = R.id.eq2k;
      ProgressView eq2k = ViewBindings.findChildViewById(rootView, id);
      if (eq2k == null) {
        break missingId;
      }

      id = R.id.eq32;
      ProgressView eq32 = ViewBindings.findChildViewById(rootView, id);
      if (eq32 == null) {
        break missingId;
      }

      id = R.id.eq4k;
      ProgressView eq4k = ViewBindings.findChildViewById(rootView, id);
      if (eq4k == null) {
        break missingId;
      }

      id = R.id.eq500;
      ProgressView eq500 = ViewBindings.findChildViewById(rootView, id);
      if (eq500 == null) {
        break missingId;
      }

      id = R.id.eq62;
      ProgressView eq62 = ViewBindings.findChildViewById(rootView, id);
      if (eq62 == null) {
        break missingId;
      }

      id = R.id.eq8k;
      ProgressView eq8k = ViewBindings.findChildViewById(rootView, id);
      if (eq8k == null) {
        break missingId;
      }

      id = R.id.text16k;
      TextView text16k = ViewBindings.findChildViewById(rootView, id);
      if (text16k == null) {
        break missingId;
      }

      id = R.id.textView1;
      TextView textView1 = ViewBindings.findChildViewById(rootView, id);
      if (textView1 == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root; otherwise ClassCastException is thrown, after
      // all thirteen lookups have succeeded.
      return new ViewEqSeekBarBinding((ConstraintLayout) rootView, eq125, eq16k, eq1k, eq250, eq2k,
          eq32, eq4k, eq500, eq62, eq8k, text16k, textView1, textView2);
    }
    // Turns the failed id into its resource name for the NullPointerException text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
