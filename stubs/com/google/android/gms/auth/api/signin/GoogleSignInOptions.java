// Stand-in for the Google sign-in SDK's options: a plain replacement so the app's code runs; no
// Google sign-in here.
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Scope;

import java.util.HashSet;
import java.util.Set;

public class GoogleSignInOptions {
    // The default options: no extra scopes, no id token.
    public static final GoogleSignInOptions p = new GoogleSignInOptions(new HashSet<Scope>(), false, null);
    public static final Scope l = new Scope("email");

    public Set<Scope> scopes;
    public boolean idTokenRequested;
    public String serverClientId;

    public GoogleSignInOptions(Set<Scope> scopes, boolean idTokenRequested, String serverClientId) {
        this.scopes = scopes;
        this.idTokenRequested = idTokenRequested;
        this.serverClientId = serverClientId;
    }

    public static class a_2 {
        public Set<Scope> a;
        public boolean d;
        public String e;

        public a_2(GoogleSignInOptions options) {
            a = new HashSet<Scope>(options.scopes);
            d = options.idTokenRequested;
            e = options.serverClientId;
        }

        public GoogleSignInOptions a() {
            return new GoogleSignInOptions(new HashSet<Scope>(a), d, e);
        }
    }
}
