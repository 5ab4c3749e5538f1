// Stand-in for the app store library's task: it is complete from the start.
package c4;

public class d_2 {
    private final Object result;
    private final Exception exception;

    private d_2(Object result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public static d_2 success(Object result) {
        return new d_2(result, null);
    }

    public static d_2 failure(Exception exception) {
        return new d_2(null, exception);
    }

    /** Adds a completion listener: the task is already complete, so it is called at once. */
    public d_2 a(a_2 listener) {
        listener.a(this);
        return this;
    }

    /** The failure, or null. */
    public Exception d() {
        return exception;
    }

    /** The result of a successful task. */
    public Object e() {
        return result;
    }

    /** Whether the task succeeded. */
    public boolean g() {
        return exception == null;
    }
}
