/*
 * Wraps the choose-circle dialog layout, a RelativeLayout root holding a bold head view and a
 * regular text view. inflate builds the layout and passes its root to bind. bind looks each child
 * up by id and fails fast with the resource name of the first one it cannot find.
 */
package com.norvano.family360.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norvano.family360.R;
import com.norvano.family360.customfonts.CustomBoldTextView;
import com.norvano.family360.customfonts.CustomRegularTextView;

public final class ChooseCircleAlertBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CustomBoldTextView head;

  @NonNull
  public final CustomRegularTextView text;

  private ChooseCircleAlertBinding(@NonNull RelativeLayout rootView,
      @NonNull CustomBoldTextView head, @NonNull CustomRegularTextView text) {
    this.rootView = rootView;
    this.head = head;
    this.text = text;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChooseCircleAlertBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChooseCircleAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates detached, so parent only supplies layout parameters. Attaching is done by
    // hand below, so a null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.choose_circle_alert, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChooseCircleAlertBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.head;
      CustomBoldTextView head = ViewBindings.findChildViewById(rootView, id);
      if (head == null) {
        break missingId;
      }

      id = R.id.text;
      CustomRegularTextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // Reached only when both views were found. The cast fails if the layout's root is not a
      // RelativeLayout.
      return new ChooseCircleAlertBinding((RelativeLayout) rootView, head, text);
    }
    // id still holds the lookup that failed. For example, it is R.id.text when head was found but
    // text was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
