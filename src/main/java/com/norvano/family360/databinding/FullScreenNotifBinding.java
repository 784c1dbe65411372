/*
 * Declares the typed view fields of the activity_full_screen layout and the static factories that
 * inflate it or wrap an existing view of it. Calls without a component fill in
 * DataBindingUtil.getDefaultComponent() and forward to the deprecated overloads. Those call the
 * ViewDataBinding helpers and cast the result back to FullScreenNotifBinding. The class is
 * abstract: a subclass passes all seventeen views to the protected constructor, which stores each
 * one in a final field that never changes afterwards.
 */
package com.norvano.family360.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.norvano.family360.R;
import com.norvano.family360.customfonts.CustomBoldTextView;
import com.norvano.family360.customfonts.CustomMediumTextView;
import com.norvano.family360.customfonts.CustomRegularTextView;
import com.norvano.family360.customfonts.LatoRegular;

public abstract class FullScreenNotifBinding extends ViewDataBinding {
  @NonNull
  public final CustomMediumTextView body;

  @NonNull
  public final CustomMediumTextView bottom;

  @NonNull
  public final LinearLayout chat;

  @NonNull
  public final ImageView closeScreen;

  @NonNull
  public final LatoRegular distance;

  @NonNull
  public final LatoRegular distance1;

  @NonNull
  public final ImageView distanceLogo;

  @NonNull
  public final LinearLayout history;

  @NonNull
  public final ImageView image;

  /**
   * Unlike the other fields, layout_2 is filled by the subclass with the layout's root view rather
   * than a child.
   */
  @NonNull
  public final RelativeLayout layout_2;

  @NonNull
  public final RelativeLayout manageAlerts;

  @NonNull
  public final LinearLayout navigate;

  @NonNull
  public final LinearLayout realtimeTracking;

  @NonNull
  public final ImageView settings;

  @NonNull
  public final CustomRegularTextView timestamp;

  @NonNull
  public final CustomBoldTextView title;

  @NonNull
  public final LinearLayout tray;

  /**
   * Arguments arrive in field order, not layout order. _localFieldCount passes straight to the
   * base class, which uses it as its count of observable fields.
   */
  protected FullScreenNotifBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CustomMediumTextView body, CustomMediumTextView bottom, LinearLayout chat,
      ImageView closeScreen, LatoRegular distance, LatoRegular distance1, ImageView distanceLogo,
      LinearLayout history, ImageView image, RelativeLayout layout_2, RelativeLayout manageAlerts,
      LinearLayout navigate, LinearLayout realtimeTracking, ImageView settings,
      CustomRegularTextView timestamp, CustomBoldTextView title, LinearLayout tray) {
    super(_bindingComponent, _root, _localFieldCount);
    this.body = body;
    this.bottom = bottom;
    this.chat = chat;
    this.closeScreen = closeScreen;
    this.distance = distance;
    this.distance1 = distance1;
    this.distanceLogo = distanceLogo;
    this.history = history;
    this.image = image;
    this.layout_2 = layout_2;
    this.manageAlerts = manageAlerts;
    this.navigate = navigate;
    this.realtimeTracking = realtimeTracking;
    this.settings = settings;
    this.timestamp = timestamp;
    this.title = title;
    this.tray = tray;
  }

  public static FullScreenNotifBinding bind(@NonNull View view) {
    // Delegates with the default component, which may be null.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FullScreenNotifBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps a view already inflated from activity_full_screen. The cast holds only if the binding
    // created for that layout is a FullScreenNotifBinding.
    return (FullScreenNotifBinding)bind(component, view, R.layout.activity_full_screen);
  }

  @NonNull
  public static FullScreenNotifBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment; only the default component is added.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FullScreenNotifBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The new tree has no parent, so it receives no layout parameters from one.
    return (FullScreenNotifBinding)inflateInternal(inflater, R.layout.activity_full_screen, null, false, component);
  }

  @NonNull
  public static FullScreenNotifBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Keeps the caller's root and attach flag and fills in only the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FullScreenNotifBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // A non-null root supplies layout parameters, and attachToRoot decides whether the tree is
    // added to it.
    return (FullScreenNotifBinding)inflateInternal(inflater, R.layout.activity_full_screen, root, attachToRoot, component);
  }
}
