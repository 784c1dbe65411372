/*
 * Stores thirteen view references of a data-binding layout. They include five CustomMediumButtons,
 * three CustomRegularTextViews, three ImageViews, a plain View and a Toolbar. The static methods
 * pass the layout id and the default component to ViewDataBinding for inflation and binding, then
 * cast the result to this abstract type. The fields are final and set once by the constructor.
 */
package com.norvano.family360.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.norvano.family360.R;
import com.norvano.family360.customfonts.CustomMediumButton;
import com.norvano.family360.customfonts.CustomRegularTextView;

/** Data-binding base of the activity_samsung_support layout, as the data-binding compiler writes it. */
public abstract class SSBinding extends ViewDataBinding {
  @NonNull
  public final CustomRegularTextView alternateScreen;

  @NonNull
  public final ImageView back;

  @NonNull
  public final CustomMediumButton contactSupport;

  @NonNull
  public final CustomMediumButton dontAskAgain;

  @NonNull
  public final ImageView imageI;

  @NonNull
  public final ImageView imageIi;

  /**
   * Typed only as View, so no widget-specific methods are available on it without a cast.
   */
  @NonNull
  public final View line;

  @NonNull
  public final CustomMediumButton moreHelp;

  @NonNull
  public final CustomMediumButton openSettings;

  @NonNull
  public final CustomRegularTextView successfullyDisabledOptimization;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final CustomRegularTextView unsuccessfulDisabledOptimization;

  @NonNull
  public final CustomMediumButton video;

  /**
   * Arguments are stored by position, and same-typed groups can be swapped without a compile
   * error: five CustomMediumButtons, three CustomRegularTextViews and three ImageViews. The
   * binding component, root and local field count go first, to ViewDataBinding.
   */
  protected SSBinding(Object _bindingComponent, View _root, int _localFieldCount, CustomRegularTextView alternateScreen, ImageView back, CustomMediumButton contactSupport, CustomMediumButton dontAskAgain, ImageView imageI, ImageView imageIi, View line, CustomMediumButton moreHelp, CustomMediumButton openSettings, CustomRegularTextView successfullyDisabledOptimization, Toolbar toolbar, CustomRegularTextView unsuccessfulDisabledOptimization, CustomMediumButton video) {
    super(_bindingComponent, _root, _localFieldCount);
    this.alternateScreen = alternateScreen;
    this.back = back;
    this.contactSupport = contactSupport;
    this.dontAskAgain = dontAskAgain;
    this.imageI = imageI;
    this.imageIi = imageIi;
    this.line = line;
    this.moreHelp = moreHelp;
    this.openSettings = openSettings;
    this.successfullyDisabledOptimization = successfullyDisabledOptimization;
    this.toolbar = toolbar;
    this.unsuccessfulDisabledOptimization = unsuccessfulDisabledOptimization;
    this.video = video;
  }

  /**
   * Attaching to root, when attachToRoot is true, happens inside inflateInternal, so the caller
   * needs no addView.
   */
  @NonNull
  public static SSBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<SSBinding>inflateInternal(inflater, R.layout.activity_samsung_support, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Delegates with a null root and false, so the new tree stands alone until a caller adds it
   * somewhere.
   */
  @NonNull
  public static SSBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Binds a view already inflated from the same layout. The layout id passed in is what makes the
   * cast to this type hold.
   */
  public static SSBinding bind(@NonNull View view) {
    return (SSBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_samsung_support);
  }
}
