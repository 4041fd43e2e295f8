/*
 * Hosts an ActionListFragment for one exercise category, chosen by the EXTRA_PAGE_NAME extra (0
 * when absent), and titles the action bar with that category's title. Back, from either the key or
 * onBackPressed, opens the database's homeActivity and finishes when one is set. The up button
 * only finishes.
 */
package com.cylalor.thirtydaylib.activity;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentTransaction;

import core.ExerciseDatabase;
import core.Layouts;
import core.ViewIds;

import base.BaseActivity;

import ui.StatusBarUtils;
import ui.exercise.ActionListFragment;

import screen.ScreenSetup;
import tracking.Tracking;

public class ExerciseListActivity extends BaseActivity {

    public static String EXTRA_PAGE_NAME = "page_name";

    /**
     * Set in init from the intent. setupActionBar also reads it, so if it ran before init it would
     * use the default 0.
     */
    private int page;
    public static int currentPage;

    @Override
    public int getLayoutRes() {
        return Layouts.activityExerciseList;
    }

    @Override
    public void setupActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(ExerciseDatabase.getInstance(getApplicationContext()).categories.get(page).title);
            actionBar.setDisplayHomeAsUpEnabled(true);
            // 动态设置StatusBar样式
            StatusBarUtils.setStatusBarStyle(this, false);
            StatusBarUtils.applyStatusBarInset(toolbar);
        }
    }


    @Override
    public void findViews() {

    }

    @Override
    public void init() {
        ScreenSetup.init(this);
        Tracking.init(this);

        page = getIntent().getIntExtra(EXTRA_PAGE_NAME, 0);
        ActionListFragment fragment = new ActionListFragment();
        // The fragment gets the category index before it is added to fragmentContainer.
        fragment.setLastCategory(page);

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(ViewIds.fragmentContainer, fragment);
        ft.commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed only when a homeActivity is configured; otherwise the default key
        // handling runs.
        if (ExerciseDatabase.getInstance(getApplicationContext()).homeActivity != null && keyCode == KeyEvent.KEYCODE_BACK) {
            startActivity(new Intent(ExerciseListActivity.this, ExerciseDatabase.getInstance(getApplicationContext()).homeActivity));
            finish();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        if (ExerciseDatabase.getInstance(getApplicationContext()).homeActivity != null) {
            startActivity(new Intent(ExerciseListActivity.this, ExerciseDatabase.getInstance(getApplicationContext()).homeActivity));
            finish();
        }
        // Runs in both cases, after homeActivity has been started or not.
        super.onBackPressed();
    }

    @Override
    public String getPageName() {
        return "动作预览列表页面";
    }

}
