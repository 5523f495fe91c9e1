// Stand-in for the push SDK's notification: a plain replacement so the app's code runs; no push
// service here.
package c.e;

public class o0 {
    public NotificationPayload a;

    public o0(NotificationPayload payload) {
        this.a = payload;
    }
}
