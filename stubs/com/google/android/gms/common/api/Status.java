// Stand-in for the Google SDK's status: a plain replacement so the app's code runs; no Google
// service here. Code 0 is success.
package com.google.android.gms.common.api;

public class Status {
    public static final Status SUCCESS = new Status(0);
    // A failed (cancelled) sign-in.
    public static final Status g = new Status(16);

    public int code;

    public Status(int code) {
        this.code = code;
    }

    public boolean b() {
        // Only code 0 succeeds here, while Play services' Status treats every code at or below 0
        // as success.
        return code == 0;
    }

    @Override
    public String toString() {
        return "Status " + code;
    }
}
