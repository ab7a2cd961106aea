/*
 * Declares the view references and the view-model slot for the purchase screen layout, and leaves
 * variable binding to a subclass. The constructor receives each view already resolved and stores
 * it in a final field. The view model sits in a protected field that the subclass's setViewModel
 * writes and getViewModel reads.
 */
package com.video.proxy.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;
import androidx.recyclerview.widget.RecyclerView;

import com.template.util.widget.SpecialTextView;
import com.video.proxy.viewmodel.BillingViewModel;
import com.video.proxy.widget.PurchaseButton;

public abstract class ActivityPurchaseBinding extends ViewDataBinding {
  @NonNull
  public final SpecialTextView adText1;

  @NonNull
  public final SpecialTextView adText2;

  @NonNull
  public final View dividerLine;

  @NonNull
  public final ConstraintLayout playBillingRoot;

  @NonNull
  public final SpecialTextView privacyPolicy;

  @NonNull
  public final PurchaseButton purchaseButton;

  /**
   * Both stubs are held as ViewStubProxy, so the inflated view and any binding it has can be
   * reached through the proxy after inflation.
   */
  @NonNull
  public final ViewStubProxy purchaseDetailBottomViewstub;

  @NonNull
  public final ViewStubProxy purchaseDetailViewstub;

  @NonNull
  public final RecyclerView purchaseRecyclerview;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final FrameLayout subFragmentContainer;

  @NonNull
  public final SpecialTextView subPolicy;

  /**
   * Callers pass views in this parameter order, which has nothing to do with any slot numbering;
   * _localFieldCount goes to ViewDataBinding unchanged.
   */
  public ActivityPurchaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SpecialTextView adText1, SpecialTextView adText2, View dividerLine,
      ConstraintLayout playBillingRoot, SpecialTextView privacyPolicy,
      PurchaseButton purchaseButton, ViewStubProxy purchaseDetailBottomViewstub,
      ViewStubProxy purchaseDetailViewstub, RecyclerView purchaseRecyclerview,
      NestedScrollView scrollView, FrameLayout subFragmentContainer, SpecialTextView subPolicy) {
    super(_bindingComponent, _root, _localFieldCount);
    this.adText1 = adText1;
    this.adText2 = adText2;
    this.dividerLine = dividerLine;
    this.playBillingRoot = playBillingRoot;
    this.privacyPolicy = privacyPolicy;
    this.purchaseButton = purchaseButton;
    this.purchaseDetailBottomViewstub = purchaseDetailBottomViewstub;
    this.purchaseDetailViewstub = purchaseDetailViewstub;
    this.purchaseRecyclerview = purchaseRecyclerview;
    this.scrollView = scrollView;
    this.subFragmentContainer = subFragmentContainer;
    this.subPolicy = subPolicy;
  }

  /**
   * Null until setViewModel assigns it; protected so the subclass can write it directly.
   */
  @Nullable
  protected BillingViewModel mViewModel;

  public abstract void setViewModel(@Nullable BillingViewModel viewModel);

  /**
   * Returns whatever was last stored, which may be null.
   */
  @Nullable
  public BillingViewModel getViewModel() {
    return mViewModel;
  }

}
