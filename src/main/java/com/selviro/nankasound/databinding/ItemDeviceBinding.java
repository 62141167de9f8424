/*
 * Binds the item_device row, a LinearLayout root holding an ImageView and two TextViews, to final
 * fields. bind looks up scanIcon, scanMac and scanName in that order and returns a binding only
 * when all three exist. Otherwise it throws, naming the first missing id.
 */
package com.selviro.nankasound.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selviro.nankasound.R;

public final class ItemDeviceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView scanIcon;

  @NonNull
  public final TextView scanMac;

  @NonNull
  public final TextView scanName;

  /**
   * Private; bind is its only caller and passes views it has already null-checked.
   */
  private ItemDeviceBinding(@NonNull LinearLayout rootView, @NonNull ImageView scanIcon,
      @NonNull TextView scanMac, @NonNull TextView scanName) {
    this.rootView = rootView;
    this.scanIcon = scanIcon;
    this.scanMac = scanMac;
    this.scanName = scanName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent true the caller must supply parent, since addView is invoked on it; the
   * binding's root is the inflated row either way.
   */
  @NonNull
  public static ItemDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDeviceBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.scanIcon;
      ImageView scanIcon = ViewBindings.findChildViewById(rootView, id);
      if (scanIcon == null) {
        break missingId;
      }

      id = R.id.scanMac;
      TextView scanMac = ViewBindings.findChildViewById(rootView, id);
      if (scanMac == null) {
        break missingId;
      }

      id = R.id.scanName;
      TextView scanName = ViewBindings.findChildViewById(rootView, id);
      if (scanName == null) {
        break missingId;
      }

      // Here the root is cast to LinearLayout, so the item_device layout must have a LinearLayout
      // at its top or this throws ClassCastException.
      return new ItemDeviceBinding((LinearLayout) rootView, scanIcon, scanMac, scanName);
    }
    // Example: if scanMac is absent, the scanIcon check passes and id stays R.id.scanMac, so the
    // message reports that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
