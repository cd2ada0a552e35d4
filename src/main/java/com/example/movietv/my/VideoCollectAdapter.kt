/*
 * Binds each VideoBean to a collect-list card: a cover image with placeholder, a title, optional
 * HD and score badges, and a remark. Key events on the cover are routed through
 * AdapterKeyListener, which is given this adapter, the item, the holder and the tag 3. Two pairs
 * of setters write the same two listener fields, so either name can be used.
 */
package com.example.movietv.my

import android.content.Context
import android.view.ViewGroup
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import com.example.movietv.R
import com.example.movietv.filter.AdapterKeyListener
import com.example.movietv.net.entity.VideoBean
import com.example.movietv.util.KeyEventListener
import com.example.movietv.util.VideoListener
import com.example.movietv.util.loadImage
import com.makeramen.roundedimageview.RoundedImageView

class VideoCollectAdapter : BaseQuickAdapter<VideoBean, QuickViewHolder>() {

    companion object {
        const val defaultViewType:Int =0
    }
    @JvmField var videoListener:VideoListener?=null
    @JvmField var keyEventListener:KeyEventListener?=null

    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: VideoBean?) {
        item?.let {
            val ivCover = holder.getView<RoundedImageView>(R.id.iv_cover)
            ivCover.loadImage(
                imgPath = it.verticalurl,
                placeholder = R.mipmap.placeholder
            )
            holder.setText(R.id.tv_video_name, it.title)
            // The badge is hidden when its text is empty because holders are recycled, and a badge
            // left visible from an earlier item would otherwise stay on screen.
            if(it.hdvideomark.isNotEmpty()){
                holder.setVisible(R.id.tv_hd,true)
                holder.setText(R.id.tv_hd,it.hdvideomark)
            }else
            holder.setVisible(R.id.tv_hd,false)
            // Same rule as the HD badge: a score of "" hides the view instead of showing an empty
            // label.
            if(it.score.isNotEmpty()){
                holder.setVisible(R.id.tv_score,true)
                holder.setText(R.id.tv_score,it.score)
            }else{
                holder.setVisible(R.id.tv_score,false)
            }

            holder.setText(R.id.tv_remark, it.remark)
            // A new key listener is attached on every bind, so it always refers to the item now in
            // this holder.
            ivCover.setOnKeyListener(AdapterKeyListener(this,item,holder,3))
        }
    }

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): QuickViewHolder {
        return QuickViewHolder(R.layout.item_collect_layout, parent)
    }

    fun setKeyListener(listener: KeyEventListener?){
        keyEventListener=listener
    }

    fun setMVideoListener(videoListener: VideoListener?){
        this.videoListener=videoListener
    }

    /**
     * Has the same effect as setKeyListener.
     */
    fun setMKeyListener(listener:KeyEventListener?){
        this.keyEventListener=listener
    }

    /**
     * Has the same effect as setMVideoListener.
     */
    fun setVideoListener(listener: VideoListener?){
        videoListener=listener
    }
}
