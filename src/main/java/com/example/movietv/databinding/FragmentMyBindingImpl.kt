/*
 * Binds a MyViewModel's LiveData values to the “my” page: which of the login form or the account
 * area is visible, the avatar, nickname, phone and the collect list. Each observed LiveData has a
 * local id, and onFieldChange turns that id into one bit of mDirtyFlags. setVariable and
 * invalidateAll set higher bits that every mask contains. executeBindings takes and clears the
 * flags under the lock, re-reads only the values whose masks match, re-registers their observers
 * and then writes to the views. The ids passed to updateLiveDataRegistration must stay in step
 * with the branches of onFieldChange, or a change lands on the wrong bit.
 */
package com.example.movietv.databinding

import android.util.SparseIntArray
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.databinding.adapters.TextViewBindingAdapter
import com.example.movietv.BR
import com.example.movietv.R
import com.example.movietv.base.RecyclerViewBinding
import com.example.movietv.my.MyViewModel
import com.example.movietv.util.loadImage
import com.example.movietv.util.viewDpToPx
import com.rubensousa.dpadrecyclerview.DpadRecyclerView

/**
 * “我的”页面的数据绑定实现。
 */

class FragmentMyBindingImpl private constructor(bindingComponent: DataBindingComponent?, view: View, bindings: Array<Any?>) :
        FragmentMyBinding(bindingComponent, view, bindings[1] as ConstraintLayout, bindings[14] as EditText, bindings[12] as EditText,
                bindings[17] as EditText, bindings[13] as FrameLayout, bindings[11] as FrameLayout, bindings[16] as FrameLayout, bindings[20] as View,
                bindings[3] as ImageView, bindings[15] as ImageView, bindings[6] as DpadRecyclerView, bindings[23] as DpadRecyclerView,
                bindings[18] as TextView, bindings[19] as TextView, bindings[21] as TextView, bindings[4] as TextView, bindings[5] as TextView) {
    /**
     * Bit layout: 0x1 nickname, 0x2 avatar, 0x4 loadMoreResult, 0x8 loggedIn, 0x10 collectList,
     * 0x20 phone, 0x40 viewModel replaced, 0x80 full invalidation. It starts with all bits set,
     * and init narrows it to 0x80 through invalidateAll.
     */
    var mDirtyFlags: Long = -1
    /**
     * Slot 2 view. It is not passed to the base class, so it is held here for the visibility
     * toggle driven by loggedIn.
     */
    val containerLayout: ConstraintLayout

    /**
     * Maps 25 view slots. Slots 0–6 are the views that init and executeBindings touch, and slots
     * 7–24 come from sViewsWithIds. The indexes read in the private constructor's super call must
     * match these slots.
     */
    constructor(view: View, bindingComponent: DataBindingComponent?) :
            this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 25, null, sViewsWithIds))

    init {
        this.clLoginLayout.tag = null
        this.ivLogin.tag = null
        (bindings[0] as ConstraintLayout).tag = null
        this.containerLayout = bindings[2] as ConstraintLayout
        this.containerLayout.tag = null
        this.rvCollect.tag = null
        this.tvUserName.tag = null
        this.tvUserPhone.tag = null
        setRootTag(view)
        invalidateAll()
    }

    /**
     * True from the moment any bit is set until the next executeBindings clears the flags.
     */
    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            if (mDirtyFlags != 0L) {
                return true
            }
        }
        return false
    }

    override fun invalidateAll() {
        synchronized(this) {
            // 0x80 is part of every mask in executeBindings, so the next pass re-reads and
            // rewrites all views.
            mDirtyFlags = 0x80L
        }
        requestRebind()
    }

    /**
     * localFieldId is the id passed to updateLiveDataRegistration in executeBindings, and each one
     * maps to one dirty bit. Any unknown id reports no change.
     */
    public override fun onFieldChange(localFieldId: Int, observable: Any?, fieldId: Int): Boolean {
        when (localFieldId) {
            0 -> {
                return onNicknameChanged(fieldId)
            }
            1 -> {
                return onAvatarChanged(fieldId)
            }
            2 -> {
                return onLoadMoreResultChanged(fieldId)
            }
            3 -> {
                return onLoggedInChanged(fieldId)
            }
            4 -> {
                return onCollectListChanged(fieldId)
            }
            5 -> {
                return onPhoneChanged(fieldId)
            }
        }
        return false
    }

    fun onNicknameChanged(fieldId: Int): Boolean {
        // Only a whole-value notification (BR._all) marks the bit. Any other field id leaves the
        // flags unchanged and returns false; the five handlers below follow the same rule.
        if (fieldId != BR._all) {
            return false
        }
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x1L
        }
        return true
    }

    fun onAvatarChanged(fieldId: Int): Boolean {
        if (fieldId != BR._all) {
            return false
        }
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x2L
        }
        return true
    }

    fun onLoadMoreResultChanged(fieldId: Int): Boolean {
        if (fieldId != BR._all) {
            return false
        }
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x4L
        }
        return true
    }

    fun onLoggedInChanged(fieldId: Int): Boolean {
        if (fieldId != BR._all) {
            return false
        }
        synchronized(this) {
            // Only the visibility mask 0xc8 contains 0x8, so a loggedIn change alone makes the
            // next pass touch just the two layouts.
            mDirtyFlags = mDirtyFlags or 0x8L
        }
        return true
    }

    fun onCollectListChanged(fieldId: Int): Boolean {
        if (fieldId != BR._all) {
            return false
        }
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x10L
        }
        return true
    }

    private fun onPhoneChanged(fieldId: Int): Boolean {
        if (fieldId != BR._all) {
            return false
        }
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x20L
        }
        return true
    }


    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        // Only the viewModel variable is accepted, and any other id returns false. Bit 0x40 is in
        // every mask, so a new model makes the next pass read all six LiveData values again and
        // register them under the same ids.
        if (BR.viewModel == variableId) {
            mViewModel = variable as MyViewModel?
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x40L
            }
            notifyPropertyChanged(BR.viewModel)
            super.requestRebind()
            return true
        }
        return false
    }

    public override fun executeBindings() {
        // dirty flag
        var dirtyFlags: Long = synchronized(this) {
            val flags = mDirtyFlags
            mDirtyFlags = 0
            flags
        }
        val viewModel = mViewModel
        // Mipmap resource handed to loadImage together with the avatar value. It is set only when
        // the avatar mask 0xc2 matches.
        var avatarImageAndroidImage = 0
        if ((dirtyFlags and 0xc2L) != 0L) {
            avatarImageAndroidImage = R.mipmap.img_header_un
        }
        var loginVisibility = 0
        var containerVisibility = 0
        // Mask 0xc1 = 0x80 | 0x40 | 0x1, meaning full invalidation, a new model or a nickname
        // change.
        val nicknameObject = if ((dirtyFlags and 0xc1L) != 0L) {
            val nicknameRef = viewModel?.nickname
            updateLiveDataRegistration(0, nicknameRef)
            nicknameRef?.value
        } else {
            null
        }
        val avatarObject = if ((dirtyFlags and 0xc2L) != 0L) {
            val avatarRef = viewModel?.avatar
            updateLiveDataRegistration(1, avatarRef)
            avatarRef?.value
        } else {
            null
        }
        // Mask 0xd4 covers both loadMoreResult (0x4) and collectList (0x10). A change to either
        // one re-reads both, so bindData always gets the pair together.
        val loadMoreResultObject = if ((dirtyFlags and 0xd4L) != 0L) {
            val loadMoreResultRef = viewModel?.loadMoreResult
            updateLiveDataRegistration(2, loadMoreResultRef)
            loadMoreResultRef?.value
        } else {
            null
        }
        val collectListObject = if ((dirtyFlags and 0xd4L) != 0L) {
            val collectListRef = viewModel?.collectList
            updateLiveDataRegistration(4, collectListRef)
            collectListRef?.value
        } else {
            null
        }
        if ((dirtyFlags and 0xc8L) != 0L) {
            val loggedInRef = viewModel?.loggedIn
            updateLiveDataRegistration(3, loggedInRef)
            // safeUnbox turns a null Boolean, including the case of no model, into false, so the
            // login form is shown.
            val loggedIn = ViewDataBinding.safeUnbox(loggedInRef?.value)
            if ((dirtyFlags and 0xc8L) != 0L) {
                dirtyFlags = if (loggedIn) dirtyFlags or 0xa00L else dirtyFlags or 0x500L
            }
            // logged in: hide the login form and show the account area
            loginVisibility = if (loggedIn) View.GONE else View.VISIBLE
            containerVisibility = if (loggedIn) View.VISIBLE else View.GONE
        }
        val phoneObject = if ((dirtyFlags and 0xe0L) != 0L) {
            val phoneRef = viewModel?.phone
            updateLiveDataRegistration(5, phoneRef)
            phoneRef?.value
        } else {
            null
        }

        // Worked example: only loggedIn flips to true, so dirtyFlags is 0x8. Since 0x8 and 0xc8 is
        // nonzero, clLoginLayout becomes GONE and containerLayout VISIBLE. Every other mask gives
        // zero, and those views are left alone.
        if ((dirtyFlags and 0xc8L) != 0L) {
            this.clLoginLayout.visibility = loginVisibility
            this.containerLayout.visibility = containerVisibility
        }
        if ((dirtyFlags and 0xc2L) != 0L) {
            // A null avatar skips loading, so ivLogin keeps whatever it showed before.
            if (avatarObject != null) {
                this.ivLogin.loadImage(avatarObject, avatarImageAndroidImage,
                        radius = viewDpToPx(this.ivLogin, 0))
            }
        }
        if ((dirtyFlags and 0xd4L) != 0L) {
            // Both casts accept null, so with no model bindData receives null for both lists.
            RecyclerViewBinding.bindData(this.rvCollect, collectListObject as List<Any>?, loadMoreResultObject as ArrayList<Any>?)
        }
        if ((dirtyFlags and 0xc1L) != 0L) {
            TextViewBindingAdapter.setText(this.tvUserName, nicknameObject)
        }
        if ((dirtyFlags and 0xe0L) != 0L) {
            TextViewBindingAdapter.setText(this.tvUserPhone, phoneObject)
        }
    }
    companion object {
        @JvmField
        val sViewsWithIds: SparseIntArray
        init {
            // Slots 7–24 belong to views that have ids but no binding expressions. Several of them
            // feed the base class constructor; for example, slot 23 becomes the second
            // DpadRecyclerView.
            sViewsWithIds = SparseIntArray()
            sViewsWithIds.put(R.id.tv_my_title, 7)
            sViewsWithIds.put(R.id.tv_sub_title1, 8)
            sViewsWithIds.put(R.id.tv_sub_title2, 9)
            sViewsWithIds.put(R.id.tv_area_code, 10)
            sViewsWithIds.put(R.id.fl_phone, 11)
            sViewsWithIds.put(R.id.ed_phone, 12)
            sViewsWithIds.put(R.id.fl_image_code, 13)
            sViewsWithIds.put(R.id.ed_image_code, 14)
            sViewsWithIds.put(R.id.iv_verify_code, 15)
            sViewsWithIds.put(R.id.fl_phone_code, 16)
            sViewsWithIds.put(R.id.ed_phone_code, 17)
            sViewsWithIds.put(R.id.tv_btn_phone_code, 18)
            sViewsWithIds.put(R.id.tv_login, 19)
            sViewsWithIds.put(R.id.iv_head_bg, 20)
            sViewsWithIds.put(R.id.tv_login_out, 21)
            sViewsWithIds.put(R.id.tv_title1, 22)
            sViewsWithIds.put(R.id.rv_history, 23)
            sViewsWithIds.put(R.id.tv_title2, 24)
        }

    }

}
