// Stand-in for the Google sign-in SDK's account: a plain replacement so the app's code runs; no
// Google sign-in here. A sign-in result Intent carries an account as the EXTRA_* extras below.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
    public static final String EXTRA_EMAIL = "email";
    public static final String EXTRA_ID_TOKEN = "id_token";
    public static final String EXTRA_DISPLAY_NAME = "display_name";

    // Display name.
    public String e;
    // Id token.
    public String l;
    // Email.
    public String m;

    public GoogleSignInAccount(String email, String idToken, String displayName) {
        this.m = email;
        this.l = idToken;
        this.e = displayName;
    }
}
