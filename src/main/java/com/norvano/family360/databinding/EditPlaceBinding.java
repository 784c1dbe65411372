/*
 * Holds one typed public reference for each view with an id in the edit_my_place layout. It is the
 * abstract base of that layout's concrete binding. The protected constructor stores the views its
 * subclass passes in, in a fixed order. The static inflate and bind methods go through
 * ViewDataBinding and DataBindingUtil's default component, so the object they return is that
 * subclass, cast to this type. No data is bound through this class; callers read and change the
 * views directly through the fields.
 */
package com.norvano.family360.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.norvano.family360.R;
import com.norvano.family360.customfonts.CustomMediumButton;
import com.norvano.family360.customfonts.CustomMediumTextView;
import com.norvano.family360.customfonts.CustomRegularTextView;
import com.norvano.family360.customfonts.LatoRegular;
import com.norvano.family360.customfonts.RobotoRegularEditText;

/** Data-binding base of the edit_my_place layout, as the data-binding compiler writes it. */
public abstract class EditPlaceBinding extends ViewDataBinding {
  @NonNull
  public final ImageView back;

  @NonNull
  public final CustomRegularTextView box;

  @NonNull
  public final CustomMediumTextView createdBy;

  @NonNull
  public final CustomMediumButton delete;

  @NonNull
  public final CustomMediumTextView errorMessage;

  @NonNull
  public final LinearLayout extraInfo;

  @NonNull
  public final RelativeLayout iconForPlace;

  @NonNull
  public final ImageView imgLocationPinUp;

  @NonNull
  public final ScrollView mScrollView;

  @NonNull
  public final LatoRegular manageHead;

  @NonNull
  public final RelativeLayout mapFrame;

  @NonNull
  public final ImageButton mapType;

  @NonNull
  public final RobotoRegularEditText name;

  @NonNull
  public final CustomMediumButton next;

  @NonNull
  public final RelativeLayout notifyAll;

  @NonNull
  public final SwitchCompat notifyAllSwitch;

  @NonNull
  public final FrameLayout progressBarHolder;

  /**
   * Only the SeekBar is held here; its range and how its progress is shown in radiusValue are set
   * in the layout or by callers.
   */
  @NonNull
  public final SeekBar radius;

  @NonNull
  public final CustomRegularTextView radiusValue;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final CustomMediumButton saveButton;

  @NonNull
  public final ImageView selectIcon;

  @NonNull
  public final RelativeLayout showOnMap;

  @NonNull
  public final SwitchCompat showPlaceSwitch;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final CustomMediumTextView toolbarTitle;

  /**
   * Each argument goes to the field of the same name. Many parameters share a type, for example
   * four RelativeLayout and three CustomMediumButton slots, so a swapped argument would still
   * compile but wire the wrong view. _localFieldCount tells ViewDataBinding how many observable
   * fields to track.
   */
  protected EditPlaceBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView back, CustomRegularTextView box, CustomMediumTextView createdBy, CustomMediumButton delete, CustomMediumTextView errorMessage, LinearLayout extraInfo, RelativeLayout iconForPlace, ImageView imgLocationPinUp, ScrollView mScrollView, LatoRegular manageHead, RelativeLayout mapFrame, ImageButton mapType, RobotoRegularEditText name, CustomMediumButton next, RelativeLayout notifyAll, SwitchCompat notifyAllSwitch, FrameLayout progressBarHolder, SeekBar radius, CustomRegularTextView radiusValue, RecyclerView recyclerView, CustomMediumButton saveButton, ImageView selectIcon, RelativeLayout showOnMap, SwitchCompat showPlaceSwitch, Toolbar toolbar, CustomMediumTextView toolbarTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.back = back;
    this.box = box;
    this.createdBy = createdBy;
    this.delete = delete;
    this.errorMessage = errorMessage;
    this.extraInfo = extraInfo;
    this.iconForPlace = iconForPlace;
    this.imgLocationPinUp = imgLocationPinUp;
    this.mScrollView = mScrollView;
    this.manageHead = manageHead;
    this.mapFrame = mapFrame;
    this.mapType = mapType;
    this.name = name;
    this.next = next;
    this.notifyAll = notifyAll;
    this.notifyAllSwitch = notifyAllSwitch;
    this.progressBarHolder = progressBarHolder;
    this.radius = radius;
    this.radiusValue = radiusValue;
    this.recyclerView = recyclerView;
    this.saveButton = saveButton;
    this.selectIcon = selectIcon;
    this.showOnMap = showOnMap;
    this.showPlaceSwitch = showPlaceSwitch;
    this.toolbar = toolbar;
    this.toolbarTitle = toolbarTitle;
  }

  @NonNull
  public static EditPlaceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // The layout id lets the default component build the binding that matches edit_my_place. As
    // with LayoutInflater, attachToRoot only takes effect when root is non-null.
    return ViewDataBinding.<EditPlaceBinding>inflateInternal(inflater, R.layout.edit_my_place, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static EditPlaceBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and unattached, so the root's layout parameters are not resolved
    // against a container.
    return inflate(inflater, null, false);
  }

  /**
   * Wraps a view that was already inflated from edit_my_place instead of inflating a new one. The
   * layout id tells the default component which binding to create for it.
   */
  public static EditPlaceBinding bind(@NonNull View view) {
    return (EditPlaceBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.edit_my_place);
  }
}
