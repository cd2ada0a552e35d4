/*
 * Binds a MainBaseViewModel to the television page: broadcastCode as text, pollState as a
 * visibility value, and lianboLink drawn as a QR code bitmap with ZXing. onFieldChange turns each
 * LiveData's local id into a dirty bit, while setVariable and invalidateAll set bits that every
 * mask shares. executeBindings takes and clears the flags under the lock and then re-reads only
 * the values whose masks match. The ids given to updateLiveDataRegistration must match the
 * branches of onFieldChange.
 */
package com.example.movietv.databinding

import android.graphics.Bitmap
import android.graphics.Color
import android.util.SparseIntArray
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.databinding.adapters.TextViewBindingAdapter
import com.example.movietv.BR
import com.example.movietv.R
import com.example.movietv.main.MainBaseViewModel
import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter
import com.google.zxing.WriterException

/**
 * 电视端二维码页面的数据绑定实现。
 */

class FragmentTelevisionBindingImpl private constructor(bindingComponent: DataBindingComponent?, view: View, bindings: Array<Any?>) :
        FragmentTelevisionBinding(bindingComponent, view, bindings[2] as ImageView, bindings[11] as TextView, bindings[1] as TextView,
                bindings[9] as View) {
    /**
     * Bit layout: 0x1 broadcastCode, 0x2 pollState, 0x4 lianboLink, 0x8 viewModel replaced, 0x10
     * full invalidation. Each mask in executeBindings is its value bit plus 0x18.
     */
    var mDirtyFlags: Long = -1
    /**
     * Slot 3 TextView, not handed to the base class. Its visibility comes straight from pollState.
     */
    val visibilityView: TextView

    /**
     * 13 slots: slots 0–3 are handled in init, and slots 4–12 come from sViewsWithIds.
     * bindings[2], [11], [1] and [9] feed the base class constructor.
     */
    constructor(view: View, bindingComponent: DataBindingComponent?) :
            this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 13, null, sViewsWithIds))

    init {
        this.qrCodeImage.tag = null
        (bindings[0] as ConstraintLayout).tag = null
        this.visibilityView = bindings[3] as TextView
        this.visibilityView.tag = null
        this.codeText.tag = null
        setRootTag(view)
        invalidateAll()
    }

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
            // 0x10 is in all three masks, so the next pass refreshes the text, the visibility and
            // the QR code.
            mDirtyFlags = 0x10L
        }
        requestRebind()
    }

    public override fun onFieldChange(localFieldId: Int, observable: Any?, fieldId: Int): Boolean {
        when (localFieldId) {
            0 -> {
                return onBroadcastCodeChanged(fieldId)
            }
            1 -> {
                return onPollStateChanged(fieldId)
            }
            2 -> {
                return onLianboLinkChanged(fieldId)
            }
        }
        return false
    }

    fun onBroadcastCodeChanged(fieldId: Int): Boolean {
        if (fieldId != BR._all) {
            return false
        }
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x1L
        }
        return true
    }

    fun onPollStateChanged(fieldId: Int): Boolean {
        if (fieldId != BR._all) {
            return false
        }
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x2L
        }
        return true
    }

    private fun onLianboLinkChanged(fieldId: Int): Boolean {
        if (fieldId != BR._all) {
            return false
        }
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x4L
        }
        return true
    }


    /**
     * Only viewModel is accepted. Bit 0x8 sits in all three masks, so a new model re-reads every
     * value and registers each one again under its id.
     */
    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        if (BR.viewModel == variableId) {
            mViewModel = variable as MainBaseViewModel?
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x8L
            }
            notifyPropertyChanged(BR.viewModel)
            super.requestRebind()
            return true
        }
        return false
    }

    public override fun executeBindings() {
        // Snapshot and clear under the lock, so changes made during the pass set bits for the next
        // one.
        val dirtyFlags: Long = synchronized(this) {
            val flags = mDirtyFlags
            mDirtyFlags = 0
            flags
        }
        val viewModel = mViewModel
        val broadcastCode = if ((dirtyFlags and 0x19L) != 0L) {
            val broadcastCodeRef = viewModel?.broadcastCode
            updateLiveDataRegistration(0, broadcastCodeRef)
            broadcastCodeRef?.value
        } else {
            null
        }
        // safeUnbox maps a null Integer to 0, which equals View.VISIBLE, so the view is shown when
        // there is no value.
        val pollState = if ((dirtyFlags and 0x1aL) != 0L) {
            val pollStateRef = viewModel?.pollState
            updateLiveDataRegistration(1, pollStateRef)
            ViewDataBinding.safeUnbox(pollStateRef?.value)
        } else {
            0
        }
        val lianboLink = if ((dirtyFlags and 0x1cL) != 0L) {
            val lianboLinkRef = viewModel?.lianboLink
            updateLiveDataRegistration(2, lianboLinkRef)
            lianboLinkRef?.value
        } else {
            null
        }
        // Worked example: a lianboLink change alone gives dirtyFlags 0x4. It matches only 0x1c, so
        // just the QR code is redrawn, while the text and the visibility keep their values.
        if ((dirtyFlags and 0x1cL) != 0L) {
            val imageView = this.qrCodeImage
            // A null or empty link skips drawing and leaves the previous bitmap in place.
            if (lianboLink != null && lianboLink.length > 0) {
                // square QR code sized to the view, 500 px until the view has been laid out
                val width = if (imageView.width > 0) imageView.width else 500
                // Any encode failure leaves this block as a WriterException: ZXing's own exception
                // is rethrown, and any other exception is wrapped in one.
                val matrix = try {
                    MultiFormatWriter().encode(lianboLink, BarcodeFormat.QR_CODE, width, width)
                } catch (e: WriterException) {
                    throw e
                } catch (e: Exception) {
                    throw WriterException(e)
                }
                // The bitmap is sized from the returned matrix, not the requested width. If the
                // matrix comes back 300 × 300, pixels holds 90,000 entries, filled row by row at y
                // * matrixWidth + x.
                val matrixWidth = matrix.width
                val matrixHeight = matrix.height
                val pixels = IntArray(matrixWidth * matrixHeight)
                for (y in 0 until matrixHeight) {
                    val offset = y * matrixWidth
                    for (x in 0 until matrixWidth) {
                        pixels[offset + x] = if (matrix.get(x, y)) Color.BLACK else Color.WHITE
                    }
                }
                val bitmap = Bitmap.createBitmap(matrixWidth, matrixHeight, Bitmap.Config.ARGB_8888)
                bitmap.setPixels(pixels, 0, matrixWidth, 0, 0, matrixWidth, matrixHeight)
                imageView.setImageBitmap(bitmap)
            }
        }
        if ((dirtyFlags and 0x1aL) != 0L) {
            // pollState is applied as a raw visibility value, so the model is expected to hold one
            // of View's visibility constants.
            this.visibilityView.visibility = pollState
        }
        if ((dirtyFlags and 0x19L) != 0L) {
            TextViewBindingAdapter.setText(this.codeText, broadcastCode)
        }
    }
    companion object {
        @JvmField
        val sViewsWithIds: SparseIntArray
        init {
            // Slots 4–12 belong to views with ids but no binding expressions. Slots 9 and 11 are
            // among them and go to the base class constructor.
            sViewsWithIds = SparseIntArray()
            sViewsWithIds.put(R.id.tv_top_title, 4)
            sViewsWithIds.put(R.id.container, 5)
            sViewsWithIds.put(R.id.guideline, 6)
            sViewsWithIds.put(R.id.guideline1, 7)
            sViewsWithIds.put(R.id.tv_title1, 8)
            sViewsWithIds.put(R.id.view_bg, 9)
            sViewsWithIds.put(R.id.tv_title2, 10)
            sViewsWithIds.put(R.id.tv_create_code, 11)
            sViewsWithIds.put(R.id.tv_bottom_title, 12)
        }
    }

}
