// Stand-in for the push SDK's opened-notification result: a plain replacement so the app's code
// runs; no push service here.
package c.e;

public class q0 {
    public o0 a;
    public p0 b;

    public q0(o0 notification, p0 action) {
        this.a = notification;
        this.b = action;
    }
}
