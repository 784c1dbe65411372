/*
 * Gives typed, non-null references to the five required views of the activity_temp layout, whose
 * root is a ConstraintLayout. The inflate overloads build the view tree, and bind checks every
 * required child by ID. bind returns the binding only when every lookup succeeds; otherwise it
 * throws a NullPointerException naming the first missing ID.
 */
package com.norvano.family360.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.norvano.family360.R;

public final class ActivityTempBinding implements ViewBinding {
  /**
   * Cast from the view passed to bind, so that view must be a ConstraintLayout or bind throws a
   * ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button confirm;

  @NonNull
  public final TextView logs;

  @NonNull
  public final Button sendMessageToWatch;

  @NonNull
  public final TextInputLayout textInputLayout4;

  @NonNull
  public final TextInputEditText userIdInput;

  private ActivityTempBinding(@NonNull ConstraintLayout rootView, @NonNull Button confirm,
      @NonNull TextView logs, @NonNull Button sendMessageToWatch,
      @NonNull TextInputLayout textInputLayout4, @NonNull TextInputEditText userIdInput) {
    this.rootView = rootView;
    this.confirm = confirm;
    this.logs = logs;
    this.sendMessageToWatch = sendMessageToWatch;
    this.textInputLayout4 = textInputLayout4;
    this.userIdInput = userIdInput;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTempBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so nothing is attached and the root's XML layout parameters are not
    // resolved against a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTempBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Kept unattached here so the result is the layout root rather than the parent; attachToParent
    // true with a null parent fails in addView.
    View root = inflater.inflate(R.layout.activity_temp, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTempBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so the failure path can name the missing one.
    int id;
    // Checks run from confirm to userIdInput, and the first null ends the block, so only the
    // earliest missing view is reported.
    missingId: {
      id = R.id.confirm;
      Button confirm = ViewBindings.findChildViewById(rootView, id);
      if (confirm == null) {
        break missingId;
      }

      id = R.id.logs;
      TextView logs = ViewBindings.findChildViewById(rootView, id);
      if (logs == null) {
        break missingId;
      }

      id = R.id.sendMessageToWatch;
      Button sendMessageToWatch = ViewBindings.findChildViewById(rootView, id);
      if (sendMessageToWatch == null) {
        break missingId;
      }

      id = R.id.textInputLayout4;
      TextInputLayout textInputLayout4 = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayout4 == null) {
        break missingId;
      }

      id = R.id.userIdInput;
      TextInputEditText userIdInput = ViewBindings.findChildViewById(rootView, id);
      if (userIdInput == null) {
        break missingId;
      }

      return new ActivityTempBinding((ConstraintLayout) rootView, confirm, logs, sendMessageToWatch,
          textInputLayout4, userIdInput);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // For a missing logs view, the message reads "Missing required view with ID: " followed by the
    // package:id/logs name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
