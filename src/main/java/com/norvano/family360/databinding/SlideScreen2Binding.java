/*
 * Binds the slide_screen2 layout, a ScrollView with a heading, an image and a logo, to typed
 * fields. Unlike slide_screen1, the heading and logo fields are CustomBoldTextView. inflate builds
 * the tree and hands its root to bind, which resolves the three ids in order and throws on the
 * first one missing.
 */
package com.norvano.family360.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norvano.family360.R;
import com.norvano.family360.customfonts.CustomBoldTextView;

public final class SlideScreen2Binding implements ViewBinding {
  /**
   * The view passed to bind, cast to ScrollView; getRoot returns it.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final CustomBoldTextView headI;

  @NonNull
  public final ImageView image;

  @NonNull
  public final CustomBoldTextView logo;

  private SlideScreen2Binding(@NonNull ScrollView rootView, @NonNull CustomBoldTextView headI,
      @NonNull ImageView image, @NonNull CustomBoldTextView logo) {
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
  public static SlideScreen2Binding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the slide is not attached and its root's layout params have no parent to
    // resolve against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SlideScreen2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout root. Attaching is done below
    // and needs a non-null parent.
    View root = inflater.inflate(R.layout.slide_screen2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SlideScreen2Binding bind(@NonNull View rootView) {
    // A failed lookup leaves the block with the id it was looking for, reported below.
    int id;
    missingId: {
      id = R.id.headI;
      // findChildViewById is generic, so the class is checked only by the cast on this assignment.
      // A view with this id of a different class throws ClassCastException instead of reaching the
      // missing-view message.
      CustomBoldTextView headI = ViewBindings.findChildViewById(rootView, id);
      if (headI == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.logo;
      CustomBoldTextView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      // A root that is not a ScrollView throws ClassCastException here, after all three lookups
      // have succeeded.
      return new SlideScreen2Binding((ScrollView) rootView, headI, image, logo);
    }
    // If logo is the missing view, id holds R.id.logo and the message ends in its package:id/logo
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
