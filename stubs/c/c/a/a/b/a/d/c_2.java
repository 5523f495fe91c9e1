// Stand-in for the Google sign-in SDK's sign-in result: a plain replacement so the app's code
// runs; no Google sign-in here.
package c.c.a.a.b.a.d;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

public class c_2 {
    public Status b;
    public GoogleSignInAccount account;

    public c_2(Status status, GoogleSignInAccount account) {
        this.b = status;
        this.account = account;
    }

    public GoogleSignInAccount b() {
        return account;
    }
}
