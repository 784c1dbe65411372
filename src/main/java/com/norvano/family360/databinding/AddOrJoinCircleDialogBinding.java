/*
 * Binds the add_or_join_circle_dialog layout to an object exposing its two CustomButton actions, a
 * RecyclerView and a TextView as final fields. Both inflate overloads funnel into bind, which
 * checks each required id in turn. It returns only once all four are present under a
 * ConstraintLayout root. Callers place the view through getRoot and then wire listeners and an
 * adapter through the fields.
 */
package com.norvano.family360.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norvano.family360.R;
import com.norvano.family360.customfonts.CustomButton;

@SuppressWarnings("deprecation")
public final class AddOrJoinCircleDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CustomButton addCircle;

  @NonNull
  public final CustomButton joinCircle;

  /**
   * Only the list view is bound; no adapter is attached here, so the caller supplies one.
   */
  @NonNull
  public final RecyclerView membersInCircleRv;

  @NonNull
  public final TextView textView10;

  private AddOrJoinCircleDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull CustomButton addCircle, @NonNull CustomButton joinCircle,
      @NonNull RecyclerView membersInCircleRv, @NonNull TextView textView10) {
    this.rootView = rootView;
    this.addCircle = addCircle;
    this.joinCircle = joinCircle;
    this.membersInCircleRv = membersInCircleRv;
    this.textView10 = textView10;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddOrJoinCircleDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached view with no parent layout params; the caller attaches it through
    // getRoot.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddOrJoinCircleDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.add_or_join_circle_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddOrJoinCircleDialogBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with the id of the missing view.
    int id;
    // id is reassigned before every lookup, so after a break it still holds the id that failed.
    // For example, if join_circle is absent, add_circle has already matched and the message names
    // join_circle.
    missingId: {
      id = R.id.add_circle;
      CustomButton addCircle = ViewBindings.findChildViewById(rootView, id);
      if (addCircle == null) {
        break missingId;
      }

      id = R.id.join_circle;
      CustomButton joinCircle = ViewBindings.findChildViewById(rootView, id);
      if (joinCircle == null) {
        break missingId;
      }

      id = R.id.membersInCircleRv;
      RecyclerView membersInCircleRv = ViewBindings.findChildViewById(rootView, id);
      if (membersInCircleRv == null) {
        break missingId;
      }

      id = R.id.textView10;
      TextView textView10 = ViewBindings.findChildViewById(rootView, id);
      if (textView10 == null) {
        break missingId;
      }

      // Reached only when all four lookups succeed, so no field of the result is null; a root that
      // is not a ConstraintLayout throws ClassCastException here.
      return new AddOrJoinCircleDialogBinding((ConstraintLayout) rootView, addCircle, joinCircle,
          membersInCircleRv, textView10);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
