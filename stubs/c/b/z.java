// Stand-in for the Facebook SDK's graph response: a plain replacement so the app's code runs; no
// Facebook service here.
package c.b;

import org.json.JSONObject;

public class z {
    public JSONObject b;

    public z(JSONObject json) {
        this.b = json;
    }
}
