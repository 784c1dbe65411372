/*
 * Binds the task list screen layout, with a RelativeLayout root, to ten typed child views: toolbar
 * buttons, an owner name label, a list with an empty-state label and an input row for adding
 * items. The inflate overloads create the layout and hand its root to bind, which finds every
 * child by id in a fixed order and throws on the first one that is missing. The resulting object
 * only carries references; the views are read and wired by the caller.
 */
package com.norvano.family360.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norvano.family360.R;
import com.norvano.family360.customfonts.CustomBoldTextView;
import com.norvano.family360.customfonts.CustomMediumButton;
import com.norvano.family360.customfonts.CustomRegularTextView;
import com.norvano.family360.customfonts.RobotoRegularEditText;

public final class ActivityHaveAtaskBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CustomMediumButton add;

  @NonNull
  public final LinearLayout addLayout;

  @NonNull
  public final ImageView back;

  @NonNull
  public final ImageView done;

  @NonNull
  public final CustomRegularTextView empt;

  @NonNull
  public final ListView itemList;

  @NonNull
  public final RobotoRegularEditText itemText;

  /**
   * Typed as plain View, so any widget class with this id passes the lookup.
   */
  @NonNull
  public final View line;

  @NonNull
  public final CustomBoldTextView listOwnerName;

  @NonNull
  public final Toolbar toolbar;

  private ActivityHaveAtaskBinding(@NonNull RelativeLayout rootView,
      @NonNull CustomMediumButton add, @NonNull LinearLayout addLayout, @NonNull ImageView back,
      @NonNull ImageView done, @NonNull CustomRegularTextView empt, @NonNull ListView itemList,
      @NonNull RobotoRegularEditText itemText, @NonNull View line,
      @NonNull CustomBoldTextView listOwnerName, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.add = add;
    this.addLayout = addLayout;
    this.back = back;
    this.done = done;
    this.empt = empt;
    this.itemList = itemList;
    this.itemText = itemText;
    this.line = line;
    this.listOwnerName = listOwnerName;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHaveAtaskBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's XML layout params are not resolved against a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHaveAtaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself; when attachToParent is true it is added below,
    // and a null parent then throws on addView.
    View root = inflater.inflate(R.layout.activity_have_atask, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHaveAtaskBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in field order and id is updated before each one, so a break leaves the failing
    // id in it; e.g. if itemText is absent, the six views before it are found and the exception
    // names itemText.
    missingId: {
      id = R.id.add;
      CustomMediumButton add = ViewBindings.findChildViewById(rootView, id);
      if (add == null) {
        break missingId;
      }

      id = R.id.add_layout;
      LinearLayout addLayout = ViewBindings.findChildViewById(rootView, id);
      if (addLayout == null) {
        break missingId;
      }

      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.done;
      ImageView done = ViewBindings.findChildViewById(rootView, id);
      if (done == null) {
        break missingId;
      }

      id = R.id.empt;
      CustomRegularTextView empt = ViewBindings.findChildViewById(rootView, id);
      if (empt == null) {
        break missingId;
      }

      id = R.id.itemList;
      ListView itemList = ViewBindings.findChildViewById(rootView, id);
      if (itemList == null) {
        break missingId;
      }

      id = R.id.itemText;
      RobotoRegularEditText itemText = ViewBindings.findChildViewById(rootView, id);
      if (itemText == null) {
        break missingId;
      }

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.listOwnerName;
      CustomBoldTextView listOwnerName = ViewBindings.findChildViewById(rootView, id);
      if (listOwnerName == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only after all ten lookups succeed, so a root of
      // another type throws ClassCastException here instead of the missing-view exception.
      return new ActivityHaveAtaskBinding((RelativeLayout) rootView, add, addLayout, back, done,
          empt, itemList, itemText, line, listOwnerName, toolbar);
    }
    // Only a break reaches this point; getResourceName converts the id to its full resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
