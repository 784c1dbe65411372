/*
 * Gives typed, non-null references to the six required views of the request-permission screen,
 * whose root is a ScrollView. Both inflate overloads end in bind, and callers that already hold
 * the view tree call bind directly. bind looks up every required child by ID and only builds the
 * object once all of them are found, so each field afterward points into that one tree.
 */
package com.norvano.family360.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norvano.family360.R;
import com.norvano.family360.customfonts.CustomBoldTextView;
import com.norvano.family360.customfonts.CustomMediumButton;
import com.norvano.family360.customfonts.CustomRegularTextView;

public final class ActivityRequestPermissionBinding implements ViewBinding {
  /**
   * Same object that getRoot returns; bind casts the root to ScrollView, so a layout with a
   * different root type fails there with a ClassCastException.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final CustomMediumButton givePermission;

  @NonNull
  public final CustomRegularTextView requestPermissionText;

  @NonNull
  public final CustomRegularTextView setPermissionManually;

  @NonNull
  public final CustomBoldTextView titleText;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private, so every instance comes from bind, which has already checked each argument for null.
   */
  private ActivityRequestPermissionBinding(@NonNull ScrollView rootView, @NonNull ImageView back,
      @NonNull CustomMediumButton givePermission,
      @NonNull CustomRegularTextView requestPermissionText,
      @NonNull CustomRegularTextView setPermissionManually, @NonNull CustomBoldTextView titleText,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.back = back;
    this.givePermission = givePermission;
    this.requestPermissionText = requestPermissionText;
    this.setPermissionManually = setPermissionManually;
    this.titleText = titleText;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRequestPermissionBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root's XML layout parameters are not resolved against any container
    // and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRequestPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false because inflate would otherwise return the parent instead of the
    // layout root that bind needs; attachToParent true with a null parent makes addView throw a
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_request_permission, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRequestPermissionBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so the failure path can name the missing one.
    int id;
    // The lookups run in this order and the first null breaks out, so if both back and toolbar are
    // absent, the error names back.
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.give_permission;
      CustomMediumButton givePermission = ViewBindings.findChildViewById(rootView, id);
      if (givePermission == null) {
        break missingId;
      }

      id = R.id.requestPermissionText;
      CustomRegularTextView requestPermissionText = ViewBindings.findChildViewById(rootView, id);
      if (requestPermissionText == null) {
        break missingId;
      }

      id = R.id.setPermissionManually;
      CustomRegularTextView setPermissionManually = ViewBindings.findChildViewById(rootView, id);
      if (setPermissionManually == null) {
        break missingId;
      }

      id = R.id.titleText;
      CustomBoldTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityRequestPermissionBinding((ScrollView) rootView, back, givePermission,
          requestPermissionText, setPermissionManually, titleText, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // getResourceName gives the package:type/entry form, so a missing back view produces a message
    // ending in id/back.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
