/*
 * Concrete search-screen binding that maps the inflated layout into a 17-slot view array, tracks
 * six dirty bits and refreshes three views from SearchViewModel LiveData. Change callbacks and
 * setVariable only OR in a bit and schedule a rebind. executeBindings takes the bits, re-reads and
 * re-registers only the LiveData groups whose mask matches, and then applies the values. The
 * constructor ends with invalidateAll, so the first pass reads every field.
 */
package com.example.movietv.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.example.movietv.BR;
import com.example.movietv.R;
import com.example.movietv.base.RecyclerViewBinding;
import com.example.movietv.search.SearchViewModel;
import com.rubensousa.dpadrecyclerview.DpadRecyclerView;

import java.util.ArrayList;

/**
 * Binds four SearchViewModel LiveData fields to mboundView1, hotList and rvResult. Each view
 * is refreshed only when one of its own dirty bits is set.
 */
public class FragmentSearchBindingImpl extends FragmentSearchBinding  {

    /**
     * Slot numbers, 4 to 16, for views that have an id but no binding expression. Slots 0 to 3
     * hold the root and the three bound views.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.guideline, 4);
        sViewsWithIds.put(R.id.iv_search_icon, 5);
        sViewsWithIds.put(R.id.et_search, 6);
        sViewsWithIds.put(R.id.tv_search, 7);
        sViewsWithIds.put(R.id.rv_input_search, 8);
        sViewsWithIds.put(R.id.ll_search_group, 9);
        sViewsWithIds.put(R.id.tv_search_clear, 10);
        sViewsWithIds.put(R.id.tv_search_empty, 11);
        sViewsWithIds.put(R.id.tv_search_delete, 12);
        sViewsWithIds.put(R.id.tv_result_title, 13);
        sViewsWithIds.put(R.id.tv_hot_title, 14);
        sViewsWithIds.put(R.id.tv_search_history, 15);
        sViewsWithIds.put(R.id.iv_delete_history, 16);
    }
    /**
     * The ImageView in slot 1, whose visibility follows emptyViewVisibility. The base class has no
     * field for it.
     */
    @NonNull
    public final android.widget.ImageView mboundView1;

