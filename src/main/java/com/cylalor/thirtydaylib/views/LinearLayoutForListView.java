/*
 * Rebuilds every child from the adapter on setAdapter and on bindLinearLayout. It does not observe
 * the adapter, so adapter changes appear only after bindLinearLayout.
 */
package com.cylalor.thirtydaylib.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

/**
 * A LinearLayout that shows every row of an adapter as a child, for short lists inside a
 * ScrollView.
 */
public class LinearLayoutForListView extends LinearLayout {
    private BaseAdapter adapter;

    public LinearLayoutForListView(Context context) {
        super(context);
    }

    public LinearLayoutForListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(BaseAdapter adapter) {
        this.adapter = adapter;
        bindRows();
    }

    /** Shows the adapter's rows again (after their order changed). */
    public void bindLinearLayout() {
        bindRows();
    }

    private void bindRows() {
        // All children are removed first, so repeated binds never duplicate rows. A null adapter
        // leaves the layout empty.
        removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            // Passing null as convertView makes every row a new view. Passing this as the parent
            // lets the adapter build fitting layout params.
            addView(adapter.getView(i, null, this));
        }
    }
}
