/*
 * Binds the item_main layout: a ConstraintLayout root with two ImageView and two TextView
 * children, found by id once in bind and then held in final public fields. inflate creates the
 * view tree and routes it through bind, so both entry points share the same lookup and failure
 * path.
 */
package com.selviro.nankasound.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selviro.nankasound.R;

public final class ItemMainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView itemMainBg;

  @NonNull
  public final ImageView itemMainHeadset;

  @NonNull
  public final TextView itemMainMac;

  @NonNull
  public final TextView itemMainName;

  private ItemMainBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView itemMainBg,
      @NonNull ImageView itemMainHeadset, @NonNull TextView itemMainMac,
      @NonNull TextView itemMainName) {
    this.rootView = rootView;
    this.itemMainBg = itemMainBg;
    this.itemMainHeadset = itemMainHeadset;
    this.itemMainMac = itemMainMac;
    this.itemMainName = itemMainName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent; the returned root has no parent layout params until the
    // caller adds it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns this layout's root for bind; attaching happens
    // afterwards by hand and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMainBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before looking the view up, so a break leaves id naming the first missing
    // view; for example, if itemMainMac is absent, itemMainName is never searched and the message
    // names itemMainMac.
    missingId: {
      id = R.id.itemMainBg;
      ImageView itemMainBg = ViewBindings.findChildViewById(rootView, id);
      if (itemMainBg == null) {
        break missingId;
      }

      id = R.id.itemMainHeadset;
      ImageView itemMainHeadset = ViewBindings.findChildViewById(rootView, id);
      if (itemMainHeadset == null) {
        break missingId;
      }

      id = R.id.itemMainMac;
      TextView itemMainMac = ViewBindings.findChildViewById(rootView, id);
      if (itemMainMac == null) {
        break missingId;
      }

      id = R.id.itemMainName;
      TextView itemMainName = ViewBindings.findChildViewById(rootView, id);
      if (itemMainName == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the supplied root is not a ConstraintLayout.
      return new ItemMainBinding((ConstraintLayout) rootView, itemMainBg, itemMainHeadset,
          itemMainMac, itemMainName);
    }
    // Converts the failed id to its resource name for the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
