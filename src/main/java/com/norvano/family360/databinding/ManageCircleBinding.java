/*
 * Keeps twenty view references of the manage_circle data-binding layout. They include an
 * ImageButton, six ImageViews, four CustomRegularTextViews, a ListView, a SwitchCompat and a
 * Toolbar. The abstract type only stores these views. inflate and bind pass R.layout.manage_circle
 * and the default component to ViewDataBinding, which produces the binding that is cast to this
 * type. Each inflate or bind call yields a separate binding, and the final fields are set once in
 * the constructor.
 */
package com.norvano.family360.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.norvano.family360.R;
import com.norvano.family360.customfonts.CustomBoldTextView;
import com.norvano.family360.customfonts.CustomMediumButton;
import com.norvano.family360.customfonts.CustomRegularTextView;
import com.norvano.family360.customfonts.LatoRegular;

/** Data-binding base of the manage_circle layout, as the data-binding compiler writes it. */
public abstract class ManageCircleBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton add;

  @NonNull
  public final ImageView back;

  @NonNull
  public final CustomMediumButton button;

  @NonNull
  public final LinearLayout changeCircleCode;

  @NonNull
  public final ImageView circleImageView;

  @NonNull
  public final CustomRegularTextView code;

  @NonNull
  public final CustomRegularTextView daysLeft;

  @NonNull
  public final ImageView editCircleName;

  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final ImageView imageView3;

  @NonNull
  public final ListView listview;

  @NonNull
  public final ImageView refresh;

  @NonNull
  public final RelativeLayout relative;

  @NonNull
  public final RelativeLayout rl;

  @NonNull
  public final LatoRegular robotoBold;

  @NonNull
  public final CustomBoldTextView robotoBold3;

  @NonNull
  public final SwitchCompat sharingLocationSwitch;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final CustomRegularTextView usersLocationAddress;

  @NonNull
  public final CustomRegularTextView usersWeather;

  /**
   * Views are assigned by position, and several arguments share a type: six ImageViews, four
   * CustomRegularTextViews and two RelativeLayouts. A subclass that passes them in the wrong order
   * still compiles but swaps fields silently. The first three arguments go unchanged to
   * ViewDataBinding.
   */
  protected ManageCircleBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageButton add, ImageView back, CustomMediumButton button, LinearLayout changeCircleCode, ImageView circleImageView, CustomRegularTextView code, CustomRegularTextView daysLeft, ImageView editCircleName, ImageView imageView2, ImageView imageView3, ListView listview, ImageView refresh, RelativeLayout relative, RelativeLayout rl, LatoRegular robotoBold, CustomBoldTextView robotoBold3, SwitchCompat sharingLocationSwitch, Toolbar toolbar, CustomRegularTextView usersLocationAddress, CustomRegularTextView usersWeather) {
    super(_bindingComponent, _root, _localFieldCount);
    this.add = add;
    this.back = back;
    this.button = button;
    this.changeCircleCode = changeCircleCode;
    this.circleImageView = circleImageView;
    this.code = code;
    this.daysLeft = daysLeft;
    this.editCircleName = editCircleName;
    this.imageView2 = imageView2;
    this.imageView3 = imageView3;
    this.listview = listview;
    this.refresh = refresh;
    this.relative = relative;
    this.rl = rl;
    this.robotoBold = robotoBold;
    this.robotoBold3 = robotoBold3;
    this.sharingLocationSwitch = sharingLocationSwitch;
    this.toolbar = toolbar;
    this.usersLocationAddress = usersLocationAddress;
    this.usersWeather = usersWeather;
  }

  /**
   * inflateInternal inflates R.layout.manage_circle and attaches the result to root itself when
   * attachToRoot is true.
   */
  @NonNull
  public static ManageCircleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<ManageCircleBinding>inflateInternal(inflater, R.layout.manage_circle, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * With no parent, the root's layout_ attributes are not resolved against any container.
   */
  @NonNull
  public static ManageCircleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Binds a view already inflated from this layout. The cast relies on the lookup being keyed by
   * R.layout.manage_circle.
   */
  public static ManageCircleBinding bind(@NonNull View view) {
    return (ManageCircleBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.manage_circle);
  }
}
