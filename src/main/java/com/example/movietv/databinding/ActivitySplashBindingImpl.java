/*
 * Concrete splash binding that mirrors three LiveData values of a SplashViewModel onto views: skip
 * visibility onto llJump, ad visibility onto ivImage and countdown text onto mboundView3.
 * setVariable and LiveData callbacks only set bits in mDirtyFlags and request a rebind.
 * executeBindings later takes and clears those bits, re-reads only the affected LiveData,
 * re-registers observers in slots 0 to 2 and updates the matching views.
 */
package com.example.movietv.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;

import com.example.movietv.BR;
import com.example.movietv.R;
import com.example.movietv.SplashViewModel;

public class ActivitySplashBindingImpl extends ActivitySplashBinding {

    /**
     * Views with ids but no expressions, at slots 4 to 6; slot 5 supplies tvLoadingTip.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_header, 4);
        sViewsWithIds.put(R.id.tv_loading_tip, 5);
        sViewsWithIds.put(R.id.tv_jump, 6);
    }
    /**
     * Countdown text view from slot 3, kept here because the base class has no field for it.
     */
    public final TextView mboundView3;
    /**
     * Bits: 0x1 skipVisibility, 0x2 adVisibility, 0x4 countDownText, 0x8 viewModel, 0x10
     * full invalidate. -1 sets them all, so the first pass binds everything.
     */
    public long mDirtyFlags = -1L;

    public ActivitySplashBindingImpl(View root, DataBindingComponent bindingComponent) {
        // 7 is the array size, slots 0 to 6; the constructor below reads the bound ones.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
    }
    /**
     * Slot 0 is the root ConstraintLayout and slots 1 to 3 are the views with expressions; a cast
     * throws if the layout has another view type there.
     */
    private ActivitySplashBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root
              , (ImageView) bindings[1]
              , (LinearLayout) bindings[2]
              , (TextView) bindings[5]
              );
        // Clears the tags that mapBindings used to locate the bound views.
        this.ivImage.setTag(null);
        this.llJump.setTag(null);
        ((ConstraintLayout) bindings[0]).setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        // Links the root view to this binding.
        setRootTag(root);
        // Overwrites the initial -1 with 0x10; every field mask includes 0x10, so the first pass
        // still reads all three values.
        invalidateAll();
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
            // The cast throws for a non-SplashViewModel; null is accepted and the next pass binds
            // defaults.
            this.mViewModel = (SplashViewModel) variable;
            synchronized(this) {
                // 0x8 is in all three field masks, so a new view model re-reads every LiveData.
                mDirtyFlags |= 0x8L;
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
    public final void invalidateAll() {
        synchronized(this) {
            // Assigns rather than ORs; 0x10 alone makes every section of executeBindings run.
            mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration: 0 skipVisibility, 1
        // adVisibility, 2 countDownText.
        switch (localFieldId) {
            case 0 : {
                return onChangeViewModelSkipVisibility(fieldId);
            }
            case 1 : {
                return onChangeViewModelAdVisibility(fieldId);
            }
            case 2 : {
                // LiveData changes arrive as BR._all; returning true lets the base class schedule
                // a rebind.
                if (fieldId == BR._all) {
                    synchronized(this) {
                            mDirtyFlags |= 0x4L;
                    }
                    return true;
                }
                return false;
            }
        }
        return false;
    }
    /**
     * Marks bit 0x1 so only the skip visibility section reruns; other field ids are ignored.
     */
    public final boolean onChangeViewModelSkipVisibility(int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeViewModelAdVisibility(int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        int viewModelAdVisibilityGetValue = 0;
        LiveData<Integer> viewModelSkipVisibility = null;
        int viewModelSkipVisibilityGetValue = 0;
        LiveData<String> viewModelCountDownText = null;
        String viewModelCountDownTextGetValue = null;
        LiveData<Integer> viewModelAdVisibility = null;
        // Takes and clears the flags under the lock, so a change arriving during binding sets
        // fresh bits for another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        SplashViewModel viewModel = mViewModel;

        // 0x1f covers every defined bit; e.g. a countdown-only change gives 0x4, which passes only
        // the 0x1c test below.
        if ((dirtyFlags & 0x1fL) != 0) {


            if ((dirtyFlags & 0x19L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.skipVisibility
                        viewModelSkipVisibility = viewModel.getSkipVisibility();
                    }
                    // Called even with null, so an observer on an older LiveData in slot 0 is
                    // dropped; the slot must match case 0 of onFieldChange.
                    updateLiveDataRegistration(0, viewModelSkipVisibility);


                    // safeUnbox turns a null Integer into 0, which setVisibility treats as
                    // View.VISIBLE.
                    if (viewModelSkipVisibility != null) {
                        // read viewModel.skipVisibility.getValue()
                        viewModelSkipVisibilityGetValue = ViewDataBinding.safeUnbox(viewModelSkipVisibility.getValue());
                    }
            }
            if ((dirtyFlags & 0x1aL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.adVisibility
                        viewModelAdVisibility = viewModel.getAdVisibility();
                    }
                    updateLiveDataRegistration(1, viewModelAdVisibility);


                    if (viewModelAdVisibility != null) {
                        // read viewModel.adVisibility.getValue()
                        viewModelAdVisibilityGetValue = ViewDataBinding.safeUnbox(viewModelAdVisibility.getValue());
                    }
            }
            if ((dirtyFlags & 0x1cL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.countDownText
                        viewModelCountDownText = viewModel.getCountDownText();
                    }
                    updateLiveDataRegistration(2, viewModelCountDownText);


                    // A null LiveData or value leaves the text null.
                    if (viewModelCountDownText != null) {
                        // read viewModel.countDownText.getValue()
                        viewModelCountDownTextGetValue = viewModelCountDownText.getValue();
                    }
            }
        }
        // Views are written after all reads, each guarded by the same mask as its read.
        if ((dirtyFlags & 0x1aL) != 0) {

            this.ivImage.setVisibility(viewModelAdVisibilityGetValue);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            this.llJump.setVisibility(viewModelSkipVisibilityGetValue);
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            TextViewBindingAdapter.setText(this.mboundView3, viewModelCountDownTextGetValue);
        }
    }
}
