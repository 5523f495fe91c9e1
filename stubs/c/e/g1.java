// Stand-in for the push SDK's clear-notifications task: a plain replacement so the app's code
// runs; no push service here. It cancels all of the app's notifications.
package c.e;

import android.app.NotificationManager;
import android.content.Context;

public class g1 implements Runnable {

    @Override
    public void run() {
        NotificationManager manager = (NotificationManager) c1.c_4.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancelAll();
        }
    }
}
