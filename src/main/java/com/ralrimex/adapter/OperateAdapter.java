package com.ralrimex.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrimex.base.adapter.BaseRecyclerAdapter;
import com.ralrimex.base.adapter.OnItemListener;
import com.ralrimex.model.Operate;

import java.util.List;

/**
 * The actions of an operation popup, each its image above its name.
 */
public class OperateAdapter extends BaseRecyclerAdapter<Operate> {

    private OnItemListener mListener;
    private int mEnableType = -1;

    public OperateAdapter(RecyclerView recyclerView, List<Operate> list, int layoutId) {
        super(recyclerView, list, layoutId);
    }

    public void setOnItemListener(OnItemListener listener) {
        mListener = listener;
    }

    /**
     * 0: the selected entry is the first, so the first action (move up) is off; 1: it is the last,
     * so the second (move down) is off; -1: all are on.
     */
    public void setmEnableType(int enableType) {
        mEnableType = enableType;
        notifyDataSetChanged();
    }

    @Override
    protected void bind(View view, Operate item, final int position) {
        TextView name = (TextView) view;
        name.setText(item.getName());
        name.setCompoundDrawablesWithIntrinsicBounds(0, item.getImage(), 0, 0);
        name.setEnabled(position != mEnableType);
        name.setAlpha(position != mEnableType ? 1f : 0.3f);
        name.setOnClickListener(v -> mListener.onItemClick(position, v));
    }
}
