// Stand-in for the push SDK's notification payload: a plain replacement so the app's code runs;
// no push service here.
package c.e;

import org.json.JSONObject;

public class NotificationPayload {
    // The additional data sent with the notification; may be null.
    public JSONObject e;

    public NotificationPayload(JSONObject additionalData) {
        this.e = additionalData;
    }
}
