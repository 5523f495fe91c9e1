// Stand-in for the Facebook SDK's callback interface: a plain replacement so the app's code
// runs; no Facebook sign-in here.
package c.b;

public interface k<T> {
    // Cancelled.
    void a();

    void a(o error);

    void a(T result);
}
