/*
 * Builds the purchase screen binding from an inflated view tree and keeps the flags that show
 * whether a rebind is due. The one-argument constructor has mapBindings collect the root and
 * twelve id-tagged views into a 13-slot array, and the second constructor casts those slots into
 * the superclass fields. Construction ends with invalidateAll. executeBindings later clears the
 * flags and passes the rebind on to view stubs that have been inflated.
 */
package com.video.proxy.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.video.proxy.R;

import com.video.proxy.BR;

public class ActivityPurchaseBindingImpl extends ActivityPurchaseBinding {

  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  public static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // Slot 0 is kept for the root view, so 12 ids plus the root give the 13 passed to mapBindings.
    // The view with id sub_fragment_top fills slot 3, which becomes subFragmentContainer.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.scrollView, 1);
    sViewsWithIds.put(R.id.play_billing_root, 2);
    sViewsWithIds.put(R.id.sub_fragment_top, 3);
    sViewsWithIds.put(R.id.purchase_recyclerview, 4);
    sViewsWithIds.put(R.id.purchase_button, 5);
    sViewsWithIds.put(R.id.ad_text_1, 6);
    sViewsWithIds.put(R.id.ad_text_2, 7);
    sViewsWithIds.put(R.id.purchase_detail_viewstub, 8);
    sViewsWithIds.put(R.id.purchase_detail_bottom_viewstub, 9);
    sViewsWithIds.put(R.id.privacy_policy, 10);
    sViewsWithIds.put(R.id.line, 11);
    sViewsWithIds.put(R.id.sub_policy, 12);
  }

  // non-zero while a rebind is pending
  public long mDirtyFlags = -1L;

  @NonNull
  public final ConstraintLayout rootLayout;

  public ActivityPurchaseBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
  }
  public ActivityPurchaseBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Casts follow the superclass parameter order, not the slot order. For example, adText1 is
    // slot 6 and dividerLine is slot 11.
    super(bindingComponent, root, 0
        , (com.template.util.widget.SpecialTextView) bindings[6]
        , (com.template.util.widget.SpecialTextView) bindings[7]
        , (android.view.View) bindings[11]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
        , (com.template.util.widget.SpecialTextView) bindings[10]
        , (com.video.proxy.widget.PurchaseButton) bindings[5]
        , new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[9])
        , new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[8])
        , (androidx.recyclerview.widget.RecyclerView) bindings[4]
        , (androidx.core.widget.NestedScrollView) bindings[1]
        , (android.widget.FrameLayout) bindings[3]
        , (com.template.util.widget.SpecialTextView) bindings[12]
        );
    this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    // Slot 0 holds the root view; its layout tag is cleared here, before setRootTag attaches this
    // binding to the root.
    this.rootLayout.setTag(null);
    // Gives each proxy its owner, so a binding created when the stub inflates is tied to this
    // binding.
    this.purchaseDetailBottomViewstub.setContainingBinding(this);
    this.purchaseDetailViewstub.setContainingBinding(this);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x2L is the only bit this class sets; any non-zero value counts as pending in
        // hasPendingBindings.
        mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
      return false;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
      boolean variableSet = true;
      if (BR.viewmodel == variableId) {
        // A value that is not a BillingViewModel throws ClassCastException here; null is stored as
        // is.
        setViewModel((com.video.proxy.viewmodel.BillingViewModel) variable);
      }
      else {
        variableSet = false;
        }
    return variableSet;
  }

  @Override
  public void setViewModel(@Nullable com.video.proxy.viewmodel.BillingViewModel ViewModel) {
    // Only stores the reference: nothing is marked dirty and no rebind is requested, so no view
    // changes.
    this.mViewModel = ViewModel;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Always false, since no observable fields are registered (the local field count passed up is
    // 0).
    return false;
  }

  @Override
  public void executeBindings() {
    synchronized(this) {
      // Flags are cleared under the lock before the work, so an invalidateAll arriving mid-rebind
      // leaves a fresh pending flag.
      mDirtyFlags = 0;
    }
    androidx.databinding.ViewStubProxy purchaseDetailBottomViewstub = this.purchaseDetailBottomViewstub;
    // getBinding stays null until the stub inflates a layout with a binding, so such stubs are
    // skipped.
    if (purchaseDetailBottomViewstub.getBinding() != null) {
      ViewDataBinding.executeBindingsOn(purchaseDetailBottomViewstub.getBinding());
      }
    androidx.databinding.ViewStubProxy purchaseDetailViewstub = this.purchaseDetailViewstub;
    if (purchaseDetailViewstub.getBinding() != null) {
      ViewDataBinding.executeBindingsOn(purchaseDetailViewstub.getBinding());
      }
  }
}
