/*
 * Binds the slideup_members_list layout: a LinearLayout root holding a RecyclerView, an inner
 * LinearLayout and an included layout. inflate inflates the layout and passes the root to bind.
 * bind resolves the three children in order and wraps the include in its own MarkerDialogBinding,
 * so callers reach the included views through individualInfoContainer. A missing child ends in a
 * NullPointerException naming its resource.
 */
package com.norvano.family360.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norvano.family360.R;

public final class SlideupMembersListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView circleMemberInfoRecyclerView;

  /**
   * This is the binding of an included layout, not a view; its root is the child found under
   * R.id.individualInfoContainer.
   */
  @NonNull
  public final MarkerDialogBinding individualInfoContainer;

  @NonNull
  public final LinearLayout memberListContainer;

  private SlideupMembersListBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView circleMemberInfoRecyclerView,
      @NonNull MarkerDialogBinding individualInfoContainer,
      @NonNull LinearLayout memberListContainer) {
    this.rootView = rootView;
    this.circleMemberInfoRecyclerView = circleMemberInfoRecyclerView;
    this.individualInfoContainer = individualInfoContainer;
    this.memberListContainer = memberListContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SlideupMembersListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SlideupMembersListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated without attaching, so bind sees the root alone. A true attachToParent
    // with a null parent makes addView throw NullPointerException.
    View root = inflater.inflate(R.layout.slideup_members_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SlideupMembersListBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first one missing is reported by its id.
    int id;
    missingId: {
      id = R.id.circleMemberInfoRecyclerView;
      RecyclerView circleMemberInfoRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (circleMemberInfoRecyclerView == null) {
        break missingId;
      }

      id = R.id.individualInfoContainer;
      View individualInfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (individualInfoContainer == null) {
        break missingId;
      }
      // The include is wrapped before memberListContainer is looked up. Any exception from
      // MarkerDialogBinding.bind therefore propagates ahead of that check and is not turned into
      // the missing-view message below.
      MarkerDialogBinding binding_individualInfoContainer = MarkerDialogBinding.bind(individualInfoContainer);

      id = R.id.memberListContainer;
      LinearLayout memberListContainer = ViewBindings.findChildViewById(rootView, id);
      if (memberListContainer == null) {
        break missingId;
      }

      return new SlideupMembersListBinding((LinearLayout) rootView, circleMemberInfoRecyclerView,
          binding_individualInfoContainer, memberListContainer);
    }
    // This is reached only through break. getResourceName turns the failing numeric id into a
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
