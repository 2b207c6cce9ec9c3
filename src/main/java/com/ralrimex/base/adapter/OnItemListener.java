/*
 * Callback for a click on a row, given the row's position and view.
 */
package com.ralrimex.base.adapter;

import android.view.View;

public interface OnItemListener {
    void onItemClick(int position, View view);
}
