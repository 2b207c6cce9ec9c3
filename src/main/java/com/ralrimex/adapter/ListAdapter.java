/*
 * Adapts a list of names for a RecyclerView and gives each row two marks. mUse shows the in-use
 * marker on one row, and mSelected ticks one row's box. Both are positions, with -1 meaning none,
 * and each setter redraws every row. Clicks go to the listener given to setOnClickListener, which
 * must be set before any row is clicked.
 */
package com.ralrimex.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrimex.R;
import com.ralrimex.base.adapter.BaseRecyclerAdapter;

import java.util.List;

/**
 * The fan's play lists: a row shows a list's name and marks the list in use; its box selects the
 * row, one at a time.
 */
public class ListAdapter extends BaseRecyclerAdapter<String> {

    public interface OnClickListener {
        void onItemClick(int position, View view);

        void onCheckedClick(int position, boolean isShow, View view);
    }

    private OnClickListener mListener;
    private int mUse = -1;
    private int mSelected = -1;

    public ListAdapter(RecyclerView recyclerView, List<String> list, int layoutId) {
        super(recyclerView, list, layoutId);
    }

    public void setOnClickListener(OnClickListener listener) {
        mListener = listener;
    }

    public void setUse(int position) {
        mUse = position;
        notifyDataSetChanged();
    }

    public int getSelected() {
        return mSelected;
    }

    public void setSelected(int position) {
        mSelected = position;
        notifyDataSetChanged();
    }

    @Override
    protected void bind(final View view, String name, final int position) {
        ((TextView) view.findViewById(R.id.name)).setText(name);
        view.findViewById(R.id.use).setVisibility(position == mUse ? View.VISIBLE : View.INVISIBLE);
        final CheckBox check = view.findViewById(R.id.check);
        check.setChecked(position == mSelected);
        // Unticking the selected box sets -1 and ticking another box moves the selection, so after
        // the redraw at most one box is checked.
        check.setOnClickListener(v -> {
            setSelected(check.isChecked() ? position : -1);
            // The listener gets the box's new state, which is true when the row has just been
            // selected.
            mListener.onCheckedClick(position, check.isChecked(), view);
        });
        view.setOnClickListener(v -> mListener.onItemClick(position, view));
    }
}
