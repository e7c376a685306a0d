/*
 * Lays out one flat position range as header rows, then the subclass's content rows, then footer
 * rows, and maps positions and view types between them. Headers are registered as ready-made
 * ViewHolders keyed by view type, footers as plain views. Both are returned from
 * onCreateViewHolder as they are and are never bound. Subclasses see content positions counted
 * from zero, after the headers.
 */
package com.quametro.www.ptr;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 带头部与尾部的 RecyclerView 适配器：头部在最前，尾部在最后，中间的行由子类提供。
 * 头部以调用者给出的 viewType 登记；尾部的 viewType 为负数。
 */
public abstract class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context mContext;
    private final List<Integer> mHeaderTypes = new ArrayList<>();
    private final SparseArray<RecyclerView.ViewHolder> mHeaders = new SparseArray<>();
    private final List<View> mFooters = new ArrayList<>();

    public RecyclerViewAdapter(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public void addHeaderView(int type, RecyclerView.ViewHolder holder) {
        // Re-adding a type replaces its holder but keeps the position it was first given.
        if (mHeaders.get(type) == null) {
            mHeaderTypes.add(type);
        }
        mHeaders.put(type, holder);
    }

    public void addFooterView(View view) {
        mFooters.add(view);
    }

    public int getHeaderCount() {
        return mHeaderTypes.size();
    }

    /** 中间行的数量 */
    public abstract int getCount();

    protected abstract int getContentViewType(int position);

    protected abstract RecyclerView.ViewHolder onCreateContentView(ViewGroup parent, int viewType);

    protected abstract void onBindContentView(RecyclerView.ViewHolder holder, int position);

    @Override
    public int getItemCount() {
        // For example, 2 headers, 3 rows and 2 footers give 7 items.
        return getHeaderCount() + getCount() + mFooters.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < getHeaderCount()) {
            return mHeaderTypes.get(position);
        }
        int contentPosition = position - getHeaderCount();
        if (contentPosition < getCount()) {
            return getContentViewType(contentPosition);
        }
        // Footers get the types -1, -2 and so on, in order. With 2 headers, 3 rows and 2 footers,
        // position 6 gives content position 4 and type -2.
        return -1 - (contentPosition - getCount());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Headers are checked first, so header types must differ from content types and be
        // non-negative, or those rows receive a header holder.
        if (mHeaders.get(viewType) != null) {
            return mHeaders.get(viewType);
        }
        if (viewType < 0) {
            // Maps the type back to a footer index: -2 gives -1 - (-2) = 1, so mFooters.get(1).
            // Each call wraps the view in a new holder.
            return new RecyclerView.ViewHolder(mFooters.get(-1 - viewType)) {
            };
        }
        return onCreateContentView(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int contentPosition = position - getHeaderCount();
        // Header and footer positions fall outside this range and are never bound.
        if (contentPosition >= 0 && contentPosition < getCount()) {
            onBindContentView(holder, contentPosition);
        }
    }
}
