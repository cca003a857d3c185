package com.dalterio.sdk.safetyguard.ui.base;

import android.widget.BaseAdapter;

import java.util.List;

/**
 * A list-backed adapter for the shield grids; a null list shows no item.
 */
public abstract class GridAdapter<T> extends BaseAdapter {
    public List<T> mData;

    public void notifyData(List<T> data) {
        mData = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public T getItem(int position) {
        return mData == null ? null : mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
