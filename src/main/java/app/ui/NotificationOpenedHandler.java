/*
 * Reacts to a tapped push notification by taking url and alert_id from the notification's
 * additional data and starting MainActivity with them as the link and alertId extras.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import c.e.c1;
import c.e.p0;
import c.e.q0;

import zenbetix.yaffa.MainActivity;

import java.util.Locale;

import org.json.JSONObject;

public class NotificationOpenedHandler implements c1.l {
    public Context context;
	
	public NotificationOpenedHandler(Context context) {
    	this.context = context;
    }

    // Opens MainActivity with the link and alert id carried by the notification.
    @Override
    public void a(q0 result)
    {
    	Log.d("notificationOpened", "true");
    	p0.a_2 action = result.b.a;
 
        JSONObject additionalData = result.a.a.e;
        // Both stay empty when the notification carries no additional data; alert_id falls back to
        // "0" only when data exists without that key.
        String link = ""; 
        String alertId = "";
        if (additionalData != null) {
        	link = additionalData.optString("url", "");
        	
        	if (link != null)
                Log.i("OneSignalExample", "customkey set with value: " + link);
        	
        	alertId = additionalData.optString("alert_id", "0");
        }
 
        if (action == p0.a_2.ActionTaken) {
            Log.i("OneSignalExample", "Button pressed with id: " + result.b.b);
        }
        
        String language = Locale.getDefault().getLanguage();
        
        // On Arabic-language devices the path segment is swapped, e.g. .../he/page becomes
        // .../ar/page.
        if(language.equals("ar")) {
        	link = link.replace("/he/", "/ar/");
        }
        
        Intent intent = new Intent(context, MainActivity.class);
        	
        // NEW_TASK allows starting from a non-activity context, and REORDER_TO_FRONT brings a
        // running MainActivity forward instead of stacking another copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra("link", link);
        intent.putExtra("alertId", alertId);
        context.startActivity(intent);
    }

}
