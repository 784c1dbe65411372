/*
 * Binds the item_member_in_circle layout, exposing two text views, an image and a ConstraintLayout
 * Flow helper. bind finds each child by ID in a fixed order, stops at the first absent one and
 * throws an exception naming it. When all four are found, it wraps them together with the
 * ConstraintLayout root.
 */
package com.norvano.family360.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norvano.family360.R;

public final class ItemMemberInCircleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView actionText;

  @NonNull
  public final ImageView displayImage;

  @NonNull
  public final TextView displayName;

  /**
   * The Flow is a ConstraintLayout helper, so bind looks it up by ID like the other children, and
   * it must be present for bind to succeed.
   */
  @NonNull
  public final Flow flow;

  private ItemMemberInCircleBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView actionText, @NonNull ImageView displayImage, @NonNull TextView displayName,
      @NonNull Flow flow) {
    this.rootView = rootView;
    this.actionText = actionText;
    this.displayImage = displayImage;
    this.displayName = displayName;
    this.flow = flow;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMemberInCircleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMemberInCircleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching and then calling addView leaves attaching under the caller's
    // control through attachToParent.
    View root = inflater.inflate(R.layout.item_member_in_circle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMemberInCircleBinding bind(@NonNull View rootView) {
    int id;
    // A break out of this block skips the constructor and falls through to the error path with id
    // holding the last ID searched; if displayName is absent, for example, the later flow lookup
    // is never attempted.
    missingId: {
      id = R.id.actionText;
      TextView actionText = ViewBindings.findChildViewById(rootView, id);
      if (actionText == null) {
        break missingId;
      }

      id = R.id.displayImage;
      ImageView displayImage = ViewBindings.findChildViewById(rootView, id);
      if (displayImage == null) {
        break missingId;
      }

      id = R.id.displayName;
      TextView displayName = ViewBindings.findChildViewById(rootView, id);
      if (displayName == null) {
        break missingId;
      }

      id = R.id.flow;
      Flow flow = ViewBindings.findChildViewById(rootView, id);
      if (flow == null) {
        break missingId;
      }

      return new ItemMemberInCircleBinding((ConstraintLayout) rootView, actionText, displayImage,
          displayName, flow);
    }
    // getResourceName gives the package, type and entry of the missing ID, so the exception text
    // names the layout element directly.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
