// Stand-in for the Google sign-in SDK's client: a plain replacement so the app's code runs; no
// Google sign-in here.
package c.c.a.a.b.a.d;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

public class b_2 {
    public Context a;
    public GoogleSignInOptions c_4;

    public b_2(Activity activity, GoogleSignInOptions options) {
        this.a = activity;
        this.c_4 = options;
    }

    // Which sign-in implementation is used, 1-based: 2 is the ordinary one (see i.a).
    public int c() {
        return 2;
    }
}