    public FragmentSearchBindingImpl(View root, DataBindingComponent bindingComponent) {
        // 17 is the total slot count, 0 to 16, so it must cover the highest slot in sViewsWithIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 17, null, sViewsWithIds));
    }
    /**
     * Arguments go by position in the base constructor's order. For example bindings[6] is
     * etSearch, bindings[3] is hotList and bindings[2] is rvResult.
     */
    private FragmentSearchBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root
            , (EditText) bindings[6]
            , (DpadRecyclerView) bindings[3]
            , (DpadRecyclerView) bindings[8]
            , (DpadRecyclerView) bindings[2]
            , (TextView) bindings[7]
            , (TextView) bindings[10]
            , (TextView) bindings[12]
            , (TextView) bindings[11]
            );
        ((ConstraintLayout) bindings[0]).setTag(null);
        // The bound views have their tags cleared once mapped. setRootTag then stores this binding
        // on the root view.
        this.mboundView1 = (ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.hotList.setTag(null);
        this.rvResult.setTag(null);
        setRootTag(root);
        // This runs after the field initializers, so it replaces the all-ones start value with
        // 0x20 and queues the first full pass.
        invalidateAll();
    }

    /**
     * Local field 0 (rankList). Bit 0x1 is part of mask 0x31, which rebinds hotList.
     */
    public final boolean onChangeViewModelRankList(int fieldId) {
        // Only whole-object changes count. Any other field id returns false and schedules nothing.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Local field 2 (emptyViewVisibility). Bit 0x4 is part of mask 0x34, which updates mboundView1.
     */
    public final boolean onChangeViewModelEmptyViewVisibility(int fieldId) {
        // Same rule as for rankList. A set bit here leaves hotList and rvResult alone on the next
        // pass.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    /**
     * Local field 1 (searchResult). Bit 0x2 is part of mask 0x3a, which rebinds rvResult.
     */
    public final boolean onChangeViewModelSearchResult(int fieldId) {
        // Same rule. The bit causes both result lists to be re-read, not just searchResult.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // 0x20 is in all three masks, so the next pass refreshes every bound view.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Bit 0x10 is in all three masks. A new view model, including null, therefore re-reads all
        // four LiveData fields and moves each registration to the new objects.
        if (BR.viewModel == variableId) {
            this.mViewModel = (SearchViewModel) variable;
            synchronized(this) {
                mDirtyFlags |= 0x10L;
            }
            notifyPropertyChanged(BR.viewModel);
            super.requestRebind();
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Any local id other than 0 to 3 falls through to false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelRankList(fieldId);
            case 1 :
                return onChangeViewModelSearchResult(fieldId);
            case 2 :
                return onChangeViewModelEmptyViewVisibility(fieldId);
            case 3 :
                // loadMoreResult sets 0x8. It shares mask 0x3a with searchResult because one bindData
                // call takes both lists.
                if (fieldId == BR._all) {
                    synchronized(this) {
                            mDirtyFlags |= 0x8L;
                    }
                    return true;
                }
                return false;
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and zeroing the flags under one lock keeps a bit set during this pass for
            // the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        SearchViewModel viewModel = mViewModel;
        LiveData viewModelEmptyViewVisibility = null;
        ArrayList viewModelRankListGetValue = null;
        // Defaults to 0, so a null view model or a null LiveData value gives setVisibility 0,
        // which is View.VISIBLE.
        int androidxDatabindingViewDataBindingSafeUnboxViewModelEmptyViewVisibilityGetValue = 0;
        LiveData viewModelLoadMoreResult = null;
        ArrayList viewModelLoadMoreResultGetValue = null;
        LiveData viewModelRankList = null;
        ArrayList viewModelSearchResultGetValue = null;
        Integer viewModelEmptyViewVisibilityGetValue = null;
        LiveData viewModelSearchResult = null;

        // 0x3f is the union of all six bits. Each inner block then tests its own mask.
        if ((dirtyFlags & 0x3fL) != 0) {
            // 0x31 = rankList (0x1) | viewModel (0x10) | invalidateAll (0x20).
            if ((dirtyFlags & 0x31L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.rankList
                        viewModelRankList = viewModel.rankList;
                    }
                    // Registration runs even with null, which drops the observer on a previous
                    // rankList.
                    updateLiveDataRegistration(0, viewModelRankList);

                    if (viewModelRankList != null) {
                        // read viewModel.rankList.getValue()
                        viewModelRankListGetValue = (ArrayList) viewModelRankList.getValue();
                    }
            }
            // 0x3a = searchResult (0x2) | loadMoreResult (0x8) | viewModel | invalidateAll. Both lists
            // are re-read together because rvResult takes both.
            if ((dirtyFlags & 0x3aL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.searchResult
                        viewModelSearchResult = viewModel.searchResult;
                        // read viewModel.loadMoreResult
                        viewModelLoadMoreResult = viewModel.loadMoreResult;
                    }
                    updateLiveDataRegistration(1, viewModelSearchResult);
                    // Both registrations run together, so slots 1 and 3 always point at the same
                    // view model's pair.
                    updateLiveDataRegistration(3, viewModelLoadMoreResult);

                    if (viewModelSearchResult != null) {
                        // read viewModel.searchResult.getValue()
                        viewModelSearchResultGetValue = (ArrayList) viewModelSearchResult.getValue();
                    }
                    if (viewModelLoadMoreResult != null) {
                        // read viewModel.loadMoreResult.getValue()
                        viewModelLoadMoreResultGetValue = (ArrayList) viewModelLoadMoreResult.getValue();
                    }
            }
            // 0x34 = emptyViewVisibility (0x4) | viewModel | invalidateAll.
            if ((dirtyFlags & 0x34L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.emptyViewVisibility
                        viewModelEmptyViewVisibility = viewModel.emptyViewVisibility;
                    }
                    updateLiveDataRegistration(2, viewModelEmptyViewVisibility);

                    if (viewModelEmptyViewVisibility != null) {
                        // read viewModel.emptyViewVisibility.getValue()
                        viewModelEmptyViewVisibilityGetValue = (Integer) viewModelEmptyViewVisibility.getValue();
                    }

                    // safeUnbox turns a null Integer into 0 instead of throwing.
                    androidxDatabindingViewDataBindingSafeUnboxViewModelEmptyViewVisibilityGetValue = ViewDataBinding.safeUnbox(viewModelEmptyViewVisibilityGetValue);
            }
        }
        // For example, with only emptyViewVisibility changed, dirty is 0x4. 0x4 & 0x31 and 0x4 &
        // 0x3a are 0, while 0x4 & 0x34 is 0x4, so only this setVisibility runs.
        if ((dirtyFlags & 0x34L) != 0) {
            this.mboundView1.setVisibility(androidxDatabindingViewDataBindingSafeUnboxViewModelEmptyViewVisibilityGetValue);
        }
        if ((dirtyFlags & 0x31L) != 0) {
            // A null view model or a LiveData without a value passes null as the list.
            RecyclerViewBinding.bindData(this.hotList, viewModelRankListGetValue, null);
        }
        if ((dirtyFlags & 0x3aL) != 0) {
            // For example, a loadMoreResult-only change gives dirty 0x8, which hits 0x3a, so both
            // lists are re-read and passed in one call. Either list may be null.
            RecyclerViewBinding.bindData(this.rvResult, viewModelSearchResultGetValue, viewModelLoadMoreResultGetValue);
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        0x1L: viewModel.rankList
        0x2L: viewModel.searchResult
        0x4L: viewModel.emptyViewVisibility
        0x8L: viewModel.loadMoreResult
        0x10L: viewModel
        0x20L: invalidateAll
    flag mapping end*/
}
