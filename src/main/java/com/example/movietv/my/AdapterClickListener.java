/*
 * Click handler whose type picks the action: type 0 sends its string payload to the number
 * keyboard's key listener, type 1 sends it to the search input's click listener, type 2 runs a
 * wrapped click listener then dismisses the Snackbar, and any other type forwards the click to a
 * MultiItemTypeAdapter's item listener.
 */
package com.example.movietv.my;

import android.view.View;

import com.example.movietv.search.SearchInputAdapter;
import com.example.movietv.view.NumberKeyboardPopup;
import com.google.android.material.snackbar.Snackbar;
import com.lxj.easyadapter.MultiItemTypeAdapter;
import com.lxj.easyadapter.ViewHolder;

public final class AdapterClickListener implements View.OnClickListener {
    public final int type;
    public final Object owner;
    public final Object payload;

    public AdapterClickListener(int type, Object owner, Object payload) {
        this.type = type;
        this.owner = owner;
        this.payload = payload;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                NumberKeyboardAdapter numberKeyboardAdapter = (NumberKeyboardAdapter) this.owner;
                NumberKeyboardPopup.OnNumberKeyClickListener onNumberKeyClickListener = numberKeyboardAdapter.keyClickListener;
                // The listener is read at click time; when it is null, types 0 and 1 ignore the
                // click.
                if (onNumberKeyClickListener != null) {
                    onNumberKeyClickListener.onNumberKeyClick((String) this.payload);
                }
                return;
            case 1:
                SearchInputAdapter searchInputAdapter = (SearchInputAdapter) this.owner;
                SearchInputAdapter.OnSearchInputClickListener onSearchInputClickListener = searchInputAdapter.getClickListener();
                if (onSearchInputClickListener != null) {
                    onSearchInputClickListener.onSearchInputClick((String) this.payload);
                }
                return;
            case 2:
                ((View.OnClickListener) this.payload).onClick(view);
                ((Snackbar) this.owner).dismiss();
                return;
            default:
                MultiItemTypeAdapter adapter = (MultiItemTypeAdapter) this.owner;
                ViewHolder holder = (ViewHolder) this.payload;
                if (adapter.getOnItemClickListener() != null) {
                    // Position is taken from the holder at click time, so it reflects the item's
                    // current place in the adapter.
                    adapter.getOnItemClickListener().onItemClick(view, holder, holder.getAdapterPosition());
                }
                return;
        }
    }
}
