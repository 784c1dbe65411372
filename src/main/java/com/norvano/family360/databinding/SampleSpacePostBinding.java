/*
 * Gives typed access to the views of the sample_space_post layout: a member image, name, status
 * and timestamp texts, an action TextView, the LinearLayout actionLL and two more image views.
 * inflate creates the tree from the layout resource and hands the root to bind, which is the only
 * way to get an instance. bind resolves eight child views by id in a fixed order and stops at the
 * first one that is absent. It sets layoutContainer to the root view itself instead of looking it
 * up, so rootView and layoutContainer always point at the same LinearLayout.
 */
package com.norvano.family360.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norvano.family360.R;
import com.norvano.family360.customfonts.CustomBoldTextView;
import com.norvano.family360.customfonts.CustomRegularTextView;

public final class SampleSpacePostBinding implements ViewBinding {
  /**
   * The same object as layoutContainer; both come from casting the view that bind was given.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ShowMore;

  @NonNull
  public final TextView actionButton;

  @NonNull
  public final LinearLayout actionLL;

  @NonNull
  public final ImageView exclaim;

  /**
   * Not found by id: bind fills it with the root, so it is never null and never the cause of a
   * missing-view error.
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

  private SampleSpacePostBinding(@NonNull LinearLayout rootView, @NonNull ImageView ShowMore,
      @NonNull TextView actionButton, @NonNull LinearLayout actionLL, @NonNull ImageView exclaim,
      @NonNull LinearLayout layoutContainer, @NonNull ImageView memberImage,
      @NonNull CustomRegularTextView memberStatus,
      @NonNull CustomRegularTextView memberTimeStamp,
      @NonNull CustomBoldTextView nameOfMember) {
    this.rootView = rootView;
    this.ShowMore = ShowMore;
    this.actionButton = actionButton;
    this.actionLL = actionLL;
    this.exclaim = exclaim;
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
  public static SampleSpacePostBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so nothing is attached and the root has no parent to resolve its
    // layout params against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SampleSpacePostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the call returns the layout root and not the parent.
    // Attaching is done on the next line, which needs a non-null parent whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.sample_space_post, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SampleSpacePostBinding bind(@NonNull View rootView) {
    // A failed lookup leaves the block with the id it was looking for, reported below.
    int id;
    missingId: {
      // The field ShowMore is filled from the id _show_more. The two names differ, so look for the
      // id, not the field name, when editing the layout.
      id = R.id._show_more;
      ImageView ShowMore = ViewBindings.findChildViewById(rootView, id);
      if (ShowMore == null) {
        break missingId;
      }

      id = R.id.actionButton;
      TextView actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.actionLL;
      LinearLayout actionLL = ViewBindings.findChildViewById(rootView, id);
      if (actionLL == null) {
        break missingId;
      }

      id = R.id.exclaim;
      ImageView exclaim = ViewBindings.findChildViewById(rootView, id);
      if (exclaim == null) {
        break missingId;
      }

      // No lookup and no change to id here. If the root is not a LinearLayout, this line throws
      // ClassCastException before the remaining four lookups run.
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

      return new SampleSpacePostBinding((LinearLayout) rootView, ShowMore, actionButton, actionLL,
          exclaim, layoutContainer, memberImage, memberStatus, memberTimeStamp, nameOfMember);
    }
    // If member_status is the one missing, id still holds R.id.member_status, and the message ends
    // in its resource name, of the form package:id/member_status.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
