/*
 * Backs RecyclerViewAdapter's content rows with one list of items, so the row count is the list
 * size and positions given to subclasses are list indices. Subclasses implement onCreateView and
 * onBindView and may override getViewType; the protected content hooks only forward to these.
 */
package com.quametro.www.ptr.list;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.quametro.www.ptr.RecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表数据的适配器：头部之后是数据行，onCreateView/onBindView 收到的位置是数据在列表中的下标。
 */
public abstract class PtrListAdapter<T> extends RecyclerViewAdapter {

    private List<T> mDataList = new ArrayList<>();

    public PtrListAdapter(Context context) {
        super(context);
    }

    public abstract RecyclerView.ViewHolder onCreateView(ViewGroup parent, int viewType);

    public abstract void onBindView(RecyclerView.ViewHolder holder, int position);

    /**
     * Every row has type 0 unless this is overridden. Overriding types should stay non-negative,
     * because negative types mean footers.
     */
    public int getViewType(int position) {
        return 0;
    }

    public List<T> getDataList() {
        return mDataList;
    }

    public void setDataList(List<T> dataList) {
        // Null becomes an empty list. Otherwise the given list itself is kept, so later changes to
        // it show in the adapter. Neither setter notifies the RecyclerView.
        mDataList = dataList == null ? new ArrayList<T>() : dataList;
    }

    public void addDataList(List<T> dataList) {
        mDataList.addAll(dataList);
    }

    public T getDataItem(int position) {
        return mDataList.get(position);
    }

    /**
     * Matches with equals and returns -1 when the item is absent.
     */
    public int getDataPosition(T item) {
        return mDataList.indexOf(item);
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    protected int getContentViewType(int position) {
        return getViewType(position);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateContentView(ViewGroup parent, int viewType) {
        return onCreateView(parent, viewType);
    }

    @Override
    protected void onBindContentView(RecyclerView.ViewHolder holder, int position) {
        onBindView(holder, position);
    }
}
