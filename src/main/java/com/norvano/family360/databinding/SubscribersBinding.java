/*
 * Keeps the view references of the activity_subscribers_list data-binding layout. One of them,
 * singleItem, is a SampleSubBinding rather than a View. The static methods delegate inflation and
 * binding to ViewDataBinding with the default component and R.layout.activity_subscribers_list,
 * then cast the result to this abstract type.
 */
package com.norvano.family360.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.norvano.family360.R;
import com.norvano.family360.customfonts.CustomBoldEdittext;
import com.norvano.family360.customfonts.CustomBoldTextView;

/** Data-binding base of the activity_subscribers_list layout, as the data-binding compiler writes it. */
public abstract class SubscribersBinding extends ViewDataBinding {
  @NonNull
  public final TextView addSubscription;

  @NonNull
  public final ImageView back;

  @NonNull
  public final ListView listView;

  @NonNull
  public final CustomBoldEdittext searchUid;

  /**
   * Holds another binding object rather than a view, so its views are reached through this field
   * and not directly from this class.
   */
  @NonNull
  public final SampleSubBinding singleItem;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final CustomBoldTextView toolbarTitle;

  /**
   * Stores the views in argument order after the first three arguments are handed to
   * ViewDataBinding.
   */
  protected SubscribersBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView addSubscription, ImageView back, ListView listView, CustomBoldEdittext searchUid, SampleSubBinding singleItem, Toolbar toolbar, CustomBoldTextView toolbarTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addSubscription = addSubscription;
    this.back = back;
    this.listView = listView;
    this.searchUid = searchUid;
    this.singleItem = singleItem;
    this.toolbar = toolbar;
    this.toolbarTitle = toolbarTitle;
  }

  /**
   * inflateInternal both inflates the layout and, when attachToRoot is true, attaches it to root.
   */
  @NonNull
  public static SubscribersBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<SubscribersBinding>inflateInternal(inflater, R.layout.activity_subscribers_list, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static SubscribersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The cast to this type depends on passing R.layout.activity_subscribers_list as the layout id.
   */
  public static SubscribersBinding bind(@NonNull View view) {
    return (SubscribersBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_subscribers_list);
  }
}
