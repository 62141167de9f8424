/*
 * Binds the music file layout, a LinearLayout holding one text view and one recycler list, to a
 * holder with two final fields. inflate produces the tree and passes it to bind, which looks up
 * fileChekced, then fileList, and throws naming the first one it cannot find.
 */
package com.selviro.nankasound.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.layout.ShapeRecyclerView;
import com.hjq.shape.view.ShapeTextView;
import com.selviro.nankasound.R;

public final class ActivityMusicFileBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ShapeTextView fileChekced;

  @NonNull
  public final ShapeRecyclerView fileList;

  private ActivityMusicFileBinding(@NonNull LinearLayout rootView,
      @NonNull ShapeTextView fileChekced, @NonNull ShapeRecyclerView fileList) {
    this.rootView = rootView;
    this.fileChekced = fileChekced;
    this.fileList = fileList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMusicFileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMusicFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching happens through addView below and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_music_file, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMusicFileBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    // A break leaves id set to the failed lookup; if fileChekced is missing, fileList is never
    // checked.
    missingId: {
      id = R.id.fileChekced;
      ShapeTextView fileChekced = ViewBindings.findChildViewById(rootView, id);
      if (fileChekced == null) {
        break missingId;
      }

      id = R.id.fileList;
      ShapeRecyclerView fileList = ViewBindings.findChildViewById(rootView, id);
      if (fileList == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout.
      return new ActivityMusicFileBinding((LinearLayout) rootView, fileChekced, fileList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
