// Stand-in for the Google sign-in SDK's scope: a plain replacement so the app's code runs; no
// Google sign-in here.
package com.google.android.gms.common.api;

public class Scope {
    public String uri;

    public Scope(String uri) {
        // A null or empty uri is kept as given here, while Play services' Scope throws on it.
        this.uri = uri;
    }
}
