/*
 * Binds the item_circles_list_dialog_adapter layout: a LinearLayout root with three required
 * children, two ImageViews and a TextView. Unlike the other layout bindings here, no public field
 * aliases the root, which is reachable only through getRoot. inflate always goes through bind, and
 * bind either returns a complete binding or throws naming the first missing id.
 */
package com.norvano.family360.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.norvano.family360.R;

/** Binding for item_circles_list_dialog_adapter. */
public final class ItemCirclesListDialogAdapterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView actionIcon;

  @NonNull
  public final ImageView circleSettings;

  @NonNull
  public final TextView settingLabel;

  /**
   * Private, so every instance comes from bind with all three children already checked non-null.
   */
  private ItemCirclesListDialogAdapterBinding(@NonNull LinearLayout rootView, @NonNull ImageView actionIcon, @NonNull ImageView circleSettings, @NonNull TextView settingLabel) {
    this.rootView = rootView;
    this.actionIcon = actionIcon;
    this.circleSettings = circleSettings;
    this.settingLabel = settingLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCirclesListDialogAdapterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation never attaches on its own. The root is added to parent with addView only when
   * attachToParent is true, and it is then bound the same way.
   */
  @NonNull
  public static ItemCirclesListDialogAdapterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_circles_list_dialog_adapter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks actionIcon, then circleSettings, then settingLabel. The id variable tracks the current
   * lookup, so a missing circleSettings, for example, yields an error naming that id even if
   * settingLabel is also absent.
   */
  @NonNull
  public static ItemCirclesListDialogAdapterBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.actionIcon;
      ImageView actionIcon = ViewBindings.findChildViewById(rootView, id);
      if (actionIcon == null) {
        break missingId;
      }

      id = R.id.circleSettings;
      ImageView circleSettings = ViewBindings.findChildViewById(rootView, id);
      if (circleSettings == null) {
        break missingId;
      }

      id = R.id.settingLabel;
      TextView settingLabel = ViewBindings.findChildViewById(rootView, id);
      if (settingLabel == null) {
        break missingId;
      }

      // The root is cast here and nowhere else. A root of any type other than LinearLayout throws
      // ClassCastException.
      return new ItemCirclesListDialogAdapterBinding((LinearLayout) rootView, actionIcon, circleSettings, settingLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
