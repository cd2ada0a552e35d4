/*
 * Concrete video detail binding that copies five String LiveData fields of a VideoPlayViewModel
 * (title, score, tags, intro, actors) into five text views. setVariable and LiveData callbacks
 * only OR bits into mDirtyFlags and request a rebind. executeBindings later snapshots and clears
 * the flags, re-reads only the fields whose bits are set, re-registers each observer in its slot 0
 * to 4 and then writes the texts. The slot numbers in executeBindings and onFieldChange, and the
 * masks of each read and write, must stay in step, or views go stale.
 */
package com.example.movietv.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;

import com.example.movietv.BR;
import com.example.movietv.R;
import com.example.movietv.play.TvVideoPlayer;
import com.example.movietv.play.VideoPlayViewModel;
import com.rubensousa.dpadrecyclerview.DpadRecyclerView;

public class ActivityVideoPlayBindingImpl extends ActivityVideoPlayBinding {

    /**
     * Views with ids but no expressions, at slots 6 to 14; with the root at 0 and the expression
     * views at 1 to 5 they fill the 15-slot array.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.fl_video, 6);
        sViewsWithIds.put(R.id.video_player, 7);
        sViewsWithIds.put(R.id.tv_video_ui_tip, 8);
        sViewsWithIds.put(R.id.cl_video_info, 9);
        sViewsWithIds.put(R.id.tv_full_btn, 10);
        sViewsWithIds.put(R.id.tv_collect_btn, 11);
        sViewsWithIds.put(R.id.tv_lianbo_code, 12);
        sViewsWithIds.put(R.id.rv_play_source, 13);
        sViewsWithIds.put(R.id.rv_play_episode, 14);
    }
    /**
     * Tags text view from slot 3, held here because no base-class field receives it.
     */
    public final TextView mboundView3;
    /**
     * Starts at -1, every bit set; the constructor's invalidateAll then replaces it with 0x40.
     */
    public long mDirtyFlags = -1L;

