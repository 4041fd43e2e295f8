/*
 * Builds the workout tab as a RecyclerView holding a weight card followed by workout cards, each
 * built with an integer id that the click callbacks later branch on. onAttach and onCreateView
 * store the host Activity; onCreateView then binds the list, fills it through loadWorkoutItems and
 * may insert a LayoutCard through addAdItem. Start and instruction clicks turn a position into a
 * level through getPriority on the adapter item. Level 4 goes to the thirty-day screens, and any
 * other level is saved as the workout type before the preview or instruction screen opens.
 * onItemClicked logs an event and asks a FinishListener host to finish.
 */
package app.calendar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.analytics.EventHelper;
import app.base.StringDecoder;
import app.cachedb.PreferenceStore;
import app.cachedb.RecordStore;
import app.health.model.LayoutCard;
import app.health.model.TextCard;
import app.health.model.ToggleCard;
import app.health.model.ValueCard;
import app.workout.list.ExerciseListAdapter;
import com.dralavia.sevenminspro.InstructionActivity;
import com.dralavia.sevenminspro.R;
import com.dralavia.sevenminspro.WorkoutPreviewActivity;
import com.zj.lib.tts.TtsManager;
import com.cylalor.thirtydaylib.activity.ExerciseListActivity;
import com.cylalor.thirtydaylib.activity.LevelActivity;

import java.util.ArrayList;

import core.ExerciseDatabase;
import ui.holder.ExerciseHolder;
import ui.holder.WeightHolder;

/**
 * A simple {@link Fragment} subclass.
 */
public class WorkoutTabFragment extends Fragment implements ExerciseHolder.OnExerciseClickListener, WeightHolder.OnWeightClickListener {

    public static final String TAG = StringDecoder.decode("", "");
    protected RecyclerView recyclerView;
    private View rootView;
    /**
     * Host Activity, set in onAttach and again in onCreateView; every helper below uses it as the
     * Context, so they need the fragment to be attached.
     */
    private Activity activity;
    /**
     * Created in loadWorkoutItems; the click handlers check it for null, but addAdItem and
     * refreshCalories use it directly, so they need onCreateView to have run.
     */
    private ExerciseListAdapter adapter;
    private boolean isLoaded = false;

    /**
     * List index for the LayoutCard; with the rows from loadWorkoutItems (0 weight, 1 classic, 2
     * thirty-day, 3 abs), index 3 puts it after the thirty-day card and pushes abs to 4.
     */
    private int adPosition = 3;


    /**
     * Joins a StringDecoder prefix, the app package name, another StringDecoder piece and the
     * drawable's integer id into the image string that each card receives.
     */
    private String getResourceUri(int drawableId) {

        return StringDecoder.decode("", "")
                + activity.getPackageName() + StringDecoder.decode("", "") + drawableId;
    }

    private void bindViews(View view) {
        recyclerView = view.findViewById(R.id.recyclerView);
    }

    private void finishActivity() {
        activity.finish();
    }

