/*
 * Binds the item_music_file layout to its ConstraintLayout root and three children: two ImageView
 * and one TextView. Both inflate overloads end in bind, which looks each child up once and throws
 * on the first absent one, so a returned binding always has all three fields set.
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

public final class ItemMusicFileBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView fileIcon;

  @NonNull
  public final TextView fileName;

  @NonNull
  public final ImageView fileSelected;

  private ItemMusicFileBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView fileIcon,
      @NonNull TextView fileName, @NonNull ImageView fileSelected) {
    this.rootView = rootView;
    this.fileIcon = fileIcon;
    this.fileName = fileName;
    this.fileSelected = fileSelected;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMusicFileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMusicFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so bind receives the layout root; when attachToParent is true,
    // parent must be non-null for addView.
    View root = inflater.inflate(R.layout.item_music_file, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMusicFileBinding bind(@NonNull View rootView) {
    int id;
    // Lookup order is fileIcon, fileName, fileSelected; id tracks the current step, so the break
    // path reports the first one not found.
    missingId: {
      id = R.id.fileIcon;
      ImageView fileIcon = ViewBindings.findChildViewById(rootView, id);
      if (fileIcon == null) {
        break missingId;
      }

      id = R.id.fileName;
      TextView fileName = ViewBindings.findChildViewById(rootView, id);
      if (fileName == null) {
        break missingId;
      }

      id = R.id.fileSelected;
      ImageView fileSelected = ViewBindings.findChildViewById(rootView, id);
      if (fileSelected == null) {
        break missingId;
      }

      // ClassCastException here if rootView comes from a layout whose root is not a
      // ConstraintLayout.
      return new ItemMusicFileBinding((ConstraintLayout) rootView, fileIcon, fileName,
          fileSelected);
    }
    // The resource name of the missing id becomes part of the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