    public ActivityVideoPlayBindingImpl(View root, DataBindingComponent bindingComponent) {
        // 15 is the array size, slots 0 to 14; the constructor below reads the bound ones.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 15, null, sViewsWithIds));
    }
    private ActivityVideoPlayBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots 1, 2, 4 and 5 give the four text views that executeBindings writes besides
        // mboundView3; the other arguments come from the id-only slots 6 to 14, and a cast throws
        // if a view has a different type.
        super(bindingComponent, root
              , (FrameLayout) bindings[6]
              , (DpadRecyclerView) bindings[14]
              , (DpadRecyclerView) bindings[13]
              , (TextView) bindings[4]
              , (TextView) bindings[11]
              , (TextView) bindings[10]
              , (TextView) bindings[12]
              , (TextView) bindings[5]
              , (TextView) bindings[2]
              , (TextView) bindings[1]
              , (TextView) bindings[8]
              , (TvVideoPlayer) bindings[7]
              );
        ((ConstraintLayout) bindings[0]).setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        // Clears the tags that mapBindings used to find the expression views.
        this.tvActor.setTag(null);
        this.tvPlot.setTag(null);
        this.tvScore.setTag(null);
        this.tvTitle.setTag(null);
        // Links the root view to this binding.
        setRootTag(root);
        // 0x40 is in every read and write mask, so the first executeBindings fills all five texts.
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
            // A non-VideoPlayViewModel throws here; null is accepted, and the next pass then
            // unregisters every observer and passes null to every setText.
            this.mModel = (VideoPlayViewModel) variable;
            synchronized(this) {
                // 0x20 is in all five field masks, so a new model re-reads and re-registers every
                // field.
                mDirtyFlags |= 0x20L;
            }
            notifyPropertyChanged(BR.viewModel);
            super.requestRebind();
        }
        else {
            // Any other variable id is reported as not handled.
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
            // Assigns rather than ORs; pending field bits need not be kept because 0x40 already
            // triggers every section.
            mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Each case is the slot passed to updateLiveDataRegistration: 0 titleData, 1 scoreData, 2
        // tagsData, 3 introData, 4 actorsData.
        switch (localFieldId) {
            case 0 : {
                return onChangeModelTitleData(fieldId);
            }
            case 1 : {
                return onChangeModelScoreData(fieldId);
            }
            case 2 : {
                return onChangeModelTagsData(fieldId);
            }
            case 3 : {
                return onChangeModelIntroData(fieldId);
            }
            case 4 : {
                // Only BR._all, the id used for LiveData changes, marks the actors bit; returning
                // true makes the base class schedule a rebind.
                if (fieldId == BR._all) {
                    synchronized(this) {
                            mDirtyFlags |= 0x10L;
                    }
                    return true;
                }
                return false;
            }
        }
        return false;
    }
    /**
     * Marks titleData dirty, so only tvTitle is rewritten on the next pass.
     */
    public final boolean onChangeModelTitleData(int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Marks scoreData dirty, so the next pass refreshes only tvScore.
     */
    public final boolean onChangeModelScoreData(int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Marks tagsData dirty; its text goes to mboundView3.
     */
    public final boolean onChangeModelTagsData(int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Marks introData dirty; its text goes to tvPlot.
     */
    public final boolean onChangeModelIntroData(int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        LiveData<String> modelScoreData = null;
        String modelTagsDataGetValue = null;
        String modelScoreDataGetValue = null;
        LiveData<String> modelTitleData = null;
        String modelActorsDataGetValue = null;
        String modelIntroDataGetValue = null;
        String modelTitleDataGetValue = null;
        LiveData<String> modelTagsData = null;
        LiveData<String> modelIntroData = null;
        LiveData<String> modelActorsData = null;
        // Snapshot and clear under the lock; a LiveData change during the rest of this method sets
        // new bits and triggers another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once so all five sections use the same model reference.
        VideoPlayViewModel model = mModel;

        // 0x7f covers bits 0 to 6; each inner mask is one field bit plus 0x20 and 0x40, e.g. 0x64
        // = 0x4|0x20|0x40 for tagsData.
        if ((dirtyFlags & 0x7fL) != 0) {


            if ((dirtyFlags & 0x61L) != 0) {

                    if (model != null) {
                        // read model.titleData
                        modelTitleData = model.getTitleData();
                    }
                    // Runs even when the LiveData is null, which drops the observer left on the
                    // previous model's data in slot 0.
                    updateLiveDataRegistration(0, modelTitleData);


                    // A null LiveData or null value leaves the local null, and null is then
                    // written as the title.
                    if (modelTitleData != null) {
                        // read model.titleData.getValue()
                        modelTitleDataGetValue = modelTitleData.getValue();
                    }
            }
            if ((dirtyFlags & 0x62L) != 0) {

                    if (model != null) {
                        // read model.scoreData
                        modelScoreData = model.getScoreData();
                    }
                    updateLiveDataRegistration(1, modelScoreData);


                    if (modelScoreData != null) {
                        // read model.scoreData.getValue()
                        modelScoreDataGetValue = modelScoreData.getValue();
                    }
            }
            if ((dirtyFlags & 0x64L) != 0) {

                    if (model != null) {
                        // read model.tagsData
                        modelTagsData = model.getTagsData();
                    }
                    // Slot 2 must match case 2 of onFieldChange, or tag updates would mark the
                    // wrong bit.
                    updateLiveDataRegistration(2, modelTagsData);


                    if (modelTagsData != null) {
                        // read model.tagsData.getValue()
                        modelTagsDataGetValue = modelTagsData.getValue();
                    }
            }
            if ((dirtyFlags & 0x68L) != 0) {

                    if (model != null) {
                        // read model.introData
                        modelIntroData = model.getIntroData();
                    }
                    updateLiveDataRegistration(3, modelIntroData);


                    if (modelIntroData != null) {
                        // read model.introData.getValue()
                        modelIntroDataGetValue = modelIntroData.getValue();
                    }
            }
            if ((dirtyFlags & 0x70L) != 0) {

                    if (model != null) {
                        // read model.actorsData
                        modelActorsData = model.getActorsData();
                    }
                    // Slot 4 is handled inline in onFieldChange and sets bit 0x10.
                    updateLiveDataRegistration(4, modelActorsData);


                    if (modelActorsData != null) {
                        // read model.actorsData.getValue()
                        modelActorsDataGetValue = modelActorsData.getValue();
                    }
            }
        }
        // Writes happen after every read; e.g. an actors-only change gives 0x10, which passes only
        // the 0x70 test, so only tvActor is rewritten.
        if ((dirtyFlags & 0x64L) != 0) {

            TextViewBindingAdapter.setText(this.mboundView3, modelTagsDataGetValue);
        }
        if ((dirtyFlags & 0x70L) != 0) {

            TextViewBindingAdapter.setText(this.tvActor, modelActorsDataGetValue);
        }
        if ((dirtyFlags & 0x68L) != 0) {

            TextViewBindingAdapter.setText(this.tvPlot, modelIntroDataGetValue);
        }
        if ((dirtyFlags & 0x62L) != 0) {

            TextViewBindingAdapter.setText(this.tvScore, modelScoreDataGetValue);
        }
        if ((dirtyFlags & 0x61L) != 0) {

            TextViewBindingAdapter.setText(this.tvTitle, modelTitleDataGetValue);
        }
    }
    /* flag mapping
        flag 0 (0x1L): model.titleData
        flag 1 (0x2L): model.scoreData
        flag 2 (0x4L): model.tagsData
        flag 3 (0x8L): model.introData
        flag 4 (0x10L): model.actorsData
        flag 5 (0x20L): model
        flag 6 (0x40L): null
    flag mapping end*/
}
