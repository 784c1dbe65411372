/*
 * Binds the slide_screen1 layout, a ScrollView holding a heading text, an image and a logo text,
 * to typed fields. inflate builds the tree from the layout and passes its root to bind, which
 * looks up the three ids in order and returns a binding only when all are found.
 */
package com.norvano.family360.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norvano.family360.R;

public final class SlideScreen1Binding implements ViewBinding {
  /**
   * The view handed to bind, cast to ScrollView; getRoot returns this object.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView headI;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView logo;

  private SlideScreen1Binding(@NonNull ScrollView rootView, @NonNull TextView headI,
      @NonNull ImageView image, @NonNull TextView logo) {
    this.rootView = rootView;
    this.headI = headI;
    this.image = image;
    this.logo = logo;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static SlideScreen1Binding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the slide is created unattached and without parent-based layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SlideScreen1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached during inflation so the call returns the ScrollView root. attachToParent true
    // needs a non-null parent for the addView below.
    View root = inflater.inflate(R.layout.slide_screen1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SlideScreen1Binding bind(@NonNull View rootView) {
    // A failed lookup leaves the block with the id it was looking for, reported below.
    int id;
    missingId: {
      id = R.id.headI;
      TextView headI = ViewBindings.findChildViewById(rootView, id);
      if (headI == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.logo;
      TextView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      // A root that is not a ScrollView throws ClassCastException here, after all three lookups
      // have passed.
      return new SlideScreen1Binding((ScrollView) rootView, headI, image, logo);
    }
    // If image is missing, id holds R.id.image and the message ends in its package:id/image name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
