/*
 * Binds the item_ridicule layout: a ConstraintLayout root, a plain ImageView and two
 * ShapeImageView children. inflate builds the tree and then defers to bind, which resolves the
 * children once in a fixed order and either returns a binding with every field set or throws
 * naming the missing id.
 */
package com.selviro.nankasound.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.view.ShapeImageView;
import com.selviro.nankasound.R;

public final class ItemRidiculeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ridDelete;

  @NonNull
  public final ShapeImageView ridImage;

  @NonNull
  public final ShapeImageView ridImageAdd;

  private ItemRidiculeBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ridDelete,
      @NonNull ShapeImageView ridImage, @NonNull ShapeImageView ridImageAdd) {
    this.rootView = rootView;
    this.ridDelete = ridDelete;
    this.ridImage = ridImage;
    this.ridImageAdd = ridImageAdd;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRidiculeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRidiculeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Unattached inflate so the layout's own root is returned; the manual addView afterwards needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.item_ridicule, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRidiculeBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned ahead of each lookup, so a break leaves it naming the first view not found,
    // e.g. ridImage when ridDelete exists but ridImage does not.
    missingId: {
      id = R.id.ridDelete;
      ImageView ridDelete = ViewBindings.findChildViewById(rootView, id);
      if (ridDelete == null) {
        break missingId;
      }

      id = R.id.ridImage;
      // findChildViewById is generic, so this assignment fixes the result type; a view with this
      // id of another class fails with ClassCastException here.
      ShapeImageView ridImage = ViewBindings.findChildViewById(rootView, id);
      if (ridImage == null) {
        break missingId;
      }

      id = R.id.ridImageAdd;
      ShapeImageView ridImageAdd = ViewBindings.findChildViewById(rootView, id);
      if (ridImageAdd == null) {
        break missingId;
      }

      // The root cast throws ClassCastException when rootView is not a ConstraintLayout.
      return new ItemRidiculeBinding((ConstraintLayout) rootView, ridDelete, ridImage,
          ridImageAdd);
    }
    // Builds the error text from the id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
