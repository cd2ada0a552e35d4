/*
 * Key handler whose type picks how owner and payload are cast: types 0, 1, 3 and the default
 * forward the key and the holder's current adapter position to the owning adapter's
 * KeyEventListener, while type 2 throttles select keys on a view before running a callback. The
 * key is consumed only when that listener or callback returns true.
 */
package com.example.movietv.main;

import android.view.KeyEvent;
import android.view.View;

import com.chad.library.adapter4.viewholder.QuickViewHolder;
import com.example.movietv.play.adapter.VideoEpAdapter;
import com.example.movietv.play.adapter.VideoSourceAdapter;
import com.example.movietv.search.SearchInputAdapter;
import com.example.movietv.util.Constant;
import com.example.movietv.util.KeyEventListener;

import kotlin.collections.ArraysKt;
import kotlin.jvm.functions.Function0;

public final  class AdapterKeyListener implements View.OnKeyListener {
   public final int type;
   public final Object owner;
   public final Object payload;

   public AdapterKeyListener(int type, Object owner, Object payload) {
      this.type = type;
      this.owner = owner;
      this.payload = payload;
   }

   @Override
   public final boolean onKey(View view, int keyCode, KeyEvent event) {
      // Owner and payload must match the type or the casts throw; any unlisted type is read as a
      // VideoSourceAdapter.
      switch (this.type) {
         case 0: {
            KeyEventListener listener = ((MainMenuTabAdapter) this.owner).keyListener;
            if (listener != null) {
               // Position is read when the key arrives, not when this listener was built, so it
               // follows items that have moved.
               int position = ((QuickViewHolder) this.payload).getBindingAdapterPosition();
               if (listener.onAdapterKeyEvent(position, keyCode, event)) {
                  return true;
               }
            }

            return false;
         }
         case 1: {
            KeyEventListener listener = ((SearchInputAdapter) this.owner).getMKeyListener();
            if (listener != null) {
               int position = ((QuickViewHolder) this.payload).getBindingAdapterPosition();
               if (listener.onAdapterKeyEvent(position, keyCode, event)) {
                  return true;
               }
            }

            return false;
         }
         case 2:
            // Select keys run the action at most once per second per view
            if (event.getAction() == KeyEvent.ACTION_DOWN && ArraysKt.contains(Constant.KeyCode.Companion.getSelectKeys(), keyCode)) {
               View target = (View) this.owner;
               // The last accepted press time is kept in a tag on the view itself, so type-2
               // listeners on that view share it; a missing or non-Long tag counts as 0, so the
               // first press passes.
               Object tag = target.getTag(-461518794);
               Long lastTime;
               if (tag instanceof Long) {
                  lastTime = (Long) tag;
               } else {
                  lastTime = null;
               }

               long last = lastTime != null ? lastTime.longValue() : 0L;
               long now = System.currentTimeMillis();
               // Example: presses at 5000 ms, 5600 ms and 6000 ms run, skip, run, since 600 is
               // below 1000 and 1000 is not.
               if (now - last >= 1000L) {
                  target.setTag(-461518794, Long.valueOf(now));
                  // The timestamp is stored before the callback runs, and the callback's Boolean
                  // decides whether the key is consumed.
                  return (Boolean) ((Function0) this.payload).invoke();
               }
            }

            return false;
         case 3: {
            KeyEventListener listener = ((VideoEpAdapter) this.owner).getMKeyListener();
            if (listener != null) {
               int position = ((QuickViewHolder) this.payload).getBindingAdapterPosition();
               if (listener.onAdapterKeyEvent(position, keyCode, event)) {
                  return true;
               }
            }

            return false;
         }
         default: {
            KeyEventListener listener = ((VideoSourceAdapter) this.owner).getMKeyListener();
            if (listener != null) {
               int position = ((QuickViewHolder) this.payload).getBindingAdapterPosition();
               if (listener.onAdapterKeyEvent(position, keyCode, event)) {
                  return true;
               }
            }

            return false;
         }
      }
   }
}
