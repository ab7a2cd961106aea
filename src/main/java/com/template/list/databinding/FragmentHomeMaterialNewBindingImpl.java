/*
 * Concrete binding for fragment_home_material_new that wires one click listener from the view
 * model to two views. The constructor has mapBindings fill a 19-slot array, from the sViewsWithIds
 * id table and from tagged views, and hands the slots to the base class. setViewModel marks the
 * model dirty and requests a rebind. executeBindings takes and clears mDirtyFlags under the
 * instance lock, builds or reuses a SearchClickListener bound to the current model, and installs
 * it on mainHomeSearchIv and searchBtn. Each click is then forwarded to the model's toSearch
 * method.
 */
package com.template.list.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.template.list.R;

import app.shared.binding.BR;

public class FragmentHomeMaterialNewBindingImpl extends FragmentHomeMaterialNewBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.appBarLayout, 3);
        sViewsWithIds.put(R.id.scrollSection, 4);
        sViewsWithIds.put(R.id.scrollContainer, 5);
        sViewsWithIds.put(R.id.app_name, 6);
        sViewsWithIds.put(R.id.more_btn, 7);
        sViewsWithIds.put(R.id.animated_pro_in_banner, 8);
        sViewsWithIds.put(R.id.pro_in_banner, 9);
        sViewsWithIds.put(R.id.scrollContainerNew, 10);
        sViewsWithIds.put(R.id.pro_in_tab_new, 11);
        sViewsWithIds.put(R.id.more_btn_new, 12);
        sViewsWithIds.put(R.id.separator_new, 13);
        sViewsWithIds.put(R.id.home_tab_layout, 14);
        sViewsWithIds.put(R.id.pro_in_tab, 15);
        sViewsWithIds.put(R.id.home_view_pager, 16);
        sViewsWithIds.put(R.id.reload_view, 17);
        sViewsWithIds.put(R.id.no_data_icon_home, 18);
    }
    @NonNull
    private final androidx.coordinatorlayout.widget.CoordinatorLayout mboundView0;
    /**
     * Cached across rebinds, so each new view model reuses this one listener object instead of
     * allocating another.
     */
    private SearchClickListener mViewModelToSearchAndroidViewViewOnClickListener;

    public FragmentHomeMaterialNewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    private FragmentHomeMaterialNewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.template.util.widget.progress.SafetyLottieView) bindings[8]
            , (com.google.android.material.appbar.AppBarLayout) bindings[3]
            , (android.widget.ImageView) bindings[6]
            , (android.support.design.widget.UtilInheritedTabLayout) bindings[14]
            , (androidx.viewpager.widget.ViewPager) bindings[16]
            , (android.widget.TextView) bindings[1]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.ImageView) bindings[18]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.ImageView) bindings[11]
            , (com.template.list.widget.MultiStatusView) bindings[17]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[10]
            , (android.view.View) bindings[4]
            , (android.widget.ImageView) bindings[2]
            , (android.view.View) bindings[13]
            );
        // Clears the binding tags on the views that were located by tag now that mapping is done.
        this.mainHomeSearchIv.setTag(null);
        this.mboundView0 = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.searchBtn.setTag(null);
        setRootTag(root);
        // Sets the full-invalidation bit so the first binding pass runs even if no view model is
        // ever set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so a pending 0x1 is replaced, but the 0x3 mask in
                // executeBindings still matches the remaining 0x2.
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
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((com.template.list.home.HomeMaterialViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.template.list.home.HomeMaterialViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x1 marks the view model as changed, and ORing keeps any pending 0x2, so
            // construction followed by setViewModel leaves the flags at 0x3.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock means a setViewModel arriving mid-pass sets a
            // fresh flag and triggers another pass rather than being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.template.list.home.HomeMaterialViewModel viewModel = mViewModel;
        // Stays null when the view model is null, so the calls below clear both click listeners
        // instead of leaving an old model attached.
        SearchClickListener viewModelToSearchAndroidViewViewOnClickListener = null;

        if ((dirtyFlags & 0x3L) != 0) {



                if (viewModel != null) {
                    // read viewModel::toSearch
                    viewModelToSearchAndroidViewViewOnClickListener = (mViewModelToSearchAndroidViewViewOnClickListener == null) ? (mViewModelToSearchAndroidViewViewOnClickListener = new SearchClickListener()) : mViewModelToSearchAndroidViewViewOnClickListener;
                    // For a non-null model, setValue returns the cached listener itself, now
                    // pointing at this model.
                    viewModelToSearchAndroidViewViewOnClickListener = viewModelToSearchAndroidViewViewOnClickListener.setValue(viewModel);
                }
        }
        // Example: after setViewModel(vm) the flags are 0x1, and 0x1 & 0x3 = 0x1 is non-zero, so
        // both views get the listener; with flags 0 the views keep their current listener.
        if ((dirtyFlags & 0x3L) != 0) {

            this.mainHomeSearchIv.setOnClickListener(viewModelToSearchAndroidViewViewOnClickListener);
            this.searchBtn.setOnClickListener(viewModelToSearchAndroidViewViewOnClickListener);
        }
    }
    /**
     * Adapts the view model's toSearch(View) method to View.OnClickListener.
     */
    public static class SearchClickListener implements android.view.View.OnClickListener{
        public com.template.list.home.HomeMaterialViewModel value;
        public SearchClickListener setValue(com.template.list.home.HomeMaterialViewModel value){
            this.value = value;
            // Returning null for a null value makes the caller install no listener at all when
            // there is no view model.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            // value is whatever the last setValue call stored, and the clicked view is passed
            // through.
            this.value.toSearch(view); 
        }
    }
    /**
     * All bits start set until the constructor's invalidateAll narrows the value to 0x2.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
