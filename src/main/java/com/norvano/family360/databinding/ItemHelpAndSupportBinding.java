/*
 * Binds the item_help_and_support layout, exposing three text views, a status image and a plain
 * View named view6. inflate builds the views and passes the root to bind. bind resolves every
 * child by ID and returns a binding only when all five exist, and throws otherwise.
 */
package com.norvano.family360.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norvano.family360.R;

public final class ItemHelpAndSupportBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView action;

  @NonNull
  public final TextView message;

  @NonNull
  public final ImageView statusImage;

  @NonNull
  public final TextView title;

  /**
   * Typed as plain View, so bind accepts any view type that carries this ID.
   */
  @NonNull
  public final View view6;

  private ItemHelpAndSupportBinding(@NonNull ConstraintLayout rootView, @NonNull TextView action,
      @NonNull TextView message, @NonNull ImageView statusImage, @NonNull TextView title,
      @NonNull View view6) {
    this.rootView = rootView;
    this.action = action;
    this.message = message;
    this.statusImage = statusImage;
    this.title = title;
    this.view6 = view6;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHelpAndSupportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHelpAndSupportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, only supplies layout parameters here; attaching is done by addView below
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.item_help_and_support, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHelpAndSupportBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup writes its ID into id before searching, so a break leaves id naming the view
    // that was not found; for instance, if action and message are found but statusImage is
    // missing, id stays at R.id.statusImage.
    missingId: {
      id = R.id.action;
      TextView action = ViewBindings.findChildViewById(rootView, id);
      if (action == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.statusImage;
      ImageView statusImage = ViewBindings.findChildViewById(rootView, id);
      if (statusImage == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.view6;
      View view6 = ViewBindings.findChildViewById(rootView, id);
      if (view6 == null) {
        break missingId;
      }

      // The cast requires the layout's top-level element to be a ConstraintLayout; any other root
      // type fails here with a ClassCastException.
      return new ItemHelpAndSupportBinding((ConstraintLayout) rootView, action, message,
          statusImage, title, view6);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
