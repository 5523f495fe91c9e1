// Stand-in for the Google SDK's static helpers: a plain replacement so the app's code runs; no
// Google service here.
package b.s;

import c.c.a.a.d.m.b_2;
import c.c.a.a.l.g;

import com.google.android.gms.common.api.Status;

public class y {

    // The API exception for a status.
    public static b_2 a(Status status) {
        return new b_2(status);
    }

    // A failed task.
    public static <T> g<T> a(Exception exception) {
        return new g<T>(null, exception);
    }

    // A successful task.
    public static <T> g<T> b(T result) {
        return new g<T>(result, null);
    }

    public static String b(String value) {
        if (value == null || value.isEmpty()) {
            throw new IllegalArgumentException("Given String is empty or null");
        }
        return value;
    }

    public static void a(boolean condition, Object message) {
        if (!condition) {
            throw new IllegalStateException(String.valueOf(message));
        }
    }

    public static <T> T a(T value) {
        if (value == null) {
            throw new NullPointerException("null reference");
        }
        return value;
    }
}
