// Stand-in for the Google SDK's API exception: a plain replacement so the app's code runs; no
// Google service here.
package c.c.a.a.d.m;

import com.google.android.gms.common.api.Status;

public class b_2 extends Exception {
    public Status status;

    public b_2(Status status) {
        super(status.toString());
        this.status = status;
    }
}
