/*
 * Wraps one row of the sample_users_in_circles layout: an image, a name text and a remove image,
 * all under a RelativeLayout root. inflate creates the row from the layout, and bind resolves the
 * three ids in turn, returning a binding only when each one is found.
 */
package com.norvano.family360.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norvano.family360.R;
import com.norvano.family360.customfonts.CustomMediumTextView;

public final class SampleUsersInCirclesBinding implements ViewBinding {
  /**
   * The view passed to bind, cast to RelativeLayout; getRoot returns this object.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final CustomMediumTextView name;

  @NonNull
  public final ImageView remove;

  private SampleUsersInCirclesBinding(@NonNull RelativeLayout rootView, @NonNull ImageView image,
      @NonNull CustomMediumTextView name, @NonNull ImageView remove) {
    this.rootView = rootView;
    this.image = image;
    this.name = name;
    this.remove = remove;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SampleUsersInCirclesBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the row is not attached and its root's layout params are not built
    // against any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SampleUsersInCirclesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the row root. The parent, if any, is used only
    // for layout params, and attachToParent true requires it to be non-null.
    View root = inflater.inflate(R.layout.sample_users_in_circles, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SampleUsersInCirclesBinding bind(@NonNull View rootView) {
    // A failed lookup leaves the block with the id it was looking for, reported below.
    int id;
    missingId: {
      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.name;
      CustomMediumTextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.remove;
      ImageView remove = ViewBindings.findChildViewById(rootView, id);
      if (remove == null) {
        break missingId;
      }

      // Reached only when image, name and remove were all found; a root that is not a
      // RelativeLayout throws ClassCastException here.
      return new SampleUsersInCirclesBinding((RelativeLayout) rootView, image, name, remove);
    }
    // With image found and name missing, id holds R.id.name, so the message ends in the
    // package:id/name resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
