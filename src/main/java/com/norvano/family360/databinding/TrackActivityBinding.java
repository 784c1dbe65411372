/*
 * Declares the abstract data-binding type for the activity_track layout. It exposes that layout's
 * views, plus the binding of an included layout, as public final fields. A concrete subclass
 * supplies every view through the protected constructor. All inflate overloads go through
 * ViewDataBinding.inflateInternal with R.layout.activity_track, and both bind overloads go through
 * ViewDataBinding.bind. The overloads without a component argument forward with
 * DataBindingUtil.getDefaultComponent().
 */
package com.norvano.family360.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.github.matteobattilana.weather.WeatherView;
import com.google.android.material.card.MaterialCardView;
import com.norvano.family360.R;
import com.norvano.family360.customfonts.CustomMediumTextView;
import com.norvano.family360.customfonts.CustomRegularTextView;

public abstract class TrackActivityBinding extends ViewDataBinding {
  @Nullable
  public final ImageView Back;

  @NonNull
  public final CardView InfoCard;

  @NonNull
  public final LinearLayout actionButtons;

  @NonNull
  public final ImageButton addNewPlace;

  @NonNull
  public final CustomMediumTextView addressMini;

  @NonNull
  public final ImageView back;

  @NonNull
  public final MaterialCardView card;

  @NonNull
  public final CustomRegularTextView changeDestination;

  @NonNull
  public final ImageButton chat;

  @NonNull
  public final ImageButton delete;

  @NonNull
  public final ImageView dismiss;

  @NonNull
  public final ImageView dismissInfoCard;

  @NonNull
  public final CustomMediumTextView distance;

  @NonNull
  public final CustomMediumTextView distanceAwayMini;

  @NonNull
  public final CustomMediumTextView duration;

  @NonNull
  public final LinearLayout extraInfo;

  @NonNull
  public final CustomRegularTextView infoText;

  @NonNull
  public final ImageButton mapType;

  @NonNull
  public final CardView miniModeAwayDistance;

  @NonNull
  public final CardView miniModeInfo;

  @NonNull
  public final CustomRegularTextView myDistance;

  @NonNull
  public final ImageView myImage;

  @NonNull
  public final CustomMediumTextView nameMini;

  @NonNull
  public final LinearLayout otherDistanceSection;

  @NonNull
  public final ImageView otherImage;

  @NonNull
  public final CustomRegularTextView othersDistance;

  @NonNull
  public final ImageButton resumeTracking;

  @NonNull
  public final RelativeLayout rl;

  /**
   * This holds the binding of an included layout, not a view; the views inside the include are
   * reached through its own fields.
   */
  @NonNull
  public final TrackActivityHeadBinding slider;

  @NonNull
  public final CustomMediumTextView titleText;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ImageButton updateFrequency;

  @NonNull
  public final CustomRegularTextView weatherInfo;

  @NonNull
  public final WeatherView weatherView;

  @NonNull
  public final ImageButton zoomOut;

  /**
   * Views arrive in the same order as the fields. _localFieldCount goes to the base class, which
   * keeps one observer slot per observed field.
   */
  protected TrackActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView Back, CardView InfoCard, LinearLayout actionButtons, ImageButton addNewPlace,
      CustomMediumTextView addressMini, ImageView back, MaterialCardView card,
      CustomRegularTextView changeDestination, ImageButton chat, ImageButton delete,
      ImageView dismiss, ImageView dismissInfoCard, CustomMediumTextView distance,
      CustomMediumTextView distanceAwayMini, CustomMediumTextView duration,
      LinearLayout extraInfo, CustomRegularTextView infoText, ImageButton mapType,
      CardView miniModeAwayDistance, CardView miniModeInfo, CustomRegularTextView myDistance,
      ImageView myImage, CustomMediumTextView nameMini, LinearLayout otherDistanceSection,
      ImageView otherImage, CustomRegularTextView othersDistance, ImageButton resumeTracking,
      RelativeLayout rl, TrackActivityHeadBinding slider, CustomMediumTextView titleText,
      Toolbar toolbar, ImageButton updateFrequency, CustomRegularTextView weatherInfo,
      WeatherView weatherView, ImageButton zoomOut) {
    super(_bindingComponent, _root, _localFieldCount);
    this.Back = Back;
    this.InfoCard = InfoCard;
    this.actionButtons = actionButtons;
    this.addNewPlace = addNewPlace;
    this.addressMini = addressMini;
    this.back = back;
    this.card = card;
    this.changeDestination = changeDestination;
    this.chat = chat;
    this.delete = delete;
    this.dismiss = dismiss;
    this.dismissInfoCard = dismissInfoCard;
    this.distance = distance;
    this.distanceAwayMini = distanceAwayMini;
    this.duration = duration;
    this.extraInfo = extraInfo;
    this.infoText = infoText;
    this.mapType = mapType;
    this.miniModeAwayDistance = miniModeAwayDistance;
    this.miniModeInfo = miniModeInfo;
    this.myDistance = myDistance;
    this.myImage = myImage;
    this.nameMini = nameMini;
    this.otherDistanceSection = otherDistanceSection;
    this.otherImage = otherImage;
    this.othersDistance = othersDistance;
    this.resumeTracking = resumeTracking;
    this.rl = rl;
    this.slider = slider;
    this.titleText = titleText;
    this.toolbar = toolbar;
    this.updateFrequency = updateFrequency;
    this.weatherInfo = weatherInfo;
    this.weatherView = weatherView;
    this.zoomOut = zoomOut;
  }

  @NonNull
  public static TrackActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to the four-argument form with no parent and no attachment, using the default
    // component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static TrackActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The layout is inflated without a parent, so the root gets no layout params from a container.
    // The cast relies on inflateInternal returning the binding built for activity_track.
    return (TrackActivityBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_track, null, false, component);
  }

  @NonNull
  public static TrackActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards to the four-argument form with the default component. When root is null, the
    // inflated view cannot be attached whatever attachToRoot says.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static TrackActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Both root and attachToRoot are handed to inflateInternal unchanged, so attaching happens
    // there rather than by a separate addView.
    return (TrackActivityBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_track, root, attachToRoot, component);
  }

  public static TrackActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static TrackActivityBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds a view already inflated from activity_track. The layout id tells ViewDataBinding.bind
    // which binding to build, and the result is cast to this type.
    return (TrackActivityBinding) ViewDataBinding.bind(component, view, R.layout.activity_track);
  }
}
