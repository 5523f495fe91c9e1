// Stand-in for the Facebook SDK's login result: a plain replacement so the app's code runs; no
// Facebook sign-in here.
package c.b.p0;

import c.b.AccessToken;

public class t {
    public AccessToken a;

    public t(AccessToken token) {
        this.a = token;
    }
}
