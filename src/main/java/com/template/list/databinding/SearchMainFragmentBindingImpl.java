/*
 * Binds the search screen layout to a SearchViewModel, and its one bound expression shows or hides
 * the view pager from the model's showResult LiveData. The constructor maps five views into a
 * bindings array: the root at index 0, the pager at 1, and the title bar, ad frame and tab layout
 * at 2 to 4. Dirty-flag bits record what changed: 0x1 for a new showResult value, 0x2 for a
 * replaced view model and 0x4 for a full invalidate. Setters and change callbacks set bits and
 * request a rebind, and executeBindings takes and clears the bits under the lock before it applies
 * the visibility.
 */
package com.template.list.databinding;

import android.view.View;

import androidx.annotation.Nullable;

import com.template.list.R;

import shared.core.main.BR;

public class SearchMainFragmentBindingImpl extends SearchMainFragmentBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        // These views have ids but no bound expressions, so they only get slots 2 to 4 in the
        // bindings array that mapBindings fills.
        sViewsWithIds.put(R.id.search_title_bar, 2);
        sViewsWithIds.put(R.id.adFl, 3);
        sViewsWithIds.put(R.id.tab_layout, 4);
    }

    // views
    @androidx.annotation.NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public SearchMainFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        // The 5 is the length of the bindings array, one slot for each view index from 0 to 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private SearchMainFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observable slots, and slot 0 holds the showResult LiveData that
        // executeBindings registers.
        super(bindingComponent, root, 1
            , (android.widget.FrameLayout) bindings[3]
            , (com.template.list.home.search.SearchEditTitleBarLayout) bindings[2]
            , (android.support.design.widget.UtilInheritedTabLayout) bindings[4]
            , (androidx.viewpager.widget.ViewPager) bindings[1]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // The tags were needed only to find these views while mapping, so clearing them frees the
        // tags for other use.
        this.mboundView0.setTag(null);
        this.viewPager.setTag(null);
        setRootTag(root);
        // This makes the first pass evaluate the expression even if no view model has been set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning 0x4 replaces any pending bits, which is enough because 0x4 alone falls
                // inside the 0x7 mask that recomputes everything.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including the all-ones starting value of the field.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // Only the viewModel variable id is accepted, and any other id returns false.
            if (BR.viewModel == variableId) {
                setViewModel((com.template.list.home.search.SearchViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.template.list.home.search.SearchViewModel ViewModel) {
        // Bit 0x2 makes the next pass read showResult from the new model and move the LiveData
        // observation to it.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only observed field, so any other slot reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelShowResult((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelShowResult(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelShowResult, int fieldId) {
        // Only a whole-value change (BR._all) sets bit 0x1, and other field ids return false
        // without marking anything.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Taking a snapshot and clearing it under the lock means a change that arrives during
        // binding sets fresh bits for another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int viewPagerViewVISIBLEViewINVISIBLE = 0;
        java.lang.Boolean viewModelShowResultGetValue = null;
        com.template.list.home.search.SearchViewModel viewModel = mViewModel;
        boolean viewModelShowResultGetValueBoolean = false;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelShowResult = null;

        if ((dirtyFlags & 0x7L) != 0) {


                if (viewModel != null) {
                    // read viewModel.showResult
                    viewModelShowResult = viewModel.getShowResult();
                }
                // With a null model this registers null and drops the earlier observation;
                // otherwise the binding starts observing the new LiveData.
                updateLiveDataRegistration(0, viewModelShowResult);


                if (viewModelShowResult != null) {
                    // read viewModel.showResult.getValue()
                    viewModelShowResultGetValue = viewModelShowResult.getValue();
                }


                // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.showResult.getValue())
                viewModelShowResultGetValueBoolean = androidx.databinding.ViewDataBinding.safeUnbox(viewModelShowResultGetValue);
            // Bit 0x10 records the true branch and 0x8 the false one, but only the 0x7 bits decide
            // what is applied below.
            if((dirtyFlags & 0x7L) != 0) {
                if(viewModelShowResultGetValueBoolean) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }


                // read viewModel.showResult.getValue() ? View.VISIBLE : View.INVISIBLE
                viewPagerViewVISIBLEViewINVISIBLE = ((viewModelShowResultGetValueBoolean) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
        }
        // batch finished
        if ((dirtyFlags & 0x7L) != 0) {

            // If showResult holds true, the pager becomes VISIBLE; a false or null value, or no
            // model, gives INVISIBLE through safeUnbox, so the pager keeps its space in the
            // layout.
            this.viewPager.setVisibility(viewPagerViewVISIBLEViewINVISIBLE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
