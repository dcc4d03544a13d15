package com.belvavex.music.ui.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Row holder: onBind clears the row, then the subclass fills it for the position.
 */
public abstract class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    protected void clear() {
    }

    public void onBind(int position) {
        clear();
    }
}
