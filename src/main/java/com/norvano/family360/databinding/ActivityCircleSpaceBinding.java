/*
 * Inflates or wraps the circle-space layout, whose root is a SwipeRefreshLayout, and holds typed
 * references to its toolbar, sliding panel, recycler list, empty-state view and other children.
 * inflate loads the layout detached, attaches it on request and delegates to bind, which checks
 * every required child in declared order and throws for the first one missing. refreshSpace and
 * the root are the same object, so getRoot and refreshSpace return one instance.
 */
package com.norvano.family360.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.norvano.family360.R;
import com.norvano.family360.customfonts.CustomMediumButton;
import com.norvano.family360.customfonts.CustomRegularTextView;

public final class ActivityCircleSpaceBinding implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final CustomMediumButton addMembers;

  @NonNull
  public final ImageView back;

  @NonNull
  public final CustomRegularTextView dist;

  @NonNull
  public final LinearLayout emptyView;

  @NonNull
  public final LinearLayout extraInfo;

  @NonNull
  public final SwipeRefreshLayout refreshSpace;

  /**
   * Typed as plain View, so callers get no widget-specific methods through this field.
   */
  @NonNull
  public final View shadow;

  @NonNull
  public final SlidingUpPanelLayout slidingLayout;

  @NonNull
  public final RecyclerView spaceRecyclerView;

  @NonNull
  public final Toolbar toolbar;

  private ActivityCircleSpaceBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull CustomMediumButton addMembers, @NonNull ImageView back,
      @NonNull CustomRegularTextView dist, @NonNull LinearLayout emptyView,
      @NonNull LinearLayout extraInfo, @NonNull SwipeRefreshLayout refreshSpace,
      @NonNull View shadow, @NonNull SlidingUpPanelLayout slidingLayout,
      @NonNull RecyclerView spaceRecyclerView, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.addMembers = addMembers;
    this.back = back;
    this.dist = dist;
    this.emptyView = emptyView;
    this.extraInfo = extraInfo;
    this.refreshSpace = refreshSpace;
    this.shadow = shadow;
    this.slidingLayout = slidingLayout;
    this.spaceRecyclerView = spaceRecyclerView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCircleSpaceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCircleSpaceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; the inflater never attaches the root, whatever
    // attachToParent is.
    View root = inflater.inflate(R.layout.activity_circle_space, parent, false);
    // Requires a non-null parent when attachToParent is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCircleSpaceBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // Each failed lookup leaves id at the ID just tried and breaks to the throw after the block.
    // For example, if add_members, back and dist are found but emptyView is not, id is
    // R.id.emptyView and the message names it.
    missingId: {
      id = R.id.add_members;
      CustomMediumButton addMembers = ViewBindings.findChildViewById(rootView, id);
      if (addMembers == null) {
        break missingId;
      }

      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.dist;
      CustomRegularTextView dist = ViewBindings.findChildViewById(rootView, id);
      if (dist == null) {
        break missingId;
      }

      id = R.id.emptyView;
      LinearLayout emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.extra_info;
      LinearLayout extraInfo = ViewBindings.findChildViewById(rootView, id);
      if (extraInfo == null) {
        break missingId;
      }

      // The root is used directly for refreshSpace because findChildViewById searches only beneath
      // rootView and cannot return the root. A root of another type throws ClassCastException
      // here, after the first five lookups have succeeded.
      SwipeRefreshLayout refreshSpace = (SwipeRefreshLayout) rootView;

      id = R.id.shadow;
      View shadow = ViewBindings.findChildViewById(rootView, id);
      if (shadow == null) {
        break missingId;
      }

      id = R.id.sliding_layout;
      SlidingUpPanelLayout slidingLayout = ViewBindings.findChildViewById(rootView, id);
      if (slidingLayout == null) {
        break missingId;
      }

      id = R.id.spaceRecyclerView;
      RecyclerView spaceRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (spaceRecyclerView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // This second cast of the same root cannot fail once the cast for refreshSpace has passed.
      return new ActivityCircleSpaceBinding((SwipeRefreshLayout) rootView, addMembers, back, dist,
          emptyView, extraInfo, refreshSpace, shadow, slidingLayout, spaceRecyclerView, toolbar);
    }
    // The message carries the qualified resource name of the failing ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