    /**
     * Rebuilds everything from scratch, with a new layout manager, a new item list and a new
     * adapter, so a second call drops any LayoutCard inserted earlier.
     */
    private void loadWorkoutItems() {
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // 添加额外内容
        ArrayList items = new ArrayList<>();
        // The newest weight from RecordStore heads the list at index 0; refreshCalories later
        // pushes a newer value through the adapter.
        double weight = RecordStore.getLatestValue(activity);
        items.add(new ValueCard(weight));

        // 添加训练内容
        items.add(new ToggleCard(0, getResourceUri(R.drawable.classic),
                false, activity.getString(R.string.classic),
                activity.getString(R.string.intro_classic), activity.getString(R.string.start)));
        // The label is upper-cased and wrapped in StringDecoder pieces only when it is non-empty;
        // otherwise it is appended to the subtitle as it stands.
        String thirtySub = ExerciseDatabase.getInstance(activity.getApplicationContext()).getCurrentLabel();
        if (!TextUtils.isEmpty(thirtySub)) {
            thirtySub = StringDecoder.decode("", "") + StringDecoder.decode("", "")
                    + thirtySub.toUpperCase() + StringDecoder.decode("", "");
        }
        // The thirty-day card carries id 4, the value that handleLevelAction and startExerciseList
        // send to the thirty-day screens; the other cards carry 0, 1, 2, 3, 5 and 6 in display
        // order.
        items.add(new TextCard(4, getResourceUri(R.drawable.body_30days),
                activity.getString(R.string.thirtyday_title),
                activity.getString(R.string.thirtyday_subtitle_body) + thirtySub,
                activity.getString(R.string.start)));
        items.add(new ToggleCard(1, getResourceUri(R.drawable.abs),
                false, activity.getString(R.string.abs_workout),
                activity.getString(R.string.intro_abs), activity.getString(R.string.start)));
        items.add(new ToggleCard(2, getResourceUri(R.drawable.butt),
                false, activity.getString(R.string.ass_workout),
                activity.getString(R.string.intro_ass), activity.getString(R.string.start)));
        items.add(new ToggleCard(3, getResourceUri(R.drawable.leg),
                false, activity.getString(R.string.leg_workout),
                activity.getString(R.string.intro_leg), activity.getString(R.string.start)));
        items.add(new ToggleCard(5, getResourceUri(R.drawable.arm),
                false, activity.getString(R.string.arm_workout),
                activity.getString(R.string.intro_arm), activity.getString(R.string.start)));
        items.add(new ToggleCard(6, getResourceUri(R.drawable.bedtime_stretch_in_5_minutes),
                false, activity.getString(R.string.sleep_workout),
                activity.getString(R.string.intro_stretch_before_sleep), activity.getString(R.string.start)));

        // The fragment is passed twice, once as the exercise click listener and once as the weight
        // click listener.
        adapter = new ExerciseListAdapter(activity, items, this, this);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Inserts the LayoutCard only when the fragment is attached, TtsManager reports enabled and a
     * StringDecoder-keyed boolean preference is false; if any check fails, the list is left as it
     * was.
     */
    private void addAdItem() {
        if (!isAdded()) {
            return;
        }
        if (!TtsManager.getInstance().isEnabled(activity)) {
            return;
        }
        if (PreferenceStore.getBoolean(activity, StringDecoder.decode("", ""), false)) {
            return;
        }
        LayoutCard item = new LayoutCard(activity);
        adapter.getItems()
                .add(adPosition, item);
        // The insert goes straight into the adapter's own list, so this notification is what
        // shifts the later rows down by one on screen.
        adapter.notifyItemInserted(adPosition);
    }

    public static WorkoutTabFragment newInstance() {
        return new WorkoutTabFragment();
    }

    private void onLevelSelected() {
    }

    /**
     * Opens InstructionActivity with the id as an int extra under a StringDecoder key; unlike
     * startWorkoutPreview, the host stays open.
     */
    private void startInstruction(int id) {
        Intent intent = new Intent(activity, InstructionActivity.class);
        intent.putExtra(StringDecoder.decode("", ""), id);
        activity.startActivity(intent);
    }

    /**
     * Start-button path: level 4 has ExerciseDatabase open a level at LevelActivity.lastLevelPos;
     * any other level is saved as the workout type, then the preview opens and the host finishes.
     */
    private void handleLevelAction(int level) {
        if (level == 4) {
            ExerciseDatabase.getInstance(activity.getApplicationContext()).openLevel(activity,
                    true, LevelActivity.lastLevelPos);
            onLevelSelected();
        } else {
            // 设置当前训练类型
            PreferenceStore.setWorkoutType(activity, level);
            startWorkoutPreview(level);
        }
    }

    /**
     * Instruction-button path: level 4 opens ExerciseListActivity on
     * ExerciseListActivity.currentPage, and every other level opens InstructionActivity.
     */
    private void startExerciseList(int level) {
        if (level == 4) {
            Intent i = new Intent(activity, ExerciseListActivity.class);
            i.putExtra(ExerciseListActivity.EXTRA_PAGE_NAME, ExerciseListActivity.currentPage);
            // Launched through the fragment's own startActivity, while the other launches go
            // through the stored Activity.
            startActivity(i);
        } else {
            startInstruction(level);
        }
    }

    private void notifyHostFinish() {
        // A host that does not implement FinishListener is left running.
        if (activity != null && activity instanceof FinishListener) {
            ((FinishListener) activity).onFinish();
        }
    }

    // LifeCircle Start
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        rootView = inflater.inflate(R.layout.fragment_workout_tab, null);
        bindViews(rootView);
        // Order matters: bindViews sets recyclerView, loadWorkoutItems needs it and creates the
        // adapter, and addAdItem inserts into that adapter.
        loadWorkoutItems();
        addAdItem();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    // LifeCircle End

    @Override
    public void onItemClicked() {
        // Logs a StringDecoder-named event, then lets the host finish.
        EventHelper.logEvent(activity, StringDecoder.decode("", ""));
        notifyHostFinish();
    }

    @Override
    public void onInstructionClick(int position) {
        // Ignores a click that arrives before the adapter exists or for a position that has no
        // item.
        if (adapter == null || adapter.getItem(position) == null) {
            return;
        }
        // The card's priority serves as the level for the event name, the stored workout type and
        // the branch in startExerciseList.
        int level = adapter.getItem(position).getPriority();
        // The event name is a StringDecoder piece with the level appended, so level 2 adds "2" to
        // the end.
        EventHelper.logEvent(activity, StringDecoder.decode("", "") + String.valueOf(level));

        // 设置当前的训练类型
        PreferenceStore.setWorkoutType(activity, level);
        // Rebinds only the clicked row after the workout type changes.
        adapter.notifyItemChanged(position);
        startExerciseList(level);
    }

    @Override
    public void onStartClick(int position) {
        if (adapter == null || adapter.getItem(position) == null) {
            return;
        }
        int level = adapter.getItem(position).getPriority();
        EventHelper.logEvent(activity, StringDecoder.decode("", "") + String.valueOf(level));
        // Unlike onInstructionClick, the workout type is stored here only for levels other than 4,
        // inside handleLevelAction.
        handleLevelAction(level);
    }

    /**
     * Passes the id as an int extra under a StringDecoder key, then finishes the host Activity
     * once the preview has been started.
     */
    public void startWorkoutPreview(int id) {
        Intent intent = new Intent(activity, WorkoutPreviewActivity.class);
        intent.putExtra(StringDecoder.decode("", ""), id);
        activity.startActivity(intent);
        finishActivity();
    }

    /**
     * Reads the newest weight from RecordStore and hands it to the adapter, which has no null
     * check here.
     */
    public void refreshCalories() {
        double newWeight = RecordStore.getLatestValue(activity);
        adapter.updateWeight(newWeight);
    }

    // Implemented by the host activity; called from onItemClicked
    public interface FinishListener {
        void onFinish();
    }
}
