// Stand-in for EasyAdapter's com.lxj.easyadapter.ViewHolder (only what this project names).
package com.lxj.easyadapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Holds one item view of a {@link MultiItemTypeAdapter}. */
public class ViewHolder extends RecyclerView.ViewHolder {
    public ViewHolder(View convertView) {
        super(convertView);
    }

    /** The item's view. */
    public View getConvertView() {
        return itemView;
    }
}
