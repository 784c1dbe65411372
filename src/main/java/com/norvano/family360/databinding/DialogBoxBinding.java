/*
 * Holds typed references into the dialog_box layout, a LinearLayout root containing a
 * RobotoRegularEditText for a circle name and a TextInputLayout. bind checks that both children
 * exist under the given root and otherwise throws, naming the first missing one. The inflate
 * overloads build the view tree and route it through bind, and callers read the public fields
 * afterwards and use getRoot to place the tree.
 */
package com.norvano.family360.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;
import com.norvano.family360.R;
import com.norvano.family360.customfonts.RobotoRegularEditText;

public final class DialogBoxBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RobotoRegularEditText dialogEnterCircleName;

  @NonNull
  public final TextInputLayout etPasswordLayout;

  private DialogBoxBinding(@NonNull LinearLayout rootView,
      @NonNull RobotoRegularEditText dialogEnterCircleName,
      @NonNull TextInputLayout etPasswordLayout) {
    this.rootView = rootView;
    this.dialogEnterCircleName = dialogEnterCircleName;
    this.etPasswordLayout = etPasswordLayout;
  }

  @NonNull
  public static DialogBoxBinding bind(@NonNull View view) {
    int id;
    // Example: if dialog_enter_circle_name is found but etPasswordLayout is not, id holds
    // R.id.etPasswordLayout at the break, so the thrown message ends with its resource name in
    // package:id/etPasswordLayout form.
    missingId: {
      id = R.id.dialog_enter_circle_name;
      RobotoRegularEditText dialogEnterCircleName = ViewBindings.findChildViewById(view, id);
      if (dialogEnterCircleName == null) {
        break missingId;
      }

      id = R.id.etPasswordLayout;
      TextInputLayout etPasswordLayout = ViewBindings.findChildViewById(view, id);
      if (etPasswordLayout == null) {
        break missingId;
      }

      return new DialogBoxBinding((LinearLayout) view, dialogEnterCircleName, etPasswordLayout);
    }
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static DialogBoxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBoxBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_box, parent, false);
    // With attachToParent true the parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
