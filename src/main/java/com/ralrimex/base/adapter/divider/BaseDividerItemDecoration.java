package com.ralrimex.base.adapter.divider;

import android.content.Context;

import androidx.recyclerview.widget.DividerItemDecoration;

/**
 * Draws the given drawable between the rows of a list.
 */
public class BaseDividerItemDecoration extends DividerItemDecoration {

    public BaseDividerItemDecoration(Context context, int orientation, int drawableId) {
        super(context, orientation);
        setDrawable(context.getDrawable(drawableId));
    }
}
