/*
 * Declares the data binding type for the main activity layout, with fields for the app bar,
 * toolbar, drawer, navigation and bottom bar, badges and containers, plus static factories that
 * hand the real work to the data binding library. The class is abstract, so inflate and bind never
 * construct it themselves; each path ends in ViewDataBinding.inflateInternal or
 * ViewDataBinding.bind with R.layout.activity_main and casts the result. The overloads without a
 * component fill in DataBindingUtil.getDefaultComponent() and forward to the deprecated overloads
 * that accept one. Every field is final and set once by the protected constructor.
 */
package com.norvano.family360.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentContainerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.norvano.family360.R;
import com.norvano.family360.customfonts.CustomMediumTextView;
import com.norvano.family360.customfonts.CustomRegularTextView;

public abstract class ActivityMainBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final CustomRegularTextView badge;

  @NonNull
  public final BottomNavigationView bottomBar;

  @NonNull
  public final View bottomView;

  @NonNull
  public final CustomRegularTextView chatBadge;

  @NonNull
  public final ImageView chatButton;

  @NonNull
  public final RelativeLayout chatLayout;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final FrameLayout frameContainer;

  @NonNull
  public final TextView mainActivityToolbarTitle;

  @NonNull
  public final FragmentContainerView navHostFragment;

  @NonNull
  public final NavigationView navView;

  @NonNull
  public final View navi;

  @NonNull
  public final ImageView navigationArrow;

  @NonNull
  public final ImageView notificationIcon;

  @NonNull
  public final RelativeLayout notificationLayout;

  @NonNull
  public final FrameLayout progressBarHolder;

  @NonNull
  public final RelativeLayout relativeLayout;

  @NonNull
  public final ImageButton settings;

  @NonNull
  public final View spotSafetyView;

  @NonNull
  public final CustomMediumTextView subTitile;

  @NonNull
  public final MaterialToolbar toolbar;

  protected ActivityMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBar, CustomRegularTextView badge, BottomNavigationView bottomBar,
      View bottomView, CustomRegularTextView chatBadge, ImageView chatButton,
      RelativeLayout chatLayout, DrawerLayout drawerLayout, FrameLayout frameContainer,
      TextView mainActivityToolbarTitle, FragmentContainerView navHostFragment,
      NavigationView navView, View navi, ImageView navigationArrow, ImageView notificationIcon,
      RelativeLayout notificationLayout, FrameLayout progressBarHolder,
      RelativeLayout relativeLayout, ImageButton settings, View spotSafetyView,
      CustomMediumTextView subTitile, MaterialToolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBar = appBar;
    this.badge = badge;
    this.bottomBar = bottomBar;
    this.bottomView = bottomView;
    this.chatBadge = chatBadge;
    this.chatButton = chatButton;
    this.chatLayout = chatLayout;
    this.drawerLayout = drawerLayout;
    this.frameContainer = frameContainer;
    this.mainActivityToolbarTitle = mainActivityToolbarTitle;
    this.navHostFragment = navHostFragment;
    this.navView = navView;
    this.navi = navi;
    this.navigationArrow = navigationArrow;
    this.notificationIcon = notificationIcon;
    this.notificationLayout = notificationLayout;
    this.progressBarHolder = progressBarHolder;
    this.relativeLayout = relativeLayout;
    this.settings = settings;
    this.spotSafetyView = spotSafetyView;
    this.subTitile = subTitile;
    this.toolbar = toolbar;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Chains through the deprecated inflate(inflater, component) overload with the default
    // component, ending in inflateInternal with no root and no attaching.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Adds the default component and forwards to the four-argument overload, so root and
    // attachToRoot reach inflateInternal unchanged.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // The explicit type argument makes inflateInternal's generic result an ActivityMainBinding
    // without a cast; the layout id is fixed to activity_main.
    return ViewDataBinding.<ActivityMainBinding>inflateInternal(inflater, R.layout.activity_main, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as the four-argument form with a null root and attachToRoot false, so the root's XML
    // layout params are not resolved against a container.
    return ViewDataBinding.<ActivityMainBinding>inflateInternal(inflater, R.layout.activity_main, null, false, component);
  }

  public static ActivityMainBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMainBinding bind(@NonNull View view, @Nullable Object component) {
    // Calls the inherited static ViewDataBinding.bind(component, view, layoutId); the cast relies
    // on the library returning a subclass of this type for activity_main, and throws
    // ClassCastException otherwise.
    return (ActivityMainBinding)bind(component, view, R.layout.activity_main);
  }
}
