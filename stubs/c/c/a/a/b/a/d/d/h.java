// Stand-in for the Google sign-in SDK's sign-in helper: a plain replacement so the app's code
// runs; no Google sign-in here. The result Intent carries the account as
// GoogleSignInAccount.EXTRA_* extras; an Intent without an email is a failed sign-in.
package c.c.a.a.b.a.d.d;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import c.c.a.a.b.a.d.c_2;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Status;

public class h {
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";

    public static Logger a = new Logger();

    public static class Logger {
        public void a(String message) {
            Log.d("GoogleSignIn", message);
        }
    }

    public static c_2 a(Intent data) {
        if (data == null) {
            return null;
        }
        String email = data.getStringExtra(GoogleSignInAccount.EXTRA_EMAIL);
        if (email == null) {
            return new c_2(Status.g, null);
        }
        GoogleSignInAccount account = new GoogleSignInAccount(email,
                data.getStringExtra(GoogleSignInAccount.EXTRA_ID_TOKEN),
                data.getStringExtra(GoogleSignInAccount.EXTRA_DISPLAY_NAME));
        return new c_2(Status.SUCCESS, account);
    }

    public static Intent a(Context context, GoogleSignInOptions options) {
        return new Intent(ACTION_SIGN_IN);
    }
}
