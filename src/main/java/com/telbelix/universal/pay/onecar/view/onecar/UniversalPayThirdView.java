/*
 * A horizontal RecyclerView that builds its own layout manager, ThirdPartyAdapter and spacing
 * decoration during construction, and forwards selection requests to that adapter.
 */
package com.telbelix.universal.pay.onecar.view.onecar;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import pay.bill.view.ItemSpacingDecoration;
import pay.bill.view.ThirdPartyAdapter;

public class UniversalPayThirdView extends RecyclerView {

    public LinearLayoutManager  layoutManager;

    public ThirdPartyAdapter adapter;

    public UniversalPayThirdView(Context context) {
        this(context, null);
    }

    public UniversalPayThirdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UniversalPayThirdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Called from the constructor, so adapter and layoutManager are set before any public method
     * can run.
     */
    public final void init() {
        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        adapter = new ThirdPartyAdapter();
        setLayoutManager(layoutManager);
        setAdapter(adapter);
        addItemDecoration(new ItemSpacingDecoration());
    }

    public void setLoadingItem(int index) {
        // Delegates entirely to the adapter; unlike UniversalPayInternalView, no loading-state
        // check happens here.
        adapter.selectItem(index);
    }

}
