package app.task;

import j5.Task;

public interface TaskIdProvider {
    /**
     * Returns a Task that completes with the id.
     */
    Task<String> getId();
}
