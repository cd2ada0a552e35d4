/*
 * Concrete hot-screen binding that keeps rvHot in step with the list held by viewModel.hotData.
 * setVariable, the LiveData change callback and invalidateAll each OR in their own bit under the
 * instance lock and schedule a rebind. executeBindings takes and clears the bits in one locked
 * step and re-registers the observer in local slot 0. It then passes the current list value to
 * RecyclerViewBinding.bindData.
 */
package com.example.movietv.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LiveData;

import com.example.movietv.BR;
import com.example.movietv.R;
import com.example.movietv.base.RecyclerViewBinding;
import com.example.movietv.base.SafeMutableLiveData;
import com.example.movietv.hot.HomeHotViewModel;
import com.rubensousa.dpadrecyclerview.DpadRecyclerView;

import java.util.List;

/**
 * Binds viewModel.hotData to rvHot. It rebinds whenever the view model, the LiveData or
 * invalidateAll sets a dirty bit.
 */
public class FragmentHomeHotBindingImpl extends FragmentHomeHotBinding  {

    /**
     * Slot numbers for views that have an id but no binding expression. executeBindings updates
     * none of these views.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.cl_video_head, 2);
        sViewsWithIds.put(R.id.guideline, 3);
        sViewsWithIds.put(R.id.iv_video_bg, 4);
        sViewsWithIds.put(R.id.tv_video_name, 5);
        sViewsWithIds.put(R.id.rating_bar, 6);
        sViewsWithIds.put(R.id.tv_score, 7);
        sViewsWithIds.put(R.id.tv_video_hd, 8);
        sViewsWithIds.put(R.id.tv_flag, 9);
        sViewsWithIds.put(R.id.tv_introduction, 10);
    }

    public FragmentHomeHotBindingImpl(DataBindingComponent bindingComponent, View root, ImageView ivVideoBg,
            RatingBar ratingBar, DpadRecyclerView rvHot, TextView tvFlag, TextView tvIntroduction, TextView tvScore,
            TextView tvVideoHd, TextView tvVideoName) {
        super(bindingComponent, root, ivVideoBg, ratingBar, rvHot, tvFlag, tvIntroduction, tvScore, tvVideoHd,
                tvVideoName);
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // 0x4 alone means a full rebind. It falls within mask 0x7, so the next pass reads
                // hotData afresh.
                mDirtyFlags = 0x4L;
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
        if (BR.viewModel == variableId) {
            // A value that is not a HomeHotViewModel fails this cast with ClassCastException. Null
            // is accepted and makes the next pass bind a null list.
            this.mViewModel = (HomeHotViewModel) variable;
            synchronized(this) {
                // OR keeps bits already pending, such as 0x1 from a hotData change that has not
                // been bound yet.
                mDirtyFlags |= 0x2L;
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
        // Slot 0 is the only registered field. Any other local id returns false, so nothing is
        // scheduled for it.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelHotData((SafeMutableLiveData) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelHotData(SafeMutableLiveData viewModelHotData, int fieldId) {
        // Only the whole-object change id sets 0x1. Returning true lets ViewDataBinding schedule
        // the rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and zeroing the flags together means a bit set after this point is kept for
            // the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        HomeHotViewModel viewModel = mViewModel;
        LiveData viewModelHotData = null;
        List viewModelHotDataGetValue = null;

        // 0x7 covers all three bits, so any change re-reads the data. For example, a lone hotData
        // update gives dirty 0x1, and 0x1 & 0x7 is 0x1, so this branch runs.
        if ((dirtyFlags & 0x7L) != 0) {
                if (viewModel != null) {
                    // read viewModel.hotData
                    viewModelHotData = viewModel.hotData;
                }
                // Registration runs even when viewModelHotData is null, which drops the observer
                // on the previous LiveData when the view model is cleared or replaced.
                updateLiveDataRegistration(0, viewModelHotData);

                if (viewModelHotData != null) {
                    // read viewModel.hotData.getValue()
                    viewModelHotDataGetValue = (List) viewModelHotData.getValue();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // A null view model or a LiveData without a value passes null as the list. The third
            // argument is null on this screen.
            RecyclerViewBinding.bindData(this.rvHot, viewModelHotDataGetValue, null);
        }
    }
    // dirty flag
    public long mDirtyFlags;
    /* flag mapping
        0x1L: viewModel.hotData
        0x2L: viewModel
        0x4L: invalidateAll
    flag mapping end*/
}
