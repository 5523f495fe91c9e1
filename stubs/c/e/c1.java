// Stand-in for the push SDK's main entry class: a plain replacement so the app's code runs;
// no push service here. Set-up only keeps what it is given and runs the tasks that waited for it.
package c.e;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicLong;

public class c1 {

    // The builder the app hands over before set-up.
    public static f C;
    // The app Context, set by set-up.
    public static Context c_4;
    // Runs tasks after set-up; null until someone sets it.
    public static ExecutorService k_3;
    // Tasks waiting for set-up.
    public static List<Runnable> l = new ArrayList<Runnable>();
    // Source of the waiting tasks' ids.
    public static AtomicLong m = new AtomicLong();

    // What set-up keeps.
    public static String projectNumber;
    public static String appId;
    public static l openedHandler;
    public static m receivedHandler;

    public static class f {
        public Context a;
        public l b;
        public m c_4;
        public boolean i;
        public n j;
    }

    public enum n {
        None,
        Notification
    }

    public enum k {
        ERROR,
        INFO
    }

    public static class o implements Runnable {
        public Runnable runnable;
        public long c_4;

        public o(Runnable runnable) {
            this.runnable = runnable;
        }

        @Override
        public void run() {
            runnable.run();
        }

        public static long a(o task) {
            return task.c_4;
        }
    }

    public interface l {
        void a(q0 result);
    }

    public interface m {
        void a(o0 notification);
    }

    public static f d(Context context) {
        f builder = new f();
        builder.a = context;
        return builder;
    }

    // The current builder, made on first use.
    public static f j() {
        if (C == null) {
            C = new f();
        }
        return C;
    }

    public static void a(Context context, String projectNumber, String appId, l openedHandler, m receivedHandler) {
        c_4 = context;
        c1.projectNumber = projectNumber;
        c1.appId = appId;
        c1.openedHandler = openedHandler;
        c1.receivedHandler = receivedHandler;

        List<Runnable> waiting = new ArrayList<Runnable>(l);
        l.clear();
        for (Runnable task : waiting) {
            task.run();
        }
    }

    // True while set-up has not happened.
    public static boolean v() {
        return c_4 == null;
    }

    public static void a(k level, String message, Throwable error) {
        if (level == k.ERROR) {
            Log.e("Push", message, error);
        } else {
            Log.i("Push", message, error);
        }
    }
}
