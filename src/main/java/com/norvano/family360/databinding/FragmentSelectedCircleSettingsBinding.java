/*
 * Holds direct references to the views of the selected-circle settings layout, so callers reach
 * each view without repeated lookups. Either inflate overload builds the view tree from
 * R.layout.fragment_selected_circle_settings and passes its root to bind. bind finds every
 * required child by id and then builds the immutable instance through the private constructor. The
 * root has to be a RelativeLayout, and the same object fills both getRoot and the rl field. If any
 * required id is absent, bind throws instead of returning a binding with null fields.
 */
package com.norvano.family360.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.norvano.family360.R;
import com.norvano.family360.customfonts.CustomButton;

/** Binding for fragment_selected_circle_settings. */
public final class FragmentSelectedCircleSettingsBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind passes the same cast root here and to rl, so the two fields always
   * refer to one object.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final LinearLayout cl;

  @NonNull
  public final CustomButton deleteCircle;

  @NonNull
  public final TextView displayCircleAdminName;

  @NonNull
  public final TextView displayCircleCode;

  @NonNull
  public final TextView displayCircleName;

  @NonNull
  public final TextView displayCircleName2;

  @NonNull
  public final TextView displayCreatedBy;

  @NonNull
  public final TextView displayCreatedOn;

  @NonNull
  public final ImageView editCircleAdminName;

  @NonNull
  public final ImageView editCircleCode;

  @NonNull
  public final ImageView editCircleName;

  @NonNull
  public final CustomButton leaveCircle;

  @NonNull
  public final ProgressBar locationSharingStatusLoading;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final CustomButton removeMembers;

  @NonNull
  public final CustomButton removeMembersShowList;

  /**
   * Not looked up among the children: bind fills it with the root view itself, so rl is the same
   * object as getRoot() for every instance.
   */
  @NonNull
  public final RelativeLayout rl;

  @NonNull
  public final SwitchCompat toggleButton;

  /**
   * Private, so instances come only from bind, and only after every argument has passed its null
   * check. All fields are final and set once here.
   */
  private FragmentSelectedCircleSettingsBinding(@NonNull RelativeLayout rootView, @NonNull ImageView back, @NonNull LinearLayout cl, @NonNull CustomButton deleteCircle, @NonNull TextView displayCircleAdminName, @NonNull TextView displayCircleCode, @NonNull TextView displayCircleName, @NonNull TextView displayCircleName2, @NonNull TextView displayCreatedBy, @NonNull TextView displayCreatedOn, @NonNull ImageView editCircleAdminName, @NonNull ImageView editCircleCode, @NonNull ImageView editCircleName, @NonNull CustomButton leaveCircle, @NonNull ProgressBar locationSharingStatusLoading, @NonNull ProgressBar progressBar, @NonNull CustomButton removeMembers, @NonNull CustomButton removeMembersShowList, @NonNull RelativeLayout rl, @NonNull SwitchCompat toggleButton) {
    this.rootView = rootView;
    this.back = back;
    this.cl = cl;
    this.deleteCircle = deleteCircle;
    this.displayCircleAdminName = displayCircleAdminName;
    this.displayCircleCode = displayCircleCode;
    this.displayCircleName = displayCircleName;
    this.displayCircleName2 = displayCircleName2;
    this.displayCreatedBy = displayCreatedBy;
    this.displayCreatedOn = displayCreatedOn;
    this.editCircleAdminName = editCircleAdminName;
    this.editCircleCode = editCircleCode;
    this.editCircleName = editCircleName;
    this.leaveCircle = leaveCircle;
    this.locationSharingStatusLoading = locationSharingStatusLoading;
    this.progressBar = progressBar;
    this.removeMembers = removeMembers;
    this.removeMembersShowList = removeMembersShowList;
    this.rl = rl;
    this.toggleButton = toggleButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent, LayoutInflater ignores the root's layout_ attributes. Callers that need
   * those attributes resolved should use the three-argument overload with a real parent.
   */
  @NonNull
  public static FragmentSelectedCircleSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Each call inflates a fresh tree and returns a new binding, never a cached one.
   */
  @NonNull
  public static FragmentSelectedCircleSettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing false lets LayoutInflater take layout params from parent without attaching the view.
    // The root is added with addView only when attachToParent is true, and bind works the same on
    // an attached or detached root.
    View root = inflater.inflate(R.layout.fragment_selected_circle_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up the required children in a fixed order inside the labelled block. id always holds the
   * id of the latest lookup, so a break leaves it naming the first view that was not found. For
   * example, if deleteCircle is absent, back and cl are found, id becomes R.id.deleteCircle, the
   * null check breaks out and the exception names that resource. Later ids such as toggleButton
   * are then never checked.
   */
  @NonNull
  public static FragmentSelectedCircleSettingsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // When several views are missing, the order of these checks decides which id the error
      // reports.
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.cl;
      LinearLayout cl = ViewBindings.findChildViewById(rootView, id);
      if (cl == null) {
        break missingId;
      }

      id = R.id.deleteCircle;
      CustomButton deleteCircle = ViewBindings.findChildViewById(rootView, id);
      if (deleteCircle == null) {
        break missingId;
      }

      id = R.id.displayCircleAdminName;
      TextView displayCircleAdminName = ViewBindings.findChildViewById(rootView, id);
      if (displayCircleAdminName == null) {
        break missingId;
      }

      id = R.id.displayCircleCode;
      TextView displayCircleCode = ViewBindings.findChildViewById(rootView, id);
      if (displayCircleCode == null) {
        break missingId;
      }

      id = R.id.displayCircleName;
      TextView displayCircleName = ViewBindings.findChildViewById(rootView, id);
      if (displayCircleName == null) {
        break missingId;
      }

      id = R.id.displayCircleName2;
      TextView displayCircleName2 = ViewBindings.findChildViewById(rootView, id);
      if (displayCircleName2 == null) {
        break missingId;
      }

      id = R.id.displayCreatedBy;
      TextView displayCreatedBy = ViewBindings.findChildViewById(rootView, id);
      if (displayCreatedBy == null) {
        break missingId;
      }

      id = R.id.displayCreatedOn;
      TextView displayCreatedOn = ViewBindings.findChildViewById(rootView, id);
      if (displayCreatedOn == null) {
        break missingId;
      }

      id = R.id.editCircleAdminName;
      ImageView editCircleAdminName = ViewBindings.findChildViewById(rootView, id);
      if (editCircleAdminName == null) {
        break missingId;
      }

      id = R.id.editCircleCode;
      ImageView editCircleCode = ViewBindings.findChildViewById(rootView, id);
      if (editCircleCode == null) {
        break missingId;
      }

      id = R.id.editCircleName;
      ImageView editCircleName = ViewBindings.findChildViewById(rootView, id);
      if (editCircleName == null) {
        break missingId;
      }

      id = R.id.leaveCircle;
      CustomButton leaveCircle = ViewBindings.findChildViewById(rootView, id);
      if (leaveCircle == null) {
        break missingId;
      }

      id = R.id.locationSharingStatusLoading;
      ProgressBar locationSharingStatusLoading = ViewBindings.findChildViewById(rootView, id);
      if (locationSharingStatusLoading == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.removeMembers;
      CustomButton removeMembers = ViewBindings.findChildViewById(rootView, id);
      if (removeMembers == null) {
        break missingId;
      }

      id = R.id.removeMembersShowList;
      CustomButton removeMembersShowList = ViewBindings.findChildViewById(rootView, id);
      if (removeMembersShowList == null) {
        break missingId;
      }

      id = R.id.toggleButton;
      SwitchCompat toggleButton = ViewBindings.findChildViewById(rootView, id);
      if (toggleButton == null) {
        break missingId;
      }

      // If rootView is not a RelativeLayout, this cast throws ClassCastException rather than the
      // missing-view exception.
      RelativeLayout rl = (RelativeLayout) rootView;

      return new FragmentSelectedCircleSettingsBinding((RelativeLayout) rootView, back, cl, deleteCircle, displayCircleAdminName, displayCircleCode, displayCircleName, displayCircleName2, displayCreatedBy, displayCreatedOn, editCircleAdminName, editCircleCode, editCircleName, leaveCircle, locationSharingStatusLoading, progressBar, removeMembers, removeMembersShowList, rl, toggleButton);
    }
    // Reached only through a break. getResourceName turns the numeric id into its full resource
    // name for the message, and it throws its own exception if the id has no resource.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure surfaces as an exception, so no caller ever receives a binding with a null
    // field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
