/*
 * Holds typed references to the views of the item_run layout: a ConstraintLayout root with one
 * image view and five text views. The inflate overloads inflate that layout and pass its root to
 * bind. bind looks up each required child by ID and builds the holder through the private
 * constructor. Callers then reach the views through the public final fields and the row itself
 * through getRoot. The lookup stops at the first absent view and throws, so a partly filled holder
 * is never returned.
 */
package com.norvano.family360.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;
import com.norvano.family360.R;

public final class ItemRunBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivRunImage;

  @NonNull
  public final MaterialTextView tvAvgSpeed;

  @NonNull
  public final MaterialTextView tvCalories;

  @NonNull
  public final MaterialTextView tvDate;

  @NonNull
  public final MaterialTextView tvDistance;

  @NonNull
  public final MaterialTextView tvTime;

  private ItemRunBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivRunImage,
      @NonNull MaterialTextView tvAvgSpeed, @NonNull MaterialTextView tvCalories,
      @NonNull MaterialTextView tvDate, @NonNull MaterialTextView tvDistance,
      @NonNull MaterialTextView tvTime) {
    this.rootView = rootView;
    this.ivRunImage = ivRunImage;
    this.tvAvgSpeed = tvAvgSpeed;
    this.tvCalories = tvCalories;
    this.tvDate = tvDate;
    this.tvDistance = tvDistance;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRunBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRunBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false still lets parent supply layout parameters. Attachment,
    // when asked for, is done by the explicit addView below, so parent must be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.item_run, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRunBinding bind(@NonNull View rootView) {
    // id always holds the last ID tried, so when the block is left early it names the view that
    // was not found.
    int id;
    // Each lookup breaks out of this labelled block on null. Falling past the block means a view
    // is missing, while a complete set returns from inside it.
    missingId: {
      id = R.id.ivRunImage;
      ImageView ivRunImage = ViewBindings.findChildViewById(rootView, id);
      if (ivRunImage == null) {
        break missingId;
      }

      id = R.id.tvAvgSpeed;
      MaterialTextView tvAvgSpeed = ViewBindings.findChildViewById(rootView, id);
      if (tvAvgSpeed == null) {
        break missingId;
      }

      id = R.id.tvCalories;
      MaterialTextView tvCalories = ViewBindings.findChildViewById(rootView, id);
      if (tvCalories == null) {
        break missingId;
      }

      id = R.id.tvDate;
      MaterialTextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tvDistance;
      MaterialTextView tvDistance = ViewBindings.findChildViewById(rootView, id);
      if (tvDistance == null) {
        break missingId;
      }

      id = R.id.tvTime;
      MaterialTextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      // The cast needs the layout's top-level view to be a ConstraintLayout; any other root type
      // raises ClassCastException here.
      return new ItemRunBinding((ConstraintLayout) rootView, ivRunImage, tvAvgSpeed, tvCalories,
          tvDate, tvDistance, tvTime);
    }
    // getResourceName turns the numeric ID into its package:type/name form, so the message names
    // the layout entry, for example the tvDate ID, rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
