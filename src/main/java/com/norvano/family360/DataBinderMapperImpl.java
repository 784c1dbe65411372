/*
 * Maps the app's data-bound layouts to their generated binding classes in two directions.
 * LAYOUT_IDS turns a root tag such as "layout/temp_0" into its layout id for getLayoutId, while
 * getDataBinder switches on the layout id and checks the root view's tag before building the
 * binding. activity_track is the one layout with two tags, portrait and landscape, each with its
 * own binding class. Multi-root layouts and BR id names get null here, and collectDependencies
 * offers the base adapters mapper.
 */
package com.norvano.family360;

import android.view.View;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.norvano.family360.databinding.*;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** The app's data-binding mapper, as the data-binding compiler generates it: a layout and its root tag give the binding. */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Keyed by the tag string each binding's root carries; both activity_track keys point at the
   * same id, so the orientation cannot be told from the id alone.
   */
  private static final HashMap<String, Integer> LAYOUT_IDS = new HashMap<>();

  static {
    LAYOUT_IDS.put("layout/activity_admin_screen_0", R.layout.activity_admin_screen);
    LAYOUT_IDS.put("layout/activity_child_account_setup_0", R.layout.activity_child_account_setup);
    LAYOUT_IDS.put("layout/activity_child_signin_0", R.layout.activity_child_signin);
    LAYOUT_IDS.put("layout/activity_full_screen_0", R.layout.activity_full_screen);
    LAYOUT_IDS.put("layout/activity_main_0", R.layout.activity_main);
    LAYOUT_IDS.put("layout/activity_manage_premium_0", R.layout.activity_manage_premium);
    LAYOUT_IDS.put("layout/activity_premium_purchases_0", R.layout.activity_premium_purchases);
    LAYOUT_IDS.put("layout/activity_samsung_support_0", R.layout.activity_samsung_support);
    LAYOUT_IDS.put("layout/activity_start_limited_trial_0", R.layout.activity_start_limited_trial);
    LAYOUT_IDS.put("layout/activity_subscribers_list_0", R.layout.activity_subscribers_list);
    LAYOUT_IDS.put("layout/activity_track_0", R.layout.activity_track);
    // The landscape variant of activity_track, tagged with its layout-land prefix.
    LAYOUT_IDS.put("layout-land/activity_track_0", R.layout.activity_track);
    LAYOUT_IDS.put("layout/edit_my_place_0", R.layout.edit_my_place);
    LAYOUT_IDS.put("layout/gfa_0", R.layout.gfa);
    LAYOUT_IDS.put("layout/help_screen_0", R.layout.help_screen);
    LAYOUT_IDS.put("layout/manage_circle_0", R.layout.manage_circle);
    LAYOUT_IDS.put("layout/subscription_0", R.layout.subscription);
    LAYOUT_IDS.put("layout/temp_0", R.layout.temp);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // The root's tag is compared below with equals; a view with no tag fails at once with a
    // RuntimeException.
    Object tag = view.getTag();
    if (tag == null) {
      throw new RuntimeException("view must have a tag");
    }
    // Each case builds a binding only when the tag matches that layout's expected string; a
    // mismatch, including a tag that is not a String, throws IllegalArgumentException naming the
    // layout. Binding class names do not follow layout names, e.g. activity_admin_screen gives
    // AdminBindingImpl.
    switch (layoutId) {
      case R.layout.activity_admin_screen:
        if ("layout/activity_admin_screen_0".equals(tag)) {
          return new AdminBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_admin_screen is invalid. Received: " + tag);
      case R.layout.activity_child_account_setup:
        if ("layout/activity_child_account_setup_0".equals(tag)) {
          return new ChildAccountSetupBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_child_account_setup is invalid. Received: " + tag);
      case R.layout.activity_child_signin:
        if ("layout/activity_child_signin_0".equals(tag)) {
          return new ChildSignupBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_child_signin is invalid. Received: " + tag);
      case R.layout.activity_full_screen:
        if ("layout/activity_full_screen_0".equals(tag)) {
          return new FullScreenNotifBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_full_screen is invalid. Received: " + tag);
      case R.layout.activity_main:
        if ("layout/activity_main_0".equals(tag)) {
          return new ActivityMainBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
      case R.layout.activity_manage_premium:
        if ("layout/activity_manage_premium_0".equals(tag)) {
          return new ManagePremiumBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_manage_premium is invalid. Received: " + tag);
      case R.layout.activity_premium_purchases:
        if ("layout/activity_premium_purchases_0".equals(tag)) {
          return new PurchasesBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_premium_purchases is invalid. Received: " + tag);
      case R.layout.activity_samsung_support:
        if ("layout/activity_samsung_support_0".equals(tag)) {
          return new SSBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_samsung_support is invalid. Received: " + tag);
      case R.layout.activity_start_limited_trial:
        if ("layout/activity_start_limited_trial_0".equals(tag)) {
          return new FreeTrialBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_start_limited_trial is invalid. Received: " + tag);
      case R.layout.activity_subscribers_list:
        if ("layout/activity_subscribers_list_0".equals(tag)) {
          return new SubscribersBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_subscribers_list is invalid. Received: " + tag);
      // The only layout with two tags: "layout/activity_track_0" builds TrackActivityBindingImpl
      // and "layout-land/activity_track_0" builds TrackActivityBindingLandImpl, so the variant
      // chosen at inflation picks the class.
      case R.layout.activity_track:
        if ("layout/activity_track_0".equals(tag)) {
          return new TrackActivityBindingImpl(component, view);
        }
        if ("layout-land/activity_track_0".equals(tag)) {
          return new TrackActivityBindingLandImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_track is invalid. Received: " + tag);
      case R.layout.edit_my_place:
        if ("layout/edit_my_place_0".equals(tag)) {
          return new EditPlaceBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for edit_my_place is invalid. Received: " + tag);
      case R.layout.gfa:
        if ("layout/gfa_0".equals(tag)) {
          return new GFABindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for gfa is invalid. Received: " + tag);
      case R.layout.help_screen:
        if ("layout/help_screen_0".equals(tag)) {
          return new HelpScreenBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for help_screen is invalid. Received: " + tag);
      case R.layout.manage_circle:
        if ("layout/manage_circle_0".equals(tag)) {
          return new ManageCircleBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for manage_circle is invalid. Received: " + tag);
      case R.layout.subscription:
        if ("layout/subscription_0".equals(tag)) {
          return new SubscriptionBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for subscription is invalid. Received: " + tag);
      case R.layout.temp:
        if ("layout/temp_0".equals(tag)) {
          return new TempBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for temp is invalid. Received: " + tag);
    }
    // A layout id that no case names gives null: this mapper has no binding for it.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Never builds a binding for a layout inflated as several root views; every such call gets
    // null.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null or unknown tag gives 0; e.g. "layout-land/activity_track_0" gives
    // R.layout.activity_track, the same id as the portrait tag.
    Integer id = tag == null ? null : LAYOUT_IDS.get(tag);
    return id == null ? 0 : id;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // No BR id is named here; every id gives null.
    return null;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The only dependency is the base adapters library's mapper.
    List<DataBinderMapper> result = new ArrayList<>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }
}
