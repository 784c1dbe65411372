/*
 * Wraps the sample_list_item layout, giving typed access to an ImageView del, a bold text view
 * name, a regular text view strikedBy and a nested LinearLayout touch. inflate creates the view
 * tree and forwards its root to bind. bind finds the four children by ID in order and throws at
 * the first missing one. The root itself must be a LinearLayout.
 */
package com.norvano.family360.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norvano.family360.R;
import com.norvano.family360.customfonts.CustomBoldTextView;
import com.norvano.family360.customfonts.CustomRegularTextView;

public final class SampleListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView del;

  @NonNull
  public final CustomBoldTextView name;

  @NonNull
  public final CustomRegularTextView strikedBy;

  @NonNull
  public final LinearLayout touch;

  private SampleListItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView del,
      @NonNull CustomBoldTextView name, @NonNull CustomRegularTextView strikedBy,
      @NonNull LinearLayout touch) {
    this.rootView = rootView;
    this.del = del;
    this.name = name;
    this.strikedBy = strikedBy;
    this.touch = touch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SampleListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SampleListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only for layout params. Attaching is done below, so this method
    // keeps a reference to the new root for bind.
    View root = inflater.inflate(R.layout.sample_list_item, parent, false);
    // Throws NullPointerException if true is passed with a null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SampleListItemBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    // Checks run del, name, strikedBy, touch. If name and touch were both absent, id would hold
    // R.id.name at the break and the message would name it.
    missingId: {
      id = R.id.del;
      ImageView del = ViewBindings.findChildViewById(rootView, id);
      if (del == null) {
        break missingId;
      }

      id = R.id.name;
      CustomBoldTextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.strikedBy;
      CustomRegularTextView strikedBy = ViewBindings.findChildViewById(rootView, id);
      if (strikedBy == null) {
        break missingId;
      }

      id = R.id.touch;
      LinearLayout touch = ViewBindings.findChildViewById(rootView, id);
      if (touch == null) {
        break missingId;
      }

      // Only reached with all four views found; the root is cast to LinearLayout.
      return new SampleListItemBinding((LinearLayout) rootView, del, name, strikedBy, touch);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
