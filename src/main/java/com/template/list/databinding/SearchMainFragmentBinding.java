/*
 * Declares the typed views and the bindable search view model for the search_main_fragment layout,
 * along with static factories that inflate it or bind an existing view. Overloads without a
 * component add DataBindingUtil's default one and delegate. Those delegates reach inflateInternal
 * or the superclass bind with the layout id and cast the result. Subclasses implement
 * setViewModel, and getViewModel returns the field as last stored.
 */
package com.template.list.databinding;

import android.support.design.widget.UtilInheritedTabLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.template.list.R;
import com.template.list.home.search.SearchEditTitleBarLayout;
import com.template.list.home.search.SearchViewModel;

public abstract class SearchMainFragmentBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout adFl;

  @NonNull
  public final SearchEditTitleBarLayout searchTitleBar;

  @NonNull
  public final UtilInheritedTabLayout tabLayout;

  @NonNull
  public final ViewPager viewPager;

  @Bindable
  public SearchViewModel mViewModel;

  public SearchMainFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout adFl, SearchEditTitleBarLayout searchTitleBar, UtilInheritedTabLayout tabLayout,
      ViewPager viewPager) {
    // _localFieldCount is the number of observables the subclass watches. Each view is final and
    // assigned once here.
    super(_bindingComponent, _root, _localFieldCount);
    this.adFl = adFl;
    this.searchTitleBar = searchTitleBar;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  /**
   * Subclasses decide whether storing the model also schedules a rebind.
   */
  public abstract void setViewModel(@Nullable SearchViewModel viewModel);

  @Nullable
  public SearchViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static SearchMainFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached: no parent is given and nothing is attached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SearchMainFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<SearchMainFragmentBinding>inflateInternal(inflater, R.layout.search_main_fragment, null, false, component);
  }

  @NonNull
  public static SearchMainFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params, and the root is added to it only when attachToParent is
    // true.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SearchMainFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    return ViewDataBinding.<SearchMainFragmentBinding>inflateInternal(inflater, R.layout.search_main_fragment, parent, attachToParent, component);
  }

  public static SearchMainFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SearchMainFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from search_main_fragment.
    return (SearchMainFragmentBinding)bind(component, view, R.layout.search_main_fragment);
  }
}
