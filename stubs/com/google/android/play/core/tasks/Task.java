// Stand-in for the app store library's task: it is complete from the start.
package com.google.android.play.core.tasks;

public class Task<ResultT> {
    private final ResultT result;
    private final Exception exception;

    private Task(ResultT result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public static <ResultT> Task<ResultT> success(ResultT result) {
        return new Task<>(result, null);
    }

    public static <ResultT> Task<ResultT> failure(Exception exception) {
        return new Task<>(null, exception);
    }

    /** Adds a completion listener: the task is already complete, so it is called at once. */
    public Task<ResultT> addOnCompleteListener(OnCompleteListener<ResultT> listener) {
        listener.onComplete(this);
        return this;
    }

    /** The failure, or null. */
    public Exception getException() {
        return exception;
    }

    /** The result of a successful task. */
    public ResultT getResult() {
        // Gives null on a failed task, where the library's getResult throws a
        // RuntimeExecutionException.
        return result;
    }

    /** Whether the task succeeded. */
    public boolean isSuccessful() {
        return exception == null;
    }
}
