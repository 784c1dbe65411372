/*
 * Binds the item_circles_list layout: a LinearLayout root with three required children, two
 * ImageViews and a TextView. Both inflate overloads end in bind. bind checks the children in a
 * fixed order and builds the binding, or throws naming the first missing id. The root is exposed
 * both through getRoot and through contentView.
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

/** Binding for item_circles_list. */
public final class ItemCirclesListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Set from the same cast root as rootView, so contentView and getRoot() always return one
   * object.
   */
  @NonNull
  public final LinearLayout contentView;

  @NonNull
  public final ImageView isCurrentCircle;

  @NonNull
  public final TextView label;

  @NonNull
  public final ImageView moreDetail;

  private ItemCirclesListBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout contentView, @NonNull ImageView isCurrentCircle, @NonNull TextView label, @NonNull ImageView moreDetail) {
    this.rootView = rootView;
    this.contentView = contentView;
    this.isCurrentCircle = isCurrentCircle;
    this.label = label;
    this.moreDetail = moreDetail;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCirclesListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A new tree and binding are made on every call. The root joins parent only when attachToParent
   * is true, through addView after inflation.
   */
  @NonNull
  public static ItemCirclesListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_circles_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in the order isCurrentCircle, label, moreDetail. For example, if both label and
   * moreDetail are missing, the check on label breaks first, so the message names label and
   * moreDetail is never looked up.
   */
  @NonNull
  public static ItemCirclesListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.isCurrentCircle;
      ImageView isCurrentCircle = ViewBindings.findChildViewById(rootView, id);
      if (isCurrentCircle == null) {
        break missingId;
      }

      id = R.id.label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.moreDetail;
      ImageView moreDetail = ViewBindings.findChildViewById(rootView, id);
      if (moreDetail == null) {
        break missingId;
      }

      // If rootView is not a LinearLayout, this cast throws ClassCastException.
      LinearLayout contentView = (LinearLayout) rootView;

      return new ItemCirclesListBinding((LinearLayout) rootView, contentView, isCurrentCircle, label, moreDetail);
    }
    // getResourceName turns the id of the failed lookup into a readable resource name, and the
    // NullPointerException carries it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
