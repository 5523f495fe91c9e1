// Stand-in for the Google SDK's task: a plain replacement so the app's code runs; no Google
// service here. It holds either a result or an exception.
package c.c.a.a.l;

public class g<T> {
    public T result;
    public Exception exception;

    public g(T result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public <X extends Throwable> T a(Class<X> type) throws X {
        if (exception != null) {
            if (type.isInstance(exception)) {
                throw type.cast(exception);
            }
            throw new RuntimeException(exception);
        }
        return result;
    }
}
