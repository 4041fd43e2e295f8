/*
 * Base AlertDialog whose subclasses supply a layout resource plus view and data setup hooks, all
 * package-private, so subclasses must live in this package.
 */
package com.dralavia.sevenminspro.dialog.weightsetdialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

public abstract class WeightSetBaseDialog extends androidx.appcompat.app.AlertDialog {

    protected WeightSetBaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is inflated and given to setView before super.onCreate builds the dialog
        // content, so initViews runs on the inflated views before that and initData runs only
        // after.
        View contentView = LayoutInflater.from(getContext()).inflate(getLayoutRes(), null);
        setView(contentView);
        initViews();
        super.onCreate(savedInstanceState);
        initData();
    }

    abstract int getLayoutRes();
    abstract void initViews();
    abstract void initData();
}
