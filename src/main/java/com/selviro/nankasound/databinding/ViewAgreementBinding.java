/*
 * Binds the view_agreement layout to its LinearLayout root and a single CheckBox child. inflate
 * builds the tree and defers to bind, which finds the CheckBox by id once and throws if it is
 * absent, so protocolChecked is never null on a returned binding.
 */
package com.selviro.nankasound.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selviro.nankasound.R;

public final class ViewAgreementBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox protocolChecked;

  private ViewAgreementBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox protocolChecked) {
    this.rootView = rootView;
    this.protocolChecked = protocolChecked;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAgreementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAgreementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return this layout's root; attaching afterwards needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.view_agreement, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAgreementBinding bind(@NonNull View rootView) {
    int id;
    // With only one lookup, the break path can only report protocolChecked.
    missingId: {
      id = R.id.protocolChecked;
      CheckBox protocolChecked = ViewBindings.findChildViewById(rootView, id);
      if (protocolChecked == null) {
        break missingId;
      }

      // The cast fails with ClassCastException for a root that is not a LinearLayout.
      return new ViewAgreementBinding((LinearLayout) rootView, protocolChecked);
    }
    // Resource name of the id, used in the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
