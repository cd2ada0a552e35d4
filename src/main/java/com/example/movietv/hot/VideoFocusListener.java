/*
 * Focus handler for a video list item: when the item gains focus it logs the holder's adapter
 * position and passes its video to the adapter's video listener, while losing focus does nothing.
 */
package com.example.movietv.hot;

import android.view.View;

import com.chad.library.adapter4.viewholder.QuickViewHolder;
import com.example.movietv.net.entity.VideoBean;
import com.example.movietv.util.VideoListener;

import app.logging.Logger;

public final class VideoFocusListener implements View.OnFocusChangeListener {
   public final QuickViewHolder holder;
   public final VideoBean video;
   public final ItemLinerVideoAdapter adapter;

   public VideoFocusListener(QuickViewHolder holder, VideoBean video, ItemLinerVideoAdapter adapter) {
      this.holder = holder;
      this.video = video;
      this.adapter = adapter;
   }

   @Override
   public final void onFocusChange(View view, boolean hasFocus) {
      if (hasFocus) {
         Logger.INSTANCE.logTagged("ItemLinerVideoAdapter", "onFocusChange position:" + this.holder.getBindingAdapterPosition() + " hasFocus:" + hasFocus);
         if (video != null) {
            // Read from the adapter at each focus event, so a listener replaced after binding
            // still receives the call.
            VideoListener listener = this.adapter.getMVideoListener();
            if (listener != null) {
               listener.onVideoSelected(video);
            }
         }
      }
   }
}
