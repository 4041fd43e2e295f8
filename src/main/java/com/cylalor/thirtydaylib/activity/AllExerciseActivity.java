/*
 * Lists every exercise used by any day of any category, once each, sorted by title. initData first
 * binds the list while it is still empty. A worker thread then builds the real list with
 * buildActionList, stores it in actionList and sends a message, and handler rebuilds the adapter
 * with it on the main thread. Tapping a row opens ActionPreviewActivity with the whole list and
 * the row's position, which that activity reads as "action_list" and "pos".
 */
package com.cylalor.thirtydaylib.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import app.adapter.BaseListAdapter;
import app.adapter.ViewHolder;
import app.analytics.EventHelper;
import app.data.model.ExerciseConfig;
import app.data.model.ExerciseItem;
import app.util.DayProgressUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;

import com.bumptech.glide.Glide;
import core.ExerciseDatabase;
import core.LayoutIds;
import core.ViewIds;

import base.BaseActivity;

import permission.PermissionSetup;
import listener.ItemClickListener;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import image.ImagePath;
import screen.ScreenSetup;

/**
 * 所有运动的列表
 */
public class AllExerciseActivity extends BaseActivity {
    private BaseListAdapter<ExerciseConfig> adapter;
    private LinearLayout emptyLayout;
    private ListView listView;
    /**
     * Replaced, not edited, by the worker thread. The adapter must be rebuilt afterwards because
     * the old one still holds the earlier empty list.
     */
    private ArrayList<ExerciseConfig> actionList = new ArrayList<>();

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            setupList();
        }
    };

    /**
     * Gathers the action ids of every day of every category through exerciseIds[category][day].
     * Putting each day's map into one HashMap keeps each id only once.
     */
    private ArrayList<ExerciseConfig> buildActionList() {
        ArrayList<ExerciseConfig> list = new ArrayList<>();
        HashMap<Integer, ExerciseConfig> configMap;
        HashMap<Integer, ExerciseConfig> actionMap;
        HashMap<Integer, ExerciseConfig> allConfigs = new HashMap<>();
        for (int categoryIndex = 0; categoryIndex < ExerciseDatabase.getInstance(this).categories.size(); ++categoryIndex) {
            ArrayList<ExerciseItem> items = ExerciseDatabase.getInstance(this).categories.get(categoryIndex).items;
            for (int day = 0; day < items.size(); ++day) {
                configMap = ExerciseDatabase.getInstance(this).getDayActions(ExerciseDatabase.getInstance(this).exerciseIds[categoryIndex][day]);
                allConfigs.putAll(configMap);
            }
        }

        // Only the ids are kept: each one is mapped to its config from the database's action map,
        // and the configs in the day maps are not used.
        configMap = new HashMap<>();
        actionMap = ExerciseDatabase.getInstance(this).getActionMap();
        Iterator<Integer> keyIterator = allConfigs.keySet().iterator();

        while (keyIterator.hasNext()) {
            Integer key = keyIterator.next();
            configMap.put(key, actionMap.get(key));
        }

        keyIterator = configMap.keySet().iterator();

        while (keyIterator.hasNext()) {
            Integer key = keyIterator.next();
            ExerciseConfig config = configMap.get(key);
            list.add(config);
        }

        // HashMap iteration has no set order, so the final order comes from sortByName alone.
        return sortByName(list);
    }

    private void setupList() {
        this.adapter = new BaseListAdapter<ExerciseConfig>(this, this.actionList, LayoutIds.item_exercise) {
            @Override
            public void bindItem(ViewHolder holder, ExerciseConfig item, int position) {
                if (item == null) {
                    return;
                }

                ImageView imageView = holder.findView(ViewIds.iv_icon);
                holder.setText(ViewIds.tv_title, item.title);
                // Loads the icon with Glide; DiskCacheStrategy.RESULT caches the transformed image
                // on disk.
                Glide.with(AllExerciseActivity.this).load(new ImagePath(DayProgressUtils.iconPath(item.imagePath))).diskCacheStrategy(DiskCacheStrategy.RESULT).into(imageView);
            }
        };
        // The empty layout shows while the adapter has no rows, such as before the worker thread
        // finishes.
        this.listView.setEmptyView(this.emptyLayout);
        this.listView.setAdapter(this.adapter);
        this.listView.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClicked(AdapterView<?> adapterView, View view, int position, long id) {
                EventHelper.logEventWithDetail(AllExerciseActivity.this, "exercise list页面", "点击第" + position + "项");
                ExerciseConfig action = AllExerciseActivity.this.actionList.get(position);

                Intent intent = new Intent(AllExerciseActivity.this, ActionPreviewActivity.class);
                // These keys and the full list are what ActionPreviewActivity reads in initData to
                // pick its starting exercise.
                intent.putExtra("pos", position);
                intent.putExtra("action_list", AllExerciseActivity.this.actionList);
                AllExerciseActivity.this.startActivity(intent);
            }
        });
    }

    /**
     * Groups actions by title, sorts the titles, then takes each title's group in turn. The titles
     * "b", "A" and "a" come out as "A", "a", "b".
     */
    private ArrayList<ExerciseConfig> sortByName(ArrayList<ExerciseConfig> arrayList) {
        ArrayList<ExerciseConfig> sortedList = new ArrayList();
        HashMap<String, ArrayList<ExerciseConfig>> actionMap = new HashMap();
        int size = arrayList.size();
        String[] titles = new String[size];

        ExerciseConfig action;
        for (int i = 0; i < arrayList.size(); ++i) {
            action = arrayList.get(i);
            if (!actionMap.containsKey(action.title)) {
                actionMap.put(action.title, new ArrayList<ExerciseConfig>());
            }
            actionMap.get(action.title).add(action);
            titles[i] = action.title;
        }

        // Case-insensitive title order. Actions sharing a title keep their order in the given
        // list.
        Arrays.sort(titles, String.CASE_INSENSITIVE_ORDER);

        for (int index = 0; index < size; ++index) {
            // Each title appears in titles as many times as its group has actions, so remove(0)
            // never runs out.
            action = actionMap.get(titles[index]).remove(0);
            sortedList.add(action);
        }

        return sortedList;
    }

    @Override
    public void bindViews() {
        this.listView = this.findViewById(ViewIds.list_exercises);
        this.emptyLayout = this.findViewById(ViewIds.layout_no_data);
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.activity_all_exercise;
    }

    @Override
    public String getPageTitle() {
        return "AllExerciseActivity";
    }

    @Override
    public void initData() {
        ScreenSetup.init(this);
        PermissionSetup.init(this);
        (new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs off the main thread; views are touched only after the message reaches
                // handler.
                AllExerciseActivity.this.actionList = AllExerciseActivity.this.buildActionList();
                AllExerciseActivity.this.handler.sendEmptyMessage(0);
            }
        })).start();
        this.setupList();
    }

    @Override
    public void setupToolbar() {
    }
}
