/*
 * Gives typed access to the item_add layout, which has one required child, an ImageView, under a
 * ConstraintLayout root. inflate builds the tree and delegates to bind, which checks the child
 * exists and exposes the root twice, as getRoot and as cl.
 */
package com.norvano.family360.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.norvano.family360.R;

/** Binding for item_add. */
public final class ItemAddBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView addImage;

  /**
   * Filled with the root view itself rather than a looked-up child, so it is always the same
   * object as getRoot().
   */
  @NonNull
  public final ConstraintLayout cl;

  private ItemAddBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView addImage, @NonNull ConstraintLayout cl) {
    this.rootView = rootView;
    this.addImage = addImage;
    this.cl = cl;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAddBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing false keeps inflation from attaching the view; attaching happens only through addView
   * when attachToParent is true.
   */
  @NonNull
  public static ItemAddBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_add, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Only one lookup can fail here. If addImage is not found, the break leaves id as R.id.addImage
   * for the error message.
   */
  @NonNull
  public static ItemAddBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.addImage;
      ImageView addImage = ViewBindings.findChildViewById(rootView, id);
      if (addImage == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, otherwise this cast throws ClassCastException before
      // any binding is made.
      ConstraintLayout cl = (ConstraintLayout) rootView;

      return new ItemAddBinding((ConstraintLayout) rootView, addImage, cl);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
