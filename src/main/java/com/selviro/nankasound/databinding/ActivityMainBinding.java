/*
 * Builds a typed view holder for the main screen layout, including a nested binding for the
 * add-device part. inflate creates the tree and passes it to bind, which checks ten ids in a fixed
 * order and either returns a complete instance or throws on the first missing one. The add-device
 * child is resolved through ViewMainAddDeviceBinding.bind, so callers reach its inner views
 * through mainAddDevice rather than through a raw View.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.i56s.ktlib.views.TitleView;
import com.selviro.nankasound.R;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageView1;

  /**
   * Holds a binding object, not a view; its own getRoot returns the included view found by bind.
   */
  @NonNull
  public final ViewMainAddDeviceBinding mainAddDevice;

  @NonNull
  public final RecyclerView mainList;

  @NonNull
  public final ImageView mainMine;

  @NonNull
  public final LinearLayout mainNoDevice;

  @NonNull
  public final LinearLayout mainSecuritySearch;

  @NonNull
  public final ImageView mainStore;

  @NonNull
  public final TitleView minTitle;

  @NonNull
  public final TextView textView1;

  @NonNull
  public final TextView textView2;

  /**
   * Private constructor fed only by bind once every lookup succeeded.
   */
  private ActivityMainBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imageView1,
      @NonNull ViewMainAddDeviceBinding mainAddDevice, @NonNull RecyclerView mainList,
      @NonNull ImageView mainMine, @NonNull LinearLayout mainNoDevice,
      @NonNull LinearLayout mainSecuritySearch, @NonNull ImageView mainStore,
      @NonNull TitleView minTitle, @NonNull TextView textView1, @NonNull TextView textView2) {
    this.rootView = rootView;
    this.imageView1 = imageView1;
    this.mainAddDevice = mainAddDevice;
    this.mainList = mainList;
    this.mainMine = mainMine;
    this.mainNoDevice = mainNoDevice;
    this.mainSecuritySearch = mainSecuritySearch;
    this.mainStore = mainStore;
    this.minTitle = minTitle;
    this.textView1 = textView1;
    this.textView2 = textView2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent, so nothing is attached and no parent layout params are produced.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only for layout params; attachToParent true calls addView on it, so it
    // must then be non-null.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    // A break jumps to the throw with id still holding the failed lookup, so only the first
    // missing view in this order is reported.
    missingId: {
      id = R.id.imageView1;
      ImageView imageView1 = ViewBindings.findChildViewById(rootView, id);
      if (imageView1 == null) {
        break missingId;
      }

      id = R.id.mainAddDevice;
      // Typed as plain View because only its existence is checked here; its children are handled
      // by the nested bind.
      View mainAddDevice = ViewBindings.findChildViewById(rootView, id);
      if (mainAddDevice == null) {
        break missingId;
      }
      // This nested bind runs before mainList is looked up, so whatever it does with the included
      // view happens before the later ids are checked.
      ViewMainAddDeviceBinding binding_mainAddDevice = ViewMainAddDeviceBinding.bind(mainAddDevice);

      id = R.id.mainList;
      RecyclerView mainList = ViewBindings.findChildViewById(rootView, id);
      if (mainList == null) {
        break missingId;
      }

      id = R.id.mainMine;
      ImageView mainMine = ViewBindings.findChildViewById(rootView, id);
      if (mainMine == null) {
        break missingId;
      }

      id = R.id.mainNoDevice;
      LinearLayout mainNoDevice = ViewBindings.findChildViewById(rootView, id);
      if (mainNoDevice == null) {
        break missingId;
      }

      id = R.id.mainSecuritySearch;
      LinearLayout mainSecuritySearch = ViewBindings.findChildViewById(rootView, id);
      if (mainSecuritySearch == null) {
        break missingId;
      }

      id = R.id.mainStore;
      ImageView mainStore = ViewBindings.findChildViewById(rootView, id);
      if (mainStore == null) {
        break missingId;
      }

      id = R.id.minTitle;
      TitleView minTitle = ViewBindings.findChildViewById(rootView, id);
      if (minTitle == null) {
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

      // Reached only when no break fired; the cast requires the layout's root to be a
      // ConstraintLayout.
      return new ActivityMainBinding((ConstraintLayout) rootView, imageView1, binding_mainAddDevice,
          mainList, mainMine, mainNoDevice, mainSecuritySearch, mainStore, minTitle, textView1,
          textView2);
    }
    // The message uses the package:type/entry name of the last id tried.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
