/*
 * Generic helper over executeOnExecutor; each task instance can still be executed only once, as
 * AsyncTask requires.
 */
package tasks;

import android.os.AsyncTask;

/**
 * Runs AsyncTasks on the shared thread pool, so tasks of different screens run side by side.
 */
public class AsyncRunner {

    @SafeVarargs
    public static <P> void execute(AsyncTask<P, ?, ?> task, P... params) {
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }
}
