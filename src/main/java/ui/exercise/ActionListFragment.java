/*
 * Lists each distinct exercise action used by the workouts of one category, with its image and
 * title, and opens the action preview on tap. initData loads the list on a background thread and
 * then has the handler rebuild the adapter on the fragment's thread, while an immediate setupList
 * shows the current list at once. The chosen category and first visible row are saved in the
 * instance state and restored in onCreate, and the scroll row is reapplied after the list is
 * built.
 */
package ui.exercise;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.cylalor.thirtydaylib.activity.ActionPreviewActivity;

import java.util.ArrayList;
import java.util.HashMap;

import app.adapter.BaseListAdapter;
import app.adapter.ViewHolder;
import app.analytics.EventHelper;
import app.data.model.ExerciseConfig;
import app.data.model.ExerciseItem;
import app.util.DayProgressUtils;

import base.BaseFragment;

import image.ImagePath;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import listener.ItemClickListener;

import core.ExerciseDatabase;
import workout.Layouts;
import workout.ViewIds;

public class ActionListFragment extends BaseFragment {
    private ListView listView;
    /**
     * Replaced as a whole by the loader thread; the adapter and click listener work on whichever
     * list was current when setupList last ran.
     */
    private ArrayList<ExerciseConfig> actionList = new ArrayList<>();
    private BaseListAdapter<ExerciseConfig> adapter;

    private LinearLayout emptyView;
    /**
     * First visible row to restore; 0 means nothing to restore.
     */
    private int scrollPos;
    private int lastCategory;


    /**
     * Runs setupList on the thread that created the fragment once loading posts its message, so
     * views are touched only there. The rebuilt list then takes the saved scroll position again.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            setupList();
            if (scrollPos != 0) {
                listView.setSelection(scrollPos);
            }
        }
    };

    /**
     * Returns an empty list when the fragment is not added.
     */
    private ArrayList<ExerciseConfig> loadActions(int category) {
        if (!isAdded()) {
            return new ArrayList<>();
        }
        ArrayList<ExerciseConfig> actionList = new ArrayList<ExerciseConfig>();
        // category indexes both categories and workoutIds, so it must be valid for both, and
        // workoutIds[category] needs at least as many entries as the category has items.
        ArrayList<ExerciseItem> workouts = ExerciseDatabase.getInstance(getActivity().getApplicationContext()).categories.get(category).items;
        HashMap<Integer, ExerciseConfig> map = new HashMap<Integer, ExerciseConfig>();
        HashMap<Integer, Integer> ids = new HashMap<Integer, Integer>();
        // ids is keyed by action id, so an action used by several workouts appears once; if a
        // lookup throws, the ids gathered before it are kept.
        try {
            for (int i = 0; i < workouts.size(); i++) {
                ids.putAll(ExerciseDatabase.getInstance(getActivity().getApplicationContext()).getActions(ExerciseDatabase.getInstance(getActivity().getApplicationContext()).workoutIds[category][i]));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An id missing from the full action table maps to null and ends up as a null entry, which
        // bindItem skips.
        HashMap<Integer, ExerciseConfig> exerciseTable = ExerciseDatabase.getInstance(getActivity().getApplicationContext()).getAllActions();
        for (Integer id : ids.keySet()) {
            map.put(id, exerciseTable.get(id));
        }
        // Order follows HashMap key iteration, not workout order.
        for (Integer key : map.keySet()) {
            actionList.add(map.get(key));
        }
        return actionList;
    }

    private void setupList() {
        if (!isAdded()) {
            return;
        }

        adapter = new BaseListAdapter<ExerciseConfig>(getActivity(), actionList, Layouts.itemActionList) {
            @Override
            public void bindItem(ViewHolder holder, ExerciseConfig config, int pos) {
                if (config == null) {
                    return;
                }
                ImageView imageView = holder.findView(ViewIds.actionImage);
                holder.setText(ViewIds.actionName, config.title);
                try {
                    // Load the action image into the item
                    Glide.with(ActionListFragment.this.getActivity()).load(new ImagePath(DayProgressUtils.iconPath(config.imagePath))).diskCacheStrategy(DiskCacheStrategy.RESULT).into(imageView);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        // The empty view shows while the list has no rows, e.g. during the first setupList before
        // loading finishes.
        listView.setEmptyView(emptyView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClicked(AdapterView<?> adapterView, View view, int position, long id) {
                EventHelper.logEventWithDetail(ActionListFragment.this.getActivity(), "exercise list页面", "点击第" + position + "项");

                ExerciseConfig config = actionList.get(position);
                Intent intent = new Intent(ActionListFragment.this.getActivity(), ActionPreviewActivity.class);
                intent.putExtra("pos", position);
                // The whole list travels with the intent as a Serializable ArrayList, so each
                // ExerciseConfig must be serializable; pos tells the preview which entry was
                // tapped.
                intent.putExtra("action_list", actionList);
                ActionListFragment.this.startActivity(intent);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return Layouts.fragmentActionList;
    }

    @Override
    public void initViews() {
        listView = (ListView) findView(ViewIds.listView);
        emptyView = (LinearLayout) findView(ViewIds.emptyView);
    }

    @Override
    public void initData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs off the main thread; the message that follows triggers setupList on the
                // fragment's thread to show the loaded list.
                actionList = loadActions(lastCategory);
                handler.sendEmptyMessage(0);
            }
        }).start();
        // Shows the list as it stands right away, empty on first load, until the handler rebuilds
        // it.
        setupList();

        // After 200 ms the saved row is selected again, covering the list built just above.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (scrollPos != 0) {
                    listView.setSelection(scrollPos);
                }
            }
        }, 200);
    }

    /**
     * Takes effect on the next initData, which reads lastCategory when it starts the load.
     */
    public void setLastCategory(int lastCategory) {
        this.lastCategory = lastCategory;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Restored before super.onCreate; zero values are ignored, so a category set through
        // setLastCategory stays when the bundle holds 0 or lacks the key.
        if (savedInstanceState != null) {
            try {
                int pos = savedInstanceState.getInt(SCROLL_POS);
                if (pos != 0) {
                    this.scrollPos = pos;
                }

                int category = savedInstanceState.getInt(LAST_CATEGORY);
                if (category != 0) {
                    this.lastCategory = category;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onCreate(savedInstanceState);
    }

    private static final String SCROLL_POS = "scrollPos";
    private static final String LAST_CATEGORY = "lastCategory";

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (listView == null) {
            return;
        }
        try {
            // Row 0 is not stored, matching onCreate treating 0 as nothing to restore.
            if (listView.getFirstVisiblePosition() != 0) {
                outState.putInt(SCROLL_POS, listView.getFirstVisiblePosition());
            }
            outState.putInt(LAST_CATEGORY, lastCategory);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onSaveInstanceState(outState);
    }
}
