/*
 * Wraps the item_dash layout, whose top-level RelativeLayout is the only view it exposes; inflate
 * builds the view tree and hands it to bind, which checks and casts the root.
 */
package com.norvano.family360.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.norvano.family360.R;

public final class ItemDashBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Holds the same object as rootView, since bind passes the root view for both constructor
   * arguments.
   */
  @NonNull
  public final RelativeLayout dash;

  private ItemDashBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout dash) {
    this.rootView = rootView;
    this.dash = dash;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDashBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_dash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDashBinding bind(@NonNull View rootView) {
    // Rejects a null root with a NullPointerException whose message is rootView, before the cast
    // below can run.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    RelativeLayout dash = (RelativeLayout) rootView;

    return new ItemDashBinding((RelativeLayout) rootView, dash);
  }
}
