/*
 * Base for the app's RecyclerView adapters. The caller's list is kept by reference, each row is
 * inflated from one layout, and a subclass only fills a row in bind from its item and position.
 * Changes to the list appear only after a notify call.
 */
package com.ralrimex.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * A RecyclerView adapter over a list the screen owns: each row is the given layout, filled by bind.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseRecyclerAdapter.ViewHolder> {

    protected final Context mContext;
    protected final List<T> mList;
    private final int mLayoutId;

    public BaseRecyclerAdapter(RecyclerView recyclerView, List<T> list, int layoutId) {
        mContext = recyclerView.getContext();
        mList = list;
        mLayoutId = layoutId;
    }

    protected abstract void bind(View view, T item, int position);

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, because RecyclerView adds the row to its parent
        // itself.
        return new ViewHolder(LayoutInflater.from(mContext).inflate(mLayoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // bind runs on every rebind, so each listener set there replaces the previous one.
        bind(holder.itemView, mList.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
