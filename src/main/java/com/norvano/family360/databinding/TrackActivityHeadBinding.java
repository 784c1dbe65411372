/*
 * Wraps the inflated track_activity_head layout, which the tracking screens bind from their slider
 * view, and exposes its child views as final fields. Both inflate overloads funnel into bind,
 * which looks up each required child in turn. It stops at the first one missing and throws an
 * exception naming that id. Only when every child is found does the private constructor store
 * them.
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

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.norvano.family360.R;
import com.norvano.family360.customfonts.CustomMediumTextView;

public final class TrackActivityHeadBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomMediumTextView addressI;

  @NonNull
  public final CustomMediumTextView addressII;

  @NonNull
  public final LinearLayout blockII;

  @NonNull
  public final LinearLayout drivingSteps;

  @NonNull
  public final ImageView exclaim;

  @NonNull
  public final LinearLayout head;

  /**
   * Not found by a child lookup: it is the root LinearLayout itself, so it always refers to the
   * same view as rootView.
   */
  @NonNull
  public final LinearLayout mBottomSheet;

  @NonNull
  public final CustomMediumTextView nameI;

  @NonNull
  public final CustomMediumTextView nameII;

  @NonNull
  public final SwitchMaterial showMyLocation;

  private TrackActivityHeadBinding(@NonNull LinearLayout rootView,
      @NonNull CustomMediumTextView addressI, @NonNull CustomMediumTextView addressII,
      @NonNull LinearLayout blockII, @NonNull LinearLayout drivingSteps, @NonNull ImageView exclaim,
      @NonNull LinearLayout head, @NonNull LinearLayout mBottomSheet,
      @NonNull CustomMediumTextView nameI, @NonNull CustomMediumTextView nameII,
      @NonNull SwitchMaterial showMyLocation) {
    this.rootView = rootView;
    this.addressI = addressI;
    this.addressII = addressII;
    this.blockII = blockII;
    this.drivingSteps = drivingSteps;
    this.exclaim = exclaim;
    this.head = head;
    this.mBottomSheet = mBottomSheet;
    this.nameI = nameI;
    this.nameII = nameII;
    this.showMyLocation = showMyLocation;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TrackActivityHeadBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TrackActivityHeadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches directly; the parent only supplies layout params, and attaching is
    // done by hand below. Passing true for attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.track_activity_head, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TrackActivityHeadBinding bind(@NonNull View rootView) {
    // Holds the id tried last, so after a break it names the missing view.
    int id;
    // Any break jumps past the return to the exception below; the block is left without a break
    // only by returning once all views exist.
    missingId: {
      id = R.id.addressI;
      CustomMediumTextView addressI = ViewBindings.findChildViewById(rootView, id);
      if (addressI == null) {
        break missingId;
      }

      id = R.id.addressII;
      CustomMediumTextView addressII = ViewBindings.findChildViewById(rootView, id);
      if (addressII == null) {
        break missingId;
      }

      id = R.id.blockII;
      LinearLayout blockII = ViewBindings.findChildViewById(rootView, id);
      if (blockII == null) {
        break missingId;
      }

      id = R.id.drivingSteps;
      LinearLayout drivingSteps = ViewBindings.findChildViewById(rootView, id);
      if (drivingSteps == null) {
        break missingId;
      }

      id = R.id.exclaim;
      ImageView exclaim = ViewBindings.findChildViewById(rootView, id);
      if (exclaim == null) {
        break missingId;
      }

      id = R.id.head;
      LinearLayout head = ViewBindings.findChildViewById(rootView, id);
      if (head == null) {
        break missingId;
      }

      // findChildViewById searches only below the root, so the root itself is taken by cast; a
      // root that is not a LinearLayout throws ClassCastException.
      LinearLayout mBottomSheet = (LinearLayout) rootView;

      id = R.id.nameI;
      CustomMediumTextView nameI = ViewBindings.findChildViewById(rootView, id);
      if (nameI == null) {
        break missingId;
      }

      id = R.id.nameII;
      CustomMediumTextView nameII = ViewBindings.findChildViewById(rootView, id);
      if (nameII == null) {
        break missingId;
      }

      id = R.id.showMyLocation;
      SwitchMaterial showMyLocation = ViewBindings.findChildViewById(rootView, id);
      if (showMyLocation == null) {
        break missingId;
      }

      return new TrackActivityHeadBinding((LinearLayout) rootView, addressI, addressII, blockII,
          drivingSteps, exclaim, head, mBottomSheet, nameI, nameII, showMyLocation);
    }
    // getResourceName turns the id into a package:type/entry string for the message, so a missing
    // exclaim view is reported by its full resource name after the fixed text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
