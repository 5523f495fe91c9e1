/*
 * Base for Robolectric tests that talk to a local SiteServer. One server runs per test class, and
 * baseUrl is pointed at it before each test. Every AsyncTask is queued rather than run, and
 * runTasks keeps draining the queue until no new task appears.
 */
package zenbetix.yaffa;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import server.SiteServer;

/**
 * What the tests share: the stand-in server that the app is pointed at, and AsyncTasks held until
 * runTasks(), so that a test can point an activity's apiUrl at the server first.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected static SiteServer server;
    protected final List<Runnable> heldTasks = new ArrayList<>();

    @BeforeClass
    public static void startServer() {
        server = new SiteServer(0);
        server.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void pointAppAtServer() {
        AppUtils.baseUrl = server.url();
        // Each execute() adds the task's runnable to heldTasks instead of running it. Each test
        // instance has its own list, so queues never mix between tests.
        ShadowPausedAsyncTask.overrideExecutor(heldTasks::add);
    }

    /** Runs the held AsyncTasks (and those they start) and the main looper's work. */
    protected void runTasks() {
        idle();
        while (!heldTasks.isEmpty()) {
            // First in, first out. A task posts its result to the main looper, and the idle that
            // follows runs it; that may queue further tasks for the next turn of the loop.
            heldTasks.remove(0).run();
            idle();
        }
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
