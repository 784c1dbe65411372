/*
 * Gives typed access to the text views of the selected_place_options layout under a
 * ConstraintLayout root. These include distance, directions and manage-place entries plus three
 * views named textView13, textView14 and textView4. inflate builds the tree from the layout
 * resource and passes its root to bind, the only code that creates instances. bind looks up the
 * six ids in a fixed order and throws on the first one that is absent.
 */
package com.norvano.family360.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norvano.family360.R;

public final class SelectedPlaceOptionsBinding implements ViewBinding {
  /**
   * The view given to bind, cast to ConstraintLayout; getRoot returns it unchanged.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView distanceFromMe;

  @NonNull
  public final TextView getDirections;

  @NonNull
  public final TextView managePlace;

  @NonNull
  public final TextView textView13;

  @NonNull
  public final TextView textView14;

  @NonNull
  public final TextView textView4;

  private SelectedPlaceOptionsBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView distanceFromMe, @NonNull TextView getDirections,
      @NonNull TextView managePlace, @NonNull TextView textView13, @NonNull TextView textView14,
      @NonNull TextView textView4) {
    this.rootView = rootView;
    this.distanceFromMe = distanceFromMe;
    this.getDirections = getDirections;
    this.managePlace = managePlace;
    this.textView13 = textView13;
    this.textView14 = textView14;
    this.textView4 = textView4;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectedPlaceOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the options view is created unattached and with no parent to
    // resolve its layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelectedPlaceOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the result is the layout root. The optional addView below
    // needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.selected_place_options, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectedPlaceOptionsBinding bind(@NonNull View rootView) {
    // A failed lookup leaves the block with the id it was looking for, reported below.
    int id;
    missingId: {
      id = R.id.distanceFromMe;
      TextView distanceFromMe = ViewBindings.findChildViewById(rootView, id);
      if (distanceFromMe == null) {
        break missingId;
      }

      // The id resources use underscores, get_directions and manage_place, while the fields are
      // camel case. A layout edit must keep the underscore names or these lookups fail.
      id = R.id.get_directions;
      TextView getDirections = ViewBindings.findChildViewById(rootView, id);
      if (getDirections == null) {
        break missingId;
      }

      id = R.id.manage_place;
      TextView managePlace = ViewBindings.findChildViewById(rootView, id);
      if (managePlace == null) {
        break missingId;
      }

      id = R.id.textView13;
      TextView textView13 = ViewBindings.findChildViewById(rootView, id);
      if (textView13 == null) {
        break missingId;
      }

      id = R.id.textView14;
      TextView textView14 = ViewBindings.findChildViewById(rootView, id);
      if (textView14 == null) {
        break missingId;
      }

      id = R.id.textView4;
      TextView textView4 = ViewBindings.findChildViewById(rootView, id);
      if (textView4 == null) {
        break missingId;
      }

      // The cast runs after all six lookups, so a root that is not a ConstraintLayout throws
      // ClassCastException only once every child has been found.
      return new SelectedPlaceOptionsBinding((ConstraintLayout) rootView, distanceFromMe,
          getDirections, managePlace, textView13, textView14, textView4);
    }
    // If textView13 is missing, id still holds R.id.textView13 and the thrown message ends in its
    // package:id/textView13 name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
