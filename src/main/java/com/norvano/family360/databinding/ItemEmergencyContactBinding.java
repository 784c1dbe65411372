/*
 * Connects the item_emergency_contact layout to typed fields for its two text views and three
 * image views. inflate builds the view tree from the layout and passes its root to bind. bind
 * looks up each required child by ID and builds the binding only when all five are found;
 * otherwise it throws and names the first absent ID. The binding holds these view references and
 * keeps no other state.
 */
package com.norvano.family360.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norvano.family360.R;

public final class ItemEmergencyContactBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView contactName;

  @NonNull
  public final TextView emergencyContactNumber;

  @NonNull
  public final ImageView imageView6;

  @NonNull
  public final ImageView imageView7;

  @NonNull
  public final ImageView removeContact;

  private ItemEmergencyContactBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView contactName, @NonNull TextView emergencyContactNumber,
      @NonNull ImageView imageView6, @NonNull ImageView imageView7,
      @NonNull ImageView removeContact) {
    this.rootView = rootView;
    this.contactName = contactName;
    this.emergencyContactNumber = emergencyContactNumber;
    this.imageView6 = imageView6;
    this.imageView7 = imageView7;
    this.removeContact = removeContact;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEmergencyContactBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEmergencyContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false lets parent supply layout parameters without adding the
    // view; the view is then added only when attachToParent is true, which requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.item_emergency_contact, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEmergencyContactBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block is a single failure exit: each lookup that returns null breaks out with id
    // still set to the ID just tried, so the checks run in field order and the first missing view
    // is the one reported.
    missingId: {
      id = R.id.contactName;
      TextView contactName = ViewBindings.findChildViewById(rootView, id);
      if (contactName == null) {
        break missingId;
      }

      id = R.id.emergencyContactNumber;
      TextView emergencyContactNumber = ViewBindings.findChildViewById(rootView, id);
      if (emergencyContactNumber == null) {
        break missingId;
      }

      id = R.id.imageView6;
      ImageView imageView6 = ViewBindings.findChildViewById(rootView, id);
      if (imageView6 == null) {
        break missingId;
      }

      id = R.id.imageView7;
      ImageView imageView7 = ViewBindings.findChildViewById(rootView, id);
      if (imageView7 == null) {
        break missingId;
      }

      id = R.id.removeContact;
      ImageView removeContact = ViewBindings.findChildViewById(rootView, id);
      if (removeContact == null) {
        break missingId;
      }

      return new ItemEmergencyContactBinding((ConstraintLayout) rootView, contactName,
          emergencyContactNumber, imageView6, imageView7, removeContact);
    }
    // Turns the failing ID into its full resource name; for example, a layout lacking
    // emergencyContactNumber yields a message ending in
    // com.norvano.family360:id/emergencyContactNumber.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
