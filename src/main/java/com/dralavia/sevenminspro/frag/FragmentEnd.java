package com.dralavia.sevenminspro.frag;

import com.dralavia.sevenminspro.data.HistoryManager;
import com.dralavia.sevenminspro.data.SettingsStore;
import com.dralavia.sevenminspro.model.ExerciseRecord;
import com.dralavia.sevenminspro.model.RoundRecord;
import com.dralavia.sevenminspro.model.WorkoutHistory;

import java.util.HashMap;
import java.util.Map;

public class FragmentEnd extends ResultFragment {

    public static FragmentEnd newInstance() {
        return new FragmentEnd();
    }

    @Override
    protected void bindEvents() {
        super.bindEvents();
        button.setOnClickListener(new FragmentEndClickListener(this));
    }

    @Override
    protected void loadStatistics() {
        super.loadStatistics();

        long duration = 0;
        int exerciseCount = 0;
        WorkoutHistory history = HistoryManager.getHistory(context);
        taskRound = SettingsStore.getInt(context, "task_round", 1);

        if (history == null || history.rounds.size() <= 0) {
            this.duration = 0;
            this.exerciseCount = 0;
            return;
        }

        // Only the last taskRound rounds belong to the finished task
        int start = history.rounds.size() - taskRound;
        int end = history.rounds.size() - 1;

        // start is negative when fewer rounds exist than taskRound, and end - start equals
        // taskRound - 1, so a taskRound below 1 also zeroes the stats. For example, with 5 rounds
        // and taskRound 2, rounds 3 and 4 are summed.
        if (start < 0 || end - start < 0) {
            this.duration = 0;
            this.exerciseCount = 0;
            return;
        }

        for (int i = start; i <= end; i++) {
            RoundRecord round = history.rounds.get(i);
            Map<String, ExerciseRecord> map = new HashMap<String, ExerciseRecord>();
            for (ExerciseRecord exercise : round.exercises) {
                map.put(exercise.name, exercise);
            }
            // Only exercises named in round.keys count, and a key repeated in keys counts its
            // record twice.
            for (int j = 0; j < round.keys.size(); j++) {
                if (map.containsKey(round.keys.get(j)))
                    exerciseCount += map.get(round.keys.get(j)).items.size();
            }
            duration += round.getDurationMillis();
        }

        // Milliseconds become whole seconds, truncated, so 65400 ms gives 65.
        this.duration = duration / 1000;
        this.exerciseCount = exerciseCount;
    }

    @Override
    protected String getTitle() {
        return "7分钟运动结果输入界面";
    }

    public interface OnFinishListener {
        void onFinish();
    }
}
