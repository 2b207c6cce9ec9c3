/*
 * Adapts a play list's FileItem entries for a RecyclerView. mChecked holds the one ticked position
 * or -1, and both moveItem and reset redraw every row. moveItem swaps entries in the very list
 * passed to the constructor, so the caller's list sees each move.
 */
package com.ralrimex.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belnetia.pov.model.FileItem;
import com.ralrimex.R;
import com.ralrimex.base.adapter.BaseRecyclerAdapter;

import java.util.Collections;
import java.util.List;

/**
 * The entries of one play list: file, size and repeat count; its box selects one row at a time.
 */
public class VideoAdapter extends BaseRecyclerAdapter<FileItem> {

    public interface OnItemListener {
        void onChecked(int position, boolean checked, View view);
    }

    private OnItemListener mListener;
    private int mChecked = -1;

    public VideoAdapter(RecyclerView recyclerView, List<FileItem> list, int layoutId) {
        super(recyclerView, list, layoutId);
    }

    public void setOnItemListener(OnItemListener listener) {
        mListener = listener;
    }

    /** Swaps two neighbouring entries; a selected entry stays selected. */
    public void moveItem(int from, int to) {
        Collections.swap(mList, from, to);
        // A tick on the entry at from follows it: moving 0 to 1 with row 0 ticked leaves row 1
        // ticked.
        if (mChecked == from) {
            mChecked = to;
        }
        notifyDataSetChanged();
    }

    public void reset() {
        mChecked = -1;
        notifyDataSetChanged();
    }

    @Override
    protected void bind(final View view, FileItem item, final int position) {
        ((TextView) view.findViewById(R.id.name)).setText(item.getFileName());
        ((TextView) view.findViewById(R.id.size)).setText(item.getFileSize());
        String count = item.getRepeatCount();
        ((TextView) view.findViewById(R.id.count)).setText("-1".equals(count) ? mContext.getString(R.string.dl_jump_over)
                : "0".equals(count) ? mContext.getString(R.string.dl_cycle) : count);
        final CheckBox check = view.findViewById(R.id.check);
        check.setChecked(position == mChecked);
        check.setOnClickListener(v -> {
            // Unticking clears the selection and ticking moves it to this row, so at most one box
            // stays checked.
            mChecked = check.isChecked() ? position : -1;
            notifyDataSetChanged();
            mListener.onChecked(position, check.isChecked(), view);
        });
    }
}
