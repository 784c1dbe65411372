/*
 * Binds the place_icon_item layout: a RelativeLayout root containing a desc text view and an icon
 * image. bind looks up those two children and fails with the missing id if either is absent. The
 * root itself is exposed a second time as touchView.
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
import com.norvano.family360.customfonts.CustomRegularTextView;

public final class PlaceIconItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CustomRegularTextView desc;

  @NonNull
  public final ImageView icon;

  /**
   * The same object as rootView; bind sets it by casting the root, not by finding it by id.
   */
  @NonNull
  public final RelativeLayout touchView;

  private PlaceIconItemBinding(@NonNull RelativeLayout rootView, @NonNull CustomRegularTextView desc,
      @NonNull ImageView icon, @NonNull RelativeLayout touchView) {
    this.rootView = rootView;
    this.desc = desc;
    this.icon = icon;
    this.touchView = touchView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlaceIconItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlaceIconItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. addView attaches the view when asked, and it
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.place_icon_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlaceIconItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.desc;
      CustomRegularTextView desc = ViewBindings.findChildViewById(rootView, id);
      if (desc == null) {
        break missingId;
      }
      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      // Involves no lookup, so it cannot trigger the missing-id exception; id still holds
      // R.id.icon at this point.
      RelativeLayout touchView = (RelativeLayout) rootView;

      return new PlaceIconItemBinding((RelativeLayout) rootView, desc, icon, touchView);
    }
    // Example: an item missing icon gives a message ending with the resource name of R.id.icon.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
