/*
 * Binds the item_place_notif layout, exposing arrival and departure switches, a member image, a
 * name label that uses the app's CustomBoldTextView, and the root LinearLayout again as
 * layoutContainer. bind resolves the four children by ID in order and throws an exception naming
 * the first missing one. The root must be a LinearLayout for the casts to succeed.
 */
package com.norvano.family360.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norvano.family360.R;
import com.norvano.family360.customfonts.CustomBoldTextView;

public final class ItemPlaceNotifBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SwitchCompat arrivalSwitch;

  @NonNull
  public final SwitchCompat departureSwitch;

  /**
   * Same object as rootView; bind takes it from the root instead of finding it by ID.
   */
  @NonNull
  public final LinearLayout layoutContainer;

  @NonNull
  public final ImageView memberImage;

  @NonNull
  public final CustomBoldTextView nameOfMember;

  private ItemPlaceNotifBinding(@NonNull LinearLayout rootView,
      @NonNull SwitchCompat arrivalSwitch, @NonNull SwitchCompat departureSwitch,
      @NonNull LinearLayout layoutContainer, @NonNull ImageView memberImage,
      @NonNull CustomBoldTextView nameOfMember) {
    this.rootView = rootView;
    this.arrivalSwitch = arrivalSwitch;
    this.departureSwitch = departureSwitch;
    this.layoutContainer = layoutContainer;
    this.memberImage = memberImage;
    this.nameOfMember = nameOfMember;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPlaceNotifBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPlaceNotifBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must not be null because addView is called on it;
    // otherwise parent only guides layout parameters.
    View root = inflater.inflate(R.layout.item_place_notif, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPlaceNotifBinding bind(@NonNull View rootView) {
    int id;
    // The switches are checked first, so a layout missing both arrivalSwitch and departureSwitch
    // reports only arrivalSwitch.
    missingId: {
      id = R.id.arrivalSwitch;
      SwitchCompat arrivalSwitch = ViewBindings.findChildViewById(rootView, id);
      if (arrivalSwitch == null) {
        break missingId;
      }

      id = R.id.departureSwitch;
      SwitchCompat departureSwitch = ViewBindings.findChildViewById(rootView, id);
      if (departureSwitch == null) {
        break missingId;
      }

      // Taken directly from the root without a lookup, so it cannot trigger the missing-ID path.
      LinearLayout layoutContainer = (LinearLayout) rootView;

      id = R.id.member_image;
      ImageView memberImage = ViewBindings.findChildViewById(rootView, id);
      if (memberImage == null) {
        break missingId;
      }

      id = R.id.name_of_member;
      // The lookup's type comes from this assignment, so a view with ID name_of_member that is not
      // a CustomBoldTextView fails with a ClassCastException, not with the missing-view message.
      CustomBoldTextView nameOfMember = ViewBindings.findChildViewById(rootView, id);
      if (nameOfMember == null) {
        break missingId;
      }

      return new ItemPlaceNotifBinding((LinearLayout) rootView, arrivalSwitch, departureSwitch,
          layoutContainer, memberImage, nameOfMember);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
