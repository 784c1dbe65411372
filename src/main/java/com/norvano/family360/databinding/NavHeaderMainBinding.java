/*
 * Binds the nav_header_main layout, a LinearLayout root holding two TextViews that are found by
 * id. inflate builds the view tree and hands it to bind. bind either returns a binding with both
 * views set or throws, naming the first id it could not find.
 */
package com.norvano.family360.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norvano.family360.R;

public final class NavHeaderMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView appMotto;

  @NonNull
  public final TextView name;

  /**
   * Only bind calls this, and only after both lookups succeed.
   */
  private NavHeaderMainBinding(@NonNull LinearLayout rootView, @NonNull TextView appMotto,
      @NonNull TextView name) {
    this.rootView = rootView;
    this.appMotto = appMotto;
    this.name = name;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavHeaderMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavHeaderMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here. The optional addView below does the attaching, and it needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.nav_header_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavHeaderMainBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up, so the exception names the missing view.
    int id;
    missingId: {
      id = R.id.appMotto;
      TextView appMotto = ViewBindings.findChildViewById(rootView, id);
      if (appMotto == null) {
        break missingId;
      }
      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // The lookup order is appMotto, then name, so if both are absent only appMotto is reported.
      return new NavHeaderMainBinding((LinearLayout) rootView, appMotto, name);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
