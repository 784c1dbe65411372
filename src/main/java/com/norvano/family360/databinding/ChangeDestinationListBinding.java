/*
 * Gives typed access to the change_destination_list layout: a RelativeLayout root, two
 * medium-weight text views and a ListView of places. inflate loads the layout and passes it to
 * bind. bind finds the children in the order addPlaces, head, placesListView. The first child that
 * is not found stops the lookup and causes a NullPointerException naming that child's resource.
 */
package com.norvano.family360.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norvano.family360.R;
import com.norvano.family360.customfonts.CustomMediumTextView;

public final class ChangeDestinationListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CustomMediumTextView addPlaces;

  @NonNull
  public final CustomMediumTextView head;

  @NonNull
  public final ListView placesListView;

  private ChangeDestinationListBinding(@NonNull RelativeLayout rootView,
      @NonNull CustomMediumTextView addPlaces, @NonNull CustomMediumTextView head,
      @NonNull ListView placesListView) {
    this.rootView = rootView;
    this.addPlaces = addPlaces;
    this.head = head;
    this.placesListView = placesListView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChangeDestinationListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChangeDestinationListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, sets layout params only, and attaching is done separately below.
    // Asking to attach without a parent throws at addView.
    View root = inflater.inflate(R.layout.change_destination_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChangeDestinationListBinding bind(@NonNull View rootView) {
    // Reports the first missing view by its resource name.
    int id;
    // The id variable is updated before each lookup, so breaking out of this block leaves it
    // pointing at the view that failed.
    missingId: {
      id = R.id.addPlaces;
      CustomMediumTextView addPlaces = ViewBindings.findChildViewById(rootView, id);
      if (addPlaces == null) {
        break missingId;
      }

      id = R.id.head;
      CustomMediumTextView head = ViewBindings.findChildViewById(rootView, id);
      if (head == null) {
        break missingId;
      }

      id = R.id.placesListView;
      ListView placesListView = ViewBindings.findChildViewById(rootView, id);
      if (placesListView == null) {
        break missingId;
      }

      // All three children were found, and the root must be a RelativeLayout or the cast throws.
      return new ChangeDestinationListBinding((RelativeLayout) rootView, addPlaces, head,
          placesListView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // For example, if addPlaces and head exist but placesListView does not, the thrown message
    // names the placesListView resource.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
