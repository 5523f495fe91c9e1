// Stand-in for the Facebook SDK's exception: a plain replacement so the app's code runs; no
// Facebook sign-in here.
package c.b;

public class o extends RuntimeException {

    public o(String message) {
        super(message);
    }
}
