/*
 * Inflates or wraps the driving-form layout and holds typed references to its three text inputs,
 * send button, back image and toolbar under a RelativeLayout root. inflate loads the layout
 * detached, attaches it on request and delegates to bind. bind looks up the six children in
 * declared order and returns a binding only if all of them exist; otherwise it throws with the
 * first missing ID.
 */
package com.norvano.family360.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norvano.family360.R;
import com.norvano.family360.customfonts.CustomMediumButton;
import com.norvano.family360.customfonts.RobotoRegularEditText;

public final class ActivityDrivingFormBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Filled from the view with ID _editTextDrivingForm. The field and ID names differ, so a text
   * search for one does not find the other, and the same holds for the other two inputs and
   * FabSend.
   */
  @NonNull
  public final RobotoRegularEditText EditTextDrivingForm;

  @NonNull
  public final RobotoRegularEditText EditTextDrivingTo;

  @NonNull
  public final RobotoRegularEditText EditTextDrivingWith;

  @NonNull
  public final CustomMediumButton FabSend;

  @NonNull
  public final ImageView back;

  @NonNull
  public final Toolbar toolbar;

  private ActivityDrivingFormBinding(@NonNull RelativeLayout rootView,
      @NonNull RobotoRegularEditText EditTextDrivingForm,
      @NonNull RobotoRegularEditText EditTextDrivingTo,
      @NonNull RobotoRegularEditText EditTextDrivingWith, @NonNull CustomMediumButton FabSend,
      @NonNull ImageView back, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.EditTextDrivingForm = EditTextDrivingForm;
    this.EditTextDrivingTo = EditTextDrivingTo;
    this.EditTextDrivingWith = EditTextDrivingWith;
    this.FabSend = FabSend;
    this.back = back;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDrivingFormBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDrivingFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only for layout params. Attaching happens below, and only when
    // attachToParent is true, in which case parent must not be null.
    View root = inflater.inflate(R.layout.activity_driving_form, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDrivingFormBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // A failed lookup breaks out with id still set to the ID tried. If _editTextDrivingTo is
    // missing, for instance, id is R.id._editTextDrivingTo, the later four views are never
    // searched, and the message names that ID.
    missingId: {
      id = R.id._editTextDrivingForm;
      RobotoRegularEditText EditTextDrivingForm = ViewBindings.findChildViewById(rootView, id);
      if (EditTextDrivingForm == null) {
        break missingId;
      }

      id = R.id._editTextDrivingTo;
      RobotoRegularEditText EditTextDrivingTo = ViewBindings.findChildViewById(rootView, id);
      if (EditTextDrivingTo == null) {
        break missingId;
      }

      id = R.id._editTextDrivingWith;
      RobotoRegularEditText EditTextDrivingWith = ViewBindings.findChildViewById(rootView, id);
      if (EditTextDrivingWith == null) {
        break missingId;
      }

      id = R.id._fabSend;
      CustomMediumButton FabSend = ViewBindings.findChildViewById(rootView, id);
      if (FabSend == null) {
        break missingId;
      }

      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Casts the root to RelativeLayout; any other root type throws ClassCastException here,
      // after all six lookups have succeeded.
      return new ActivityDrivingFormBinding((RelativeLayout) rootView, EditTextDrivingForm,
          EditTextDrivingTo, EditTextDrivingWith, FabSend, back, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
