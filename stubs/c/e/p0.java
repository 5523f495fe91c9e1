// Stand-in for the push SDK's notification action: a plain replacement so the app's code runs;
// no push service here.
package c.e;

public class p0 {
    public a_2 a;
    // The id of the tapped button, if any.
    public String b;

    public enum a_2 {
        Opened,
        ActionTaken
    }

    public p0(a_2 type, String buttonId) {
        this.a = type;
        this.b = buttonId;
    }
}
