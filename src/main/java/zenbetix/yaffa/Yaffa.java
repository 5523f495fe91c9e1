/*
 * Initializes the application process: it turns off StrictMode VM checks on API N and later, then
 * fills the builder returned by c1.d with the notification opened and received handlers and stores
 * it in c1.C. It reads two "onesignal_" entries from the manifest meta-data and passes them, the
 * application context and both handlers to c1.a inside a catch-all, so a failure is only printed.
 * A g1 task then runs at once, or is queued or submitted through c1 when the first check fails.
 * The remaining lifecycle overrides only call super.
 */
package zenbetix.yaffa;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;

import c.e.c1;
import c.e.g1;

import app.ui.NotificationOpenedHandler;
import app.ui.NotificationReceivedHandler;

import java.util.concurrent.ExecutorService;

public class Yaffa extends Application {

    @Override
    public void onCreate() {

        super.onCreate();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // replace the VM policy with an empty one
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        }

        // OneSignal Initialization
        c1.f builder = c1.d(this);

        NotificationOpenedHandler notificationOpenedHandler = new NotificationOpenedHandler(getApplicationContext());
        NotificationReceivedHandler notificationReceivedHandler = new NotificationReceivedHandler();

        builder.b = notificationOpenedHandler;
        builder.c_4 = notificationReceivedHandler;

        c1.j().i = false;
        builder.j = c1.n.None;
        if (c1.j().i)
            builder.j = c1.j().j;

        // create and init
        c1.C = builder;

        c1.f sharedBuilder = c1.C;

        // The context is taken out of the shared builder and the field cleared before use; a null
        // here makes the call below throw, and the catch swallows it.
        Context appContext = sharedBuilder.a;
        sharedBuilder.a = null;

        try {

            PackageManager packageManager = appContext.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(appContext.getPackageName(), PackageManager.GET_META_DATA);

            // metaData is null when the manifest has no meta-data entries; getString then throws
            // inside the try and c1.a is not reached.
            Bundle bundle = applicationInfo.metaData;

            String googleProjectNumber = bundle.getString("onesignal_google_project_number");

            String oneSignalAppId = bundle.getString("onesignal_app_id");

            // Values longer than four characters lose their first four, so a ten-character value
            // keeps its last six; null or shorter values pass through unchanged.
            if (googleProjectNumber != null && googleProjectNumber.length() > 4) {
                googleProjectNumber = googleProjectNumber.substring(4);
            }

            c1.a(appContext, googleProjectNumber, oneSignalAppId,
                    sharedBuilder.b, sharedBuilder.c_4);

        } catch (Throwable t) {
            t.printStackTrace();
        }

        // clear notifications now, or queue the request until the SDK is initialized
        Runnable clearNotifications = new g1();
        if (c1.c_4 != null && !c1.v()) {
            clearNotifications.run();
        } else {
            c1.a(c1.k.ERROR,
                    "OneSignal.init has not been called. Could not clear notifications at this time - moving this operation toa waiting task queue.",
                    null);
            // The wrapped task gets the next c1.m value in c_4, which the log lines print as its
            // ID.
            c1.o pendingTask = new c1.o(clearNotifications);
            pendingTask.c_4 = c1.m.incrementAndGet();
            ExecutorService executor = c1.k_3;
            // With no executor the task is added to c1.l, with a running one it is submitted, and
            // with a shut-down one it is neither run nor stored.
            if (executor == null) {
                c1.a(c1.k.INFO,
                        "Adding a task to the pending queue with ID: " + c1.o.a(pendingTask),
                        null);
                c1.l.add(pendingTask);
            } else if (!executor.isShutdown()) {
                c1.a(c1.k.INFO,
                        "Executor is still running, add to the executor with ID: " + c1.o.a(pendingTask), null);
                c1.k_3.submit(pendingTask);
            }
        }

    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

}
