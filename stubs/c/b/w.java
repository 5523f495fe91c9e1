// Stand-in for the Facebook SDK's graph request: a plain replacement so the app's code runs; no
// network here. It answers at once from the signed-in user in the token.
package c.b;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

public class w {
    public AccessToken token;
    public g callback;
    // The request parameters; "fields" names the user fields wanted, comma-separated.
    public Bundle h;

    public interface g {
        void a(JSONObject json, z response);
    }

    public static w a(AccessToken token, g callback) {
        w request = new w();
        request.token = token;
        request.callback = callback;
        return request;
    }

    // Runs the request on the calling thread and hands the answer to the callback.
    public z c() {
        JSONObject json = new JSONObject();
        String fields = h == null ? null : h.getString("fields");
        if (fields != null) {
            for (String field : fields.split(",")) {
                field = field.trim();
                String value = null;
                // Only id, email, first_name and last_name are answered here, and other requested
                // fields are dropped, while the Graph API returns any requested user field it
                // holds.
                if (field.equals("id")) {
                    value = token.id;
                } else if (field.equals("email")) {
                    value = token.email;
                } else if (field.equals("first_name")) {
                    value = token.firstName;
                } else if (field.equals("last_name")) {
                    value = token.lastName;
                }
                if (value != null) {
                    try {
                        json.put(field, value);
                    } catch (JSONException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
        z response = new z(json);
        if (callback != null) {
            callback.a(json, response);
        }
        return response;
    }
}
