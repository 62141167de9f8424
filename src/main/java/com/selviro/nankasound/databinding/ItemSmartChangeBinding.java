/*
 * Binds the item_smart_change layout, a ConstraintLayout row holding a checked image, a delete
 * image, a text view and a plain view, to typed fields. Both inflate overloads end in bind, which
 * checks the four children in order and throws on the first missing one. The root is exposed
 * twice, since getRoot() and clSmartChange are the same object.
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

public final class ItemSmartChangeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Not a child view: bind assigns the root itself here, so changes made through clSmartChange and
   * through getRoot() act on one layout.
   */
  @NonNull
  public final ConstraintLayout clSmartChange;

  @NonNull
  public final ImageView ivItemSmartChangeChecked;

  @NonNull
  public final ImageView ivItemSmartChangeDel;

  @NonNull
  public final TextView tvItemSmartChange;

  @NonNull
  public final View vItemSmartChangeLine;

  /**
   * Private; instances come only from bind after each child has been found.
   */
  private ItemSmartChangeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clSmartChange, @NonNull ImageView ivItemSmartChangeChecked,
      @NonNull ImageView ivItemSmartChangeDel, @NonNull TextView tvItemSmartChange,
      @NonNull View vItemSmartChangeLine) {
    this.rootView = rootView;
    this.clSmartChange = clSmartChange;
    this.ivItemSmartChangeChecked = ivItemSmartChangeChecked;
    this.ivItemSmartChangeDel = ivItemSmartChangeDel;
    this.tvItemSmartChange = tvItemSmartChange;
    this.vItemSmartChangeLine = vItemSmartChangeLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSmartChangeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSmartChangeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToParent false so the row's own root is what reaches bind; attaching,
    // when asked, happens next and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_smart_change, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSmartChangeBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the ID that was not found.
    int id;
    missingId: {
      // This cast runs before any lookup and before id is assigned, so a root that is not a
      // ConstraintLayout throws ClassCastException rather than the missing-view error; id is still
      // always set before the first break can happen.
      ConstraintLayout clSmartChange = (ConstraintLayout) rootView;

      id = R.id.iv_item_smart_change_checked;
      ImageView ivItemSmartChangeChecked = ViewBindings.findChildViewById(rootView, id);
      if (ivItemSmartChangeChecked == null) {
        break missingId;
      }

      id = R.id.iv_item_smart_change_del;
      ImageView ivItemSmartChangeDel = ViewBindings.findChildViewById(rootView, id);
      if (ivItemSmartChangeDel == null) {
        break missingId;
      }

      id = R.id.tv_item_smart_change;
      TextView tvItemSmartChange = ViewBindings.findChildViewById(rootView, id);
      if (tvItemSmartChange == null) {
        break missingId;
      }

      id = R.id.v_item_smart_change_line;
      View vItemSmartChangeLine = ViewBindings.findChildViewById(rootView, id);
      if (vItemSmartChangeLine == null) {
        break missingId;
      }

      // Reaching here means all four lookups returned non-null; the root is cast once more for the
      // private root field.
      return new ItemSmartChangeBinding((ConstraintLayout) rootView, clSmartChange,
          ivItemSmartChangeChecked, ivItemSmartChangeDel, tvItemSmartChange, vItemSmartChangeLine);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
