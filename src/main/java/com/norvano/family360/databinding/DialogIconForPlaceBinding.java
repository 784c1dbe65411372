/*
 * Binds the dialog_icon_for_place layout, a RelativeLayout root holding a bold heading text view
 * and a RecyclerView for icons, into one holder with typed fields. bind resolves head and then
 * iconRecyclerView under the root, inflate parses the layout and delegates to bind, and getRoot
 * exposes the RelativeLayout.
 */
package com.norvano.family360.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norvano.family360.R;
import com.norvano.family360.customfonts.CustomBoldTextView;

public final class DialogIconForPlaceBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CustomBoldTextView head;

  @NonNull
  public final RecyclerView iconRecyclerView;

  private DialogIconForPlaceBinding(@NonNull RelativeLayout rootView,
      @NonNull CustomBoldTextView head, @NonNull RecyclerView iconRecyclerView) {
    this.rootView = rootView;
    this.head = head;
    this.iconRecyclerView = iconRecyclerView;
  }

  @NonNull
  public static DialogIconForPlaceBinding bind(@NonNull View view) {
    int id;
    missingId: {
      id = R.id.head;
      CustomBoldTextView head = ViewBindings.findChildViewById(view, id);
      if (head == null) {
        break missingId;
      }

      id = R.id.iconRecyclerView;
      RecyclerView iconRecyclerView = ViewBindings.findChildViewById(view, id);
      if (iconRecyclerView == null) {
        break missingId;
      }

      // The cast assumes the view passed to bind is the RelativeLayout root of this layout; any
      // other root type fails here with ClassCastException, after both children were already
      // found.
      return new DialogIconForPlaceBinding((RelativeLayout) view, head, iconRecyclerView);
    }
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static DialogIconForPlaceBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflater has no container to build layout params from, so the root's own
    // layout_ attributes are not applied until it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogIconForPlaceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_icon_for_place, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
