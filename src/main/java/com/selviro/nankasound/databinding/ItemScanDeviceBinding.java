/*
 * Binds the item_scan_device layout to a LinearLayout root holding one ImageView and two TextView
 * children. inflate creates the tree and passes it to bind; bind can also wrap an existing tree,
 * and either way looks each child up once and fails on the first missing one.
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

public final class ItemScanDeviceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView scanIcon;

  @NonNull
  public final TextView scanMac;

  @NonNull
  public final TextView scanName;

  private ItemScanDeviceBinding(@NonNull LinearLayout rootView, @NonNull ImageView scanIcon,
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
  public static ItemScanDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemScanDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the layout root rather than parent because attachToRoot is false; attachToParent
    // true with a null parent ends in NullPointerException at addView.
    View root = inflater.inflate(R.layout.item_scan_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemScanDeviceBinding bind(@NonNull View rootView) {
    int id;
    // Order is scanIcon, scanMac, scanName; id holds the step being checked, so the break reports
    // exactly that view.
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

      // The cast requires a LinearLayout root; any other root type throws ClassCastException.
      return new ItemScanDeviceBinding((LinearLayout) rootView, scanIcon, scanMac, scanName);
    }
    // getResourceName gives the readable name of the missing id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
