/*
 * Provides typed access to the double_add_dialog layout, a LinearLayout root with three text
 * views: inviteMembers, joinCircle and textDialog. bind looks each one up under the root in that
 * order and builds the holder only when all three are found; otherwise it throws with the first
 * missing ID. Both inflate overloads end in bind, and getRoot returns the root.
 */
package com.norvano.family360.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norvano.family360.R;
import com.norvano.family360.customfonts.CustomRegularTextView;

public final class DoubleAddDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomRegularTextView inviteMembers;

  @NonNull
  public final CustomRegularTextView joinCircle;

  @NonNull
  public final TextView textDialog;

  private DoubleAddDialogBinding(@NonNull LinearLayout rootView,
      @NonNull CustomRegularTextView inviteMembers, @NonNull CustomRegularTextView joinCircle,
      @NonNull TextView textDialog) {
    this.rootView = rootView;
    this.inviteMembers = inviteMembers;
    this.joinCircle = joinCircle;
    this.textDialog = textDialog;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DoubleAddDialogBinding bind(@NonNull View view) {
    int id;
    // The labeled block gives one exit path for every failed lookup: each break skips the
    // constructor call and falls through to the error code below, with id naming the view that was
    // not found.
    missingId: {
      id = R.id.invite_members;
      CustomRegularTextView inviteMembers = ViewBindings.findChildViewById(view, id);
      if (inviteMembers == null) {
        break missingId;
      }

      id = R.id.join_circle;
      CustomRegularTextView joinCircle = ViewBindings.findChildViewById(view, id);
      if (joinCircle == null) {
        break missingId;
      }

      id = R.id.text_dialog;
      TextView textDialog = ViewBindings.findChildViewById(view, id);
      if (textDialog == null) {
        break missingId;
      }

      return new DoubleAddDialogBinding((LinearLayout) view, inviteMembers, joinCircle, textDialog);
    }
    // getResourceName turns the numeric ID back into its package:id/name form so the exception
    // text is readable; it runs only on the failure path.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static DoubleAddDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DoubleAddDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.double_add_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
