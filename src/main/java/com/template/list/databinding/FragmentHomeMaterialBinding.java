/*
 * Declares the typed view holder for the fragment_home_material layout: eight non-null view
 * references plus a bindable HomeMaterialViewModel slot. Every static inflate and bind factory
 * ends in ViewDataBinding.inflateInternal or the layout-id bind call, which select the concrete
 * subclass registered for R.layout.fragment_home_material. Overloads without a component pass
 * DataBindingUtil's default component. The concrete subclass implements setViewModel, and
 * getViewModel reads the shared mViewModel field, so callers see whatever that subclass stored.
 */
package com.template.list.databinding;

import android.support.design.widget.UtilInheritedTabLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.template.list.R;
import com.template.list.home.HomeMaterialViewModel;
import com.template.list.widget.MultiStatusView;

public abstract class FragmentHomeMaterialBinding extends ViewDataBinding {
  @NonNull
  public final UtilInheritedTabLayout homeTabLayout;

  @NonNull
  public final ViewPager homeViewPager;

  @NonNull
  public final ImageView moreBtn;

  @NonNull
  public final ImageView noDataIconHome;

  @NonNull
  public final MultiStatusView reloadView;

  @NonNull
  public final View statusBar;

  @NonNull
  public final TextView title;

  @NonNull
  public final FrameLayout titleBar;

  /**
   * Written by the subclass's setViewModel and returned unchanged by getViewModel, so it reads
   * null until a view model is set.
   */
  @Bindable
  public HomeMaterialViewModel mViewModel;

  /**
   * The views arrive already resolved from the inflated layout, and the base class receives
   * _localFieldCount as the number of observable fields it tracks.
   */
  public FragmentHomeMaterialBinding(Object _bindingComponent, View _root, int _localFieldCount,
      UtilInheritedTabLayout homeTabLayout, ViewPager homeViewPager, ImageView moreBtn,
      ImageView noDataIconHome, MultiStatusView reloadView, View statusBar, TextView title,
      FrameLayout titleBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.homeTabLayout = homeTabLayout;
    this.homeViewPager = homeViewPager;
    this.moreBtn = moreBtn;
    this.noDataIconHome = noDataIconHome;
    this.reloadView = reloadView;
    this.statusBar = statusBar;
    this.title = title;
    this.titleBar = titleBar;
  }

  public abstract void setViewModel(@Nullable HomeMaterialViewModel viewModel);

  @Nullable
  public HomeMaterialViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentHomeMaterialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated root is added to root; with false, root only supplies
    // layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentHomeMaterialBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The view must be the root of an inflated fragment_home_material layout.
   */
  public static FragmentHomeMaterialBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentHomeMaterialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentHomeMaterialBinding>inflateInternal(inflater, R.layout.fragment_home_material, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static FragmentHomeMaterialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and attachToRoot false, so the returned root has no parent and the
    // caller must add it to a hierarchy.
    return ViewDataBinding.<FragmentHomeMaterialBinding>inflateInternal(inflater, R.layout.fragment_home_material, null, false, component);
  }

  @Deprecated
  public static FragmentHomeMaterialBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the base bind returning the binding registered for
    // R.layout.fragment_home_material.
    return (FragmentHomeMaterialBinding)bind(component, view, R.layout.fragment_home_material);
  }
}
