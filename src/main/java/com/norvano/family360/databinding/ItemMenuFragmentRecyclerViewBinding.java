/*
 * Binds the item_menu_fragment_recycler_view layout, exposing an icon, a label, and the root
 * ConstraintLayout a second time as contentView. bind looks up the icon and the label by ID and
 * throws with the name of the first missing ID. It takes contentView straight from the root.
 */
package com.norvano.family360.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norvano.family360.R;

public final class ItemMenuFragmentRecyclerViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView actionIcon;

  /**
   * Refers to the same object as rootView; bind casts the root instead of searching for a child.
   */
  @NonNull
  public final ConstraintLayout contentView;

  @NonNull
  public final TextView settingLabel;

  private ItemMenuFragmentRecyclerViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView actionIcon, @NonNull ConstraintLayout contentView,
      @NonNull TextView settingLabel) {
    this.rootView = rootView;
    this.actionIcon = actionIcon;
    this.contentView = contentView;
    this.settingLabel = settingLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMenuFragmentRecyclerViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMenuFragmentRecyclerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_menu_fragment_recycler_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMenuFragmentRecyclerViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.actionIcon;
      AppCompatImageView actionIcon = ViewBindings.findChildViewById(rootView, id);
      if (actionIcon == null) {
        break missingId;
      }

      // No lookup or null check is needed because the root itself is used; if the root is not a
      // ConstraintLayout, this cast throws a ClassCastException before the label is checked.
      ConstraintLayout contentView = (ConstraintLayout) rootView;

      // The layout ID is setting_label while the field is settingLabel, so a missing label is
      // reported as setting_label in the exception.
      id = R.id.setting_label;
      TextView settingLabel = ViewBindings.findChildViewById(rootView, id);
      if (settingLabel == null) {
        break missingId;
      }

      return new ItemMenuFragmentRecyclerViewBinding((ConstraintLayout) rootView, actionIcon,
          contentView, settingLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
