/*
 * Completes a Facebook sign-in. It reads the email, first_name and last_name strings from
 * response.b and stores them as the user's details, with an empty phone and source 1. It then
 * opens MainActivity, carrying the login activity's link and a facebook flag of 1.
 */
package app.ui;

import android.content.Intent;
import android.util.Log;

import c.b.w;
import c.b.z;

import app.util.AppUtils;

import zenbetix.yaffa.LoginActivity;
import zenbetix.yaffa.MainActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class FacebookLoginCallback implements w.g
{

    public final LoginActivity.FacebookLoginListener loginListener;

    public void a(JSONObject jsonObject, z response)
    {
        try
        {
            Log.i("Response", response.toString());
            // All three fields are read before anything is saved, so if any is missing the
            // JSONException is logged, nothing is saved and MainActivity is not started.
            String email = response.b.getString("email");
            String firstName = response.b.getString("first_name");
            String lastName = response.b.getString("last_name");
            AppUtils.saveUserDetails(loginListener.loginActivity.activity, firstName, lastName, email, "", 1);
            Intent intent = new Intent(loginListener.loginActivity.activity, MainActivity.class);
            intent.putExtra("link", loginListener.loginActivity.link);
            intent.putExtra("facebook", 1);
            loginListener.loginActivity.startActivity(intent);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }
    
    public FacebookLoginCallback(LoginActivity.FacebookLoginListener loginListener) {
    	this.loginListener = loginListener;
    }
    
}
