/*
 * Keeps its own rows in mList: the constructor and refresh copy what they are given, loadMore
 * appends, and every change notifies the whole data set. All rows use the one layout passed in.
 * onCreateViewHolder inflates it and gives each SmartViewHolder the listener current at that
 * moment, so setOnItemClickListener should be called before rows are created.
 */
package com.wellebex.hyjj.ui.adapter.rvbase;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * RecyclerView adapter over a list of models, one layout per row; subclasses fill a row in
 * onBindViewHolder through SmartViewHolder's setters.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<SmartViewHolder> {

    private final int mLayoutId;
    /**
     * A copy of the list handed in, so refresh(sameList) keeps its rows.
     */
    protected final List<T> mList;
    private AdapterView.OnItemClickListener mListener;

    public BaseRecyclerAdapter(Collection<T> collection, int layoutId) {
        // A null collection gives an empty adapter rather than failing.
        this.mList = collection != null ? new ArrayList<T>(collection) : new ArrayList<T>();
        this.mLayoutId = layoutId;
    }


    @Override
    public SmartViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(mLayoutId, parent, false);
        // The holder keeps the listener it gets here; a listener set later reaches only holders
        // created after it.
        return new SmartViewHolder(view, mListener);
    }

    @Override
    public void onBindViewHolder(SmartViewHolder holder, int position) {
        onBindViewHolder(holder, mList.get(position), position);
    }

    protected abstract void onBindViewHolder(SmartViewHolder holder, T model, int position);

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public int getCount() {
        return mList.size();
    }

    public List<T> getmList() {
        return mList;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mListener = listener;
    }

    /**
     * Replaces the rows.
     */
    public BaseRecyclerAdapter<T> refresh(Collection<T> collection) {
        // Copying before clear() keeps the rows when the argument is getmList() itself; clearing
        // first would empty the source too.
        List<T> rows = collection != null ? new ArrayList<T>(collection) : new ArrayList<T>();
        mList.clear();
        mList.addAll(rows);
        notifyDataSetChanged();
        return this;
    }

    /**
     * Appends rows.
     */
    public BaseRecyclerAdapter<T> loadMore(Collection<T> collection) {
        if (collection != null) {
            mList.addAll(collection);
        }
        // Notifies even when nothing was appended.
        notifyDataSetChanged();
        return this;
    }
}
