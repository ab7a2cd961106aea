/*
 * Declares the typed view holder for fragment_home_material_new: eighteen non-null view
 * references, among them an app bar, two scroll containers, banner and tab image views and a
 * pager, plus a bindable HomeMaterialViewModel. Callers get an instance through the static inflate
 * or bind factories, which resolve the concrete subclass for R.layout.fragment_home_material_new
 * through the base ViewDataBinding machinery. Overloads without a component use DataBindingUtil's
 * default one. The concrete subclass both stores the view model and rebuilds click handling from
 * it, and getViewModel reads the mViewModel field that subclass writes.
 */
package com.template.list.databinding;

import android.support.design.widget.UtilInheritedTabLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.template.list.R;
import com.template.list.home.HomeMaterialViewModel;
import com.template.list.widget.MultiStatusView;
import com.template.util.widget.progress.SafetyLottieView;

public abstract class FragmentHomeMaterialNewBinding extends ViewDataBinding {
  @NonNull
  public final SafetyLottieView animatedProInBanner;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final ImageView appName;

  @NonNull
  public final UtilInheritedTabLayout homeTabLayout;

  @NonNull
  public final ViewPager homeViewPager;

  /**
   * The subclass attaches the view model's search click listener to this view and to searchBtn, so
   * both respond to taps the same way.
   */
  @NonNull
  public final TextView mainHomeSearchIv;

  @NonNull
  public final ImageView moreBtn;

  @NonNull
  public final ImageView moreBtnNew;

  @NonNull
  public final ImageView noDataIconHome;

  @NonNull
  public final ImageView proInBanner;

  @NonNull
  public final ImageView proInTab;

  @NonNull
  public final ImageView proInTabNew;

  @NonNull
  public final MultiStatusView reloadView;

  @NonNull
  public final ConstraintLayout scrollContainer;

  @NonNull
  public final ConstraintLayout scrollContainerNew;

  @NonNull
  public final View scrollSection;

  @NonNull
  public final ImageView searchBtn;

  @NonNull
  public final View separatorNew;

  /**
   * Set through the subclass's setViewModel, which also flags a change and schedules a rebind;
   * assigning this field directly skips both, and the click listeners keep pointing at the
   * previous model.
   */
  @Bindable
  public HomeMaterialViewModel mViewModel;

  /**
   * Parameters follow the fields in alphabetical name order, not layout order, and the subclass
   * passes bindings[] slots in exactly this sequence, so adding a view means changing both places.
   */
  public FragmentHomeMaterialNewBinding(Object _bindingComponent, View _root,
      int _localFieldCount, SafetyLottieView animatedProInBanner, AppBarLayout appBarLayout,
      ImageView appName, UtilInheritedTabLayout homeTabLayout, ViewPager homeViewPager,
      TextView mainHomeSearchIv, ImageView moreBtn, ImageView moreBtnNew, ImageView noDataIconHome,
      ImageView proInBanner, ImageView proInTab, ImageView proInTabNew, MultiStatusView reloadView,
      ConstraintLayout scrollContainer, ConstraintLayout scrollContainerNew, View scrollSection,
      ImageView searchBtn, View separatorNew) {
    super(_bindingComponent, _root, _localFieldCount);
    this.animatedProInBanner = animatedProInBanner;
    this.appBarLayout = appBarLayout;
    this.appName = appName;
    this.homeTabLayout = homeTabLayout;
    this.homeViewPager = homeViewPager;
    this.mainHomeSearchIv = mainHomeSearchIv;
    this.moreBtn = moreBtn;
    this.moreBtnNew = moreBtnNew;
    this.noDataIconHome = noDataIconHome;
    this.proInBanner = proInBanner;
    this.proInTab = proInTab;
    this.proInTabNew = proInTabNew;
    this.reloadView = reloadView;
    this.scrollContainer = scrollContainer;
    this.scrollContainerNew = scrollContainerNew;
    this.scrollSection = scrollSection;
    this.searchBtn = searchBtn;
    this.separatorNew = separatorNew;
  }

  public abstract void setViewModel(@Nullable HomeMaterialViewModel viewModel);

  @Nullable
  public HomeMaterialViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentHomeMaterialNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated root is added to root; with false, root only supplies
    // layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentHomeMaterialNewBinding inflate(@NonNull LayoutInflater inflater) {
    // Ends in the overload below, so the result has no parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentHomeMaterialNewBinding bind(@NonNull View view) {
    // The view must be the root of an inflated fragment_home_material_new layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentHomeMaterialNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentHomeMaterialNewBinding>inflateInternal(inflater, R.layout.fragment_home_material_new, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static FragmentHomeMaterialNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and attachToRoot false, leaving the caller to place the returned root
    // in a hierarchy.
    return ViewDataBinding.<FragmentHomeMaterialNewBinding>inflateInternal(inflater, R.layout.fragment_home_material_new, null, false, component);
  }

  @Deprecated
  public static FragmentHomeMaterialNewBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the base bind returning the binding registered for
    // R.layout.fragment_home_material_new.
    return (FragmentHomeMaterialNewBinding)bind(component, view, R.layout.fragment_home_material_new);
  }
}
