/*
 * Gives typed references to the thirteen required views of the trip-details screen, whose root is
 * a RelativeLayout. inflate creates the tree and passes it to bind, and bind finds each child by
 * ID in a fixed order. A missing child stops the lookups and raises a NullPointerException that
 * carries its resource name. All fields are final and set once, so the binding always reflects the
 * tree it was bound to.
 */
package com.norvano.family360.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norvano.family360.R;
import com.norvano.family360.customfonts.CustomBoldTextView;
import com.norvano.family360.customfonts.CustomMediumTextView;

public final class ActivityTripDetailsBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the incoming view to RelativeLayout, so any other root type
   * throws a ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CustomMediumTextView addressI;

  @NonNull
  public final CustomMediumTextView addressII;

  @NonNull
  public final CustomMediumTextView averageSpeed;

  @NonNull
  public final ImageView back;

  @NonNull
  public final LinearLayout blockII;

  @NonNull
  public final LinearLayout head;

  @NonNull
  public final CustomMediumTextView maxSpeed;

  @NonNull
  public final CustomMediumTextView nameI;

  @NonNull
  public final LinearLayout speedBox;

  @NonNull
  public final CustomBoldTextView timeI;

  @NonNull
  public final CustomBoldTextView timeII;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final CustomBoldTextView toolbarTitle;

  private ActivityTripDetailsBinding(@NonNull RelativeLayout rootView,
      @NonNull CustomMediumTextView addressI, @NonNull CustomMediumTextView addressII,
      @NonNull CustomMediumTextView averageSpeed, @NonNull ImageView back,
      @NonNull LinearLayout blockII, @NonNull LinearLayout head,
      @NonNull CustomMediumTextView maxSpeed, @NonNull CustomMediumTextView nameI,
      @NonNull LinearLayout speedBox, @NonNull CustomBoldTextView timeI,
      @NonNull CustomBoldTextView timeII, @NonNull Toolbar toolbar,
      @NonNull CustomBoldTextView toolbarTitle) {
    this.rootView = rootView;
    this.addressI = addressI;
    this.addressII = addressII;
    this.averageSpeed = averageSpeed;
    this.back = back;
    this.blockII = blockII;
    this.head = head;
    this.maxSpeed = maxSpeed;
    this.nameI = nameI;
    this.speedBox = speedBox;
    this.timeI = timeI;
    this.timeII = timeII;
    this.toolbar = toolbar;
    this.toolbarTitle = toolbarTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTripDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent and no attachment; the root's XML layout parameters are then not
    // resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTripDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the returned view is the layout root that bind casts;
    // attaching by hand afterward means a null parent with attachToParent true throws in addView.
    View root = inflater.inflate(R.layout.activity_trip_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTripDetailsBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so the failure path can name the missing one.
    int id;
    // Each ID is assigned before its lookup, and the first null jumps past the return, so the
    // lookup order decides the error: a tree missing both head and timeII reports head.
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

      id = R.id.averageSpeed;
      CustomMediumTextView averageSpeed = ViewBindings.findChildViewById(rootView, id);
      if (averageSpeed == null) {
        break missingId;
      }

      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.blockII;
      LinearLayout blockII = ViewBindings.findChildViewById(rootView, id);
      if (blockII == null) {
        break missingId;
      }

      id = R.id.head;
      LinearLayout head = ViewBindings.findChildViewById(rootView, id);
      if (head == null) {
        break missingId;
      }

      id = R.id.maxSpeed;
      CustomMediumTextView maxSpeed = ViewBindings.findChildViewById(rootView, id);
      if (maxSpeed == null) {
        break missingId;
      }

      id = R.id.nameI;
      CustomMediumTextView nameI = ViewBindings.findChildViewById(rootView, id);
      if (nameI == null) {
        break missingId;
      }

      id = R.id.speedBox;
      LinearLayout speedBox = ViewBindings.findChildViewById(rootView, id);
      if (speedBox == null) {
        break missingId;
      }

      id = R.id.timeI;
      CustomBoldTextView timeI = ViewBindings.findChildViewById(rootView, id);
      if (timeI == null) {
        break missingId;
      }

      id = R.id.timeII;
      CustomBoldTextView timeII = ViewBindings.findChildViewById(rootView, id);
      if (timeII == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbarTitle;
      CustomBoldTextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      // Only reached when all thirteen lookups found a view.
      return new ActivityTripDetailsBinding((RelativeLayout) rootView, addressI, addressII,
          averageSpeed, back, blockII, head, maxSpeed, nameI, speedBox, timeI, timeII, toolbar,
          toolbarTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // getResourceName turns the ID into package:type/entry form, so a missing speedBox gives a
    // message ending in id/speedBox.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
