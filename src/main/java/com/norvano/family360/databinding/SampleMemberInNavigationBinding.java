/*
 * Wraps the sample_member_in_navigation layout, exposing four regular text views, a bold text
 * view, three image views and the root container through final fields. inflate builds the tree and
 * passes its root to bind. bind looks up eight child views by ID in field order and throws, naming
 * the first one that is missing. layoutContainer needs no lookup because it is the root itself, so
 * it and getRoot return the same LinearLayout.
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

public final class SampleMemberInNavigationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomRegularTextView BatteryPercent;

  @NonNull
  public final CustomRegularTextView addToPlaces;

  @NonNull
  public final ImageView exclaim;

  @NonNull
  public final ImageView image;

  /**
   * This is the same object as rootView, so changes made through either reference affect one view.
   */
  @NonNull
  public final LinearLayout layoutContainer;

  @NonNull
  public final ImageView memberImage;

  @NonNull
  public final CustomRegularTextView memberStatus;

  @NonNull
  public final CustomRegularTextView memberTimeStamp;

  @NonNull
  public final CustomBoldTextView nameOfMember;

  private SampleMemberInNavigationBinding(@NonNull LinearLayout rootView,
      @NonNull CustomRegularTextView BatteryPercent, @NonNull CustomRegularTextView addToPlaces,
      @NonNull ImageView exclaim, @NonNull ImageView image, @NonNull LinearLayout layoutContainer,
      @NonNull ImageView memberImage, @NonNull CustomRegularTextView memberStatus,
      @NonNull CustomRegularTextView memberTimeStamp, @NonNull CustomBoldTextView nameOfMember) {
    this.rootView = rootView;
    this.BatteryPercent = BatteryPercent;
    this.addToPlaces = addToPlaces;
    this.exclaim = exclaim;
    this.image = image;
    this.layoutContainer = layoutContainer;
    this.memberImage = memberImage;
    this.memberStatus = memberStatus;
    this.memberTimeStamp = memberTimeStamp;
    this.nameOfMember = nameOfMember;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SampleMemberInNavigationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SampleMemberInNavigationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only. Attaching is deferred to addView so the new root, not
    // parent, goes to bind.
    View root = inflater.inflate(R.layout.sample_member_in_navigation, parent, false);
    // Needs a non-null parent when true, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SampleMemberInNavigationBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    // id is reassigned before each lookup except layoutContainer's, so after a break it names the
    // view that was not found. If both exclaim and member_status were absent, the message would
    // name exclaim.
    missingId: {
      // The ID is _batteryPercent while the field is BatteryPercent, so failure messages show the
      // ID's form.
      id = R.id._batteryPercent;
      CustomRegularTextView BatteryPercent = ViewBindings.findChildViewById(rootView, id);
      if (BatteryPercent == null) {
        break missingId;
      }

      id = R.id.add_to_places;
      CustomRegularTextView addToPlaces = ViewBindings.findChildViewById(rootView, id);
      if (addToPlaces == null) {
        break missingId;
      }

      id = R.id.exclaim;
      ImageView exclaim = ViewBindings.findChildViewById(rootView, id);
      if (exclaim == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      // Taken from the root by cast rather than searched for, so it can never cause a missing-view
      // break. The cast throws ClassCastException if the root is not a LinearLayout.
      LinearLayout layoutContainer = (LinearLayout) rootView;

      id = R.id.member_image;
      ImageView memberImage = ViewBindings.findChildViewById(rootView, id);
      if (memberImage == null) {
        break missingId;
      }

      id = R.id.member_status;
      CustomRegularTextView memberStatus = ViewBindings.findChildViewById(rootView, id);
      if (memberStatus == null) {
        break missingId;
      }

      id = R.id.member_time_stamp;
      CustomRegularTextView memberTimeStamp = ViewBindings.findChildViewById(rootView, id);
      if (memberTimeStamp == null) {
        break missingId;
      }

      id = R.id.name_of_member;
      CustomBoldTextView nameOfMember = ViewBindings.findChildViewById(rootView, id);
      if (nameOfMember == null) {
        break missingId;
      }

      // rootView and layoutContainer are passed the same object.
      return new SampleMemberInNavigationBinding((LinearLayout) rootView, BatteryPercent,
          addToPlaces, exclaim, image, layoutContainer, memberImage, memberStatus, memberTimeStamp,
          nameOfMember);
    }
    // Converts the failed ID into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
