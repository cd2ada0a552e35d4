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

import com.example.movietv.R;
import com.example.movietv.base.SafeMutableLiveData;
import com.example.movietv.play.TvVideoPlayer;
import com.example.movietv.play.VideoPlayViewModel;
import com.rubensousa.dpadrecyclerview.DpadRecyclerView;

public class ActivityVideoPlayBindingImpl extends ActivityVideoPlayBinding {

    /**
     * Slots 6 to 14 of the 15-entry bindings array, found by view id.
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
    public final TextView mboundView3;
    /**
     * -1 sets every bit, so the first pass binds everything; bits are listed in the flag mapping
     * at the end of the class.
     */
    public long mDirtyFlags = -1L;

    public ActivityVideoPlayBindingImpl(View root, DataBindingComponent bindingComponent) {
        // 15 is the array size; the constructor below reads slots 0 to 14.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 15, null, sViewsWithIds));
    }
    private ActivityVideoPlayBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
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
        ConstraintLayout clVideoInfo = (ConstraintLayout) bindings[9];

        ((ConstraintLayout) bindings[0]).setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.tvActor.setTag(null);
        this.tvPlot.setTag(null);
        this.tvScore.setTag(null);
        this.tvTitle.setTag(null);
        setRootTag(root);
        // Replaces the initial -1 with 0x40, which alone satisfies every mask in executeBindings.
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
        // Id 1 is the model variable; any other id returns false and changes nothing.
        if (1 == variableId) {
            this.mModel = (VideoPlayViewModel) variable;
            synchronized(this) {
                // 0x20 makes every branch re-read its LiveData from the new model.
                mDirtyFlags |= 0x20L;
            }
            notifyPropertyChanged(1);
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
            mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Each case is the slot passed to updateLiveDataRegistration: 0 domainName, 1
        // seriesRating, 2 seriesTag, 3 seriesDesc, 4 seriesActor. The object must be a
        // SafeMutableLiveData or the cast throws.
        switch (localFieldId) {
            case 0 : {
                SafeMutableLiveData liveData = (SafeMutableLiveData) object;
                return onChangeModelDomainName(fieldId);
            }
            case 1 : {
                SafeMutableLiveData liveData = (SafeMutableLiveData) object;
                return onChangeModelSeriesRating(fieldId);
            }
            case 2 : {
                SafeMutableLiveData liveData = (SafeMutableLiveData) object;
                return onChangeModelSeriesTag(fieldId);
            }
            case 3 : {
                SafeMutableLiveData liveData = (SafeMutableLiveData) object;
                return onChangeModelSeriesDesc(fieldId);
            }
            case 4 : {
                SafeMutableLiveData liveData = (SafeMutableLiveData) object;
                // Only fieldId 0, the whole-value change, marks the field dirty.
                if (fieldId == 0) {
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
    public final boolean onChangeModelDomainName(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeModelSeriesRating(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeModelSeriesTag(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeModelSeriesDesc(int fieldId) {
        if (fieldId == 0) {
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
        LiveData<String> modelSeriesRating = null;
        String modelSeriesTagGetValue = null;
        String modelSeriesRatingGetValue = null;
        LiveData<String> modelDomainName = null;
        String modelSeriesActorGetValue = null;
        String modelSeriesDescGetValue = null;
        String modelDomainNameGetValue = null;
        LiveData<String> modelSeriesTag = null;
        LiveData<String> modelSeriesDesc = null;
        LiveData<String> modelSeriesActor = null;
        // Take and clear the flags under the lock; bits set during this pass survive for the next
        // one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        VideoPlayViewModel model = mModel;

        // 0x7f covers bits 0 to 6; each inner mask is one field bit plus 0x20 and 0x40, e.g. 0x64
        // = 0x4|0x20|0x40 for seriesTag.
        if ((dirtyFlags & 0x7fL) != 0) {


            if ((dirtyFlags & 0x61L) != 0) {

                    if (model != null) {
                        // read model.domainName
                        modelDomainName = model.getTitleData();
                    }
                    // Moves slot 0's observer to the current LiveData, or leaves it unobserved
                    // when null.
                    updateLiveDataRegistration(0, modelDomainName);


                    // A null model, LiveData or value leaves the text null.
                    if (modelDomainName != null) {
                        // read model.domainName.getValue()
                        modelDomainNameGetValue = modelDomainName.getValue();
                    }
            }
            if ((dirtyFlags & 0x62L) != 0) {

                    if (model != null) {
                        // read model.seriesRating
                        modelSeriesRating = model.getScoreData();
                    }
                    updateLiveDataRegistration(1, modelSeriesRating);


                    if (modelSeriesRating != null) {
                        // read model.seriesRating.getValue()
                        modelSeriesRatingGetValue = modelSeriesRating.getValue();
                    }
            }
            if ((dirtyFlags & 0x64L) != 0) {

                    if (model != null) {
                        // read model.seriesTag
                        modelSeriesTag = model.getTagsData();
                    }
                    updateLiveDataRegistration(2, modelSeriesTag);


                    if (modelSeriesTag != null) {
                        // read model.seriesTag.getValue()
                        modelSeriesTagGetValue = modelSeriesTag.getValue();
                    }
            }
            if ((dirtyFlags & 0x68L) != 0) {

                    if (model != null) {
                        // read model.seriesDesc
                        modelSeriesDesc = model.getIntroData();
                    }
                    updateLiveDataRegistration(3, modelSeriesDesc);


                    if (modelSeriesDesc != null) {
                        // read model.seriesDesc.getValue()
                        modelSeriesDescGetValue = modelSeriesDesc.getValue();
                    }
            }
            if ((dirtyFlags & 0x70L) != 0) {

                    if (model != null) {
                        // read model.seriesActor
                        modelSeriesActor = model.getActorsData();
                    }
                    updateLiveDataRegistration(4, modelSeriesActor);


                    if (modelSeriesActor != null) {
                        // read model.seriesActor.getValue()
                        modelSeriesActorGetValue = modelSeriesActor.getValue();
                    }
            }
        }
        // Each setter uses the same mask as the read that produced its value, so a view is written
        // only in a pass that also read its source.
        if ((dirtyFlags & 0x64L) != 0) {

            TextViewBindingAdapter.setText(this.mboundView3, modelSeriesTagGetValue);
        }
        if ((dirtyFlags & 0x70L) != 0) {

            TextViewBindingAdapter.setText(this.tvActor, modelSeriesActorGetValue);
        }
        if ((dirtyFlags & 0x68L) != 0) {

            TextViewBindingAdapter.setText(this.tvPlot, modelSeriesDescGetValue);
        }
        if ((dirtyFlags & 0x62L) != 0) {

            TextViewBindingAdapter.setText(this.tvScore, modelSeriesRatingGetValue);
        }
        if ((dirtyFlags & 0x61L) != 0) {

            TextViewBindingAdapter.setText(this.tvTitle, modelDomainNameGetValue);
        }
    }
    /* flag mapping
        flag 0 (0x1L): model.domainName
        flag 1 (0x2L): model.seriesRating
        flag 2 (0x4L): model.seriesTag
        flag 3 (0x8L): model.seriesDesc
        flag 4 (0x10L): model.seriesActor
        flag 5 (0x20L): model
        flag 6 (0x40L): null
    flag mapping end*/
}
