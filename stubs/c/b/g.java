// Stand-in for the Facebook SDK's callback manager interface: a plain replacement so the app's
// code runs; no Facebook sign-in here.
package c.b;

public interface g {
}
