package app.task;

import com.google.android.gms.tasks.Task;

public interface TaskIdProvider {
    /**
     * Returns a Task that completes with the id.
     */
    Task<String> getId();
}
