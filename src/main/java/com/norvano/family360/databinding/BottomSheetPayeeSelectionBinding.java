/*
 * Binds the bottom_sheet_payee_selection layout: a LinearLayout root holding a RecyclerView for
 * the payee list and a title TextView. The inflate overloads create the tree, and bind checks the
 * RecyclerView first and then the title. The first missing one aborts with a NullPointerException
 * naming its resource, so callers get either a fully populated binding or an exception.
 */
package com.norvano.family360.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norvano.family360.R;

public final class BottomSheetPayeeSelectionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerViewPayees;

  @NonNull
  public final TextView textViewTitle;

  private BottomSheetPayeeSelectionBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recyclerViewPayees, @NonNull TextView textViewTitle) {
    this.rootView = rootView;
    this.recyclerViewPayees = recyclerViewPayees;
    this.textViewTitle = textViewTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetPayeeSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetPayeeSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params during inflation, and it gets the view only through
    // the addView call below. A null parent with attachToParent true throws there.
    View root = inflater.inflate(R.layout.bottom_sheet_payee_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetPayeeSelectionBinding bind(@NonNull View rootView) {
    // Reports the first missing view by its resource name.
    int id;
    // The labeled block lets every lookup leave through the same error path, with id set to the
    // view that could not be found.
    missingId: {
      id = R.id.recyclerViewPayees;
      RecyclerView recyclerViewPayees = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewPayees == null) {
        break missingId;
      }

      id = R.id.textViewTitle;
      TextView textViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitle == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a layout with a different root type throws
      // ClassCastException here.
      return new BottomSheetPayeeSelectionBinding((LinearLayout) rootView, recyclerViewPayees,
          textViewTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // When both views are missing, only recyclerViewPayees is reported because it is checked
    // first.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
