/*
 * Runs a two-step login: the cellphone form starts CellphoneCheckTask, a status of 1 fades in the
 * SMS code form, and a finished four-digit entry starts VerifyCodeTask, which stores the user
 * fields and, on status 1, opens the profile URL and closes the screen. Both tasks call
 * profile.php under apiUrl and show the shared loader around the request. onCreate must run first,
 * because it sets apiUrl, activity and loader, which the tasks and preference methods read. When a
 * hash and a cellphone are already stored, onCreate shows the logged-in panel instead, whose
 * buttons log out or reopen the profile.
 */
package zenbetix.yaffa;

import android.app.Activity;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import app.util.AppUtils;

import app.ui.JsonHttpClient;
import app.ui.LoadingOverlay;

import calligraphy.CalligraphyConfig;

import com.mukesh.OnOtpCompletionListener;
import com.mukesh.OtpView;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Personal-area screen: checks a cellphone with the server, verifies a four-digit code, stores the
 * returned user fields and opens the profile page. Login state is the pair userarea_hash and
 * userarea_cellphone in the preferences returned by AppUtils.getPreferences.
 */
public class UserareaActivity extends AppCompatActivity  {

    /**
     * Overlay added to the container in onCreate; both tasks show it in onPreExecute and hide it
     * in onPostExecute, so it must exist before any task is executed.
     */
    public LoadingOverlay loader;

    /**
     * Base address read through getApiUrl; each request appends "profile.php" to it, so it must
     * end with a slash.
     */
    public String apiUrl;
    /**
     * Set to this in onCreate before the loader is built; used as the Context for preferences in
     * VerifyCodeTask, logout and openProfile.
     */
    public Activity activity;

    /**
     * Raw AsyncTask run by checkCellphone with a one-element String array holding the cellphone;
     * its result is the server's integer status.
     */
    public class CellphoneCheckTask extends AsyncTask {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            loader.show();
        }

        @Override
        public Object doInBackground(Object[] objects) {

            // Starts at 0, so a response without an integer "status" makes getInt throw, leaves 0,
            // and onPostExecute shows the error toast.
            Object status = 0;

            // execute was given a String[], which as a varargs argument is passed as the array
            // itself, so this cast succeeds.
            String[] params = (String[]) objects;

            JsonHttpClient jsonParser = new JsonHttpClient();

            // Building Parameters
            HashMap<String, String> body = new HashMap<String, String>();
            body.put("cellphone", params[0]);

            JSONObject json = jsonParser.makeHttpRequest(getApiUrl(UserareaActivity.this) + "profile.php", "GET", body);
            Log.d("Create Response", json.toString());

            try {
                status = json.getInt("status");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return status;

        }

        @Override
        public void onPostExecute(Object status) {

            // Both possible results are boxed Integers (the default 0 or getInt's value), so the
            // cast holds and the comparison below unboxes.
            Integer st = (Integer) status;
            loader.hide(true);
            // Only status 1 moves on to the code form; any other value, including the default 0,
            // keeps the cellphone form and shows a toast.
            if ( st == 1 ) {
                showSmsForm();
            } else {
                // SHOW ERROR
                Toast.makeText(getApplicationContext(),
                        getResources().getString(R.string.str_error_cellphone3), Toast.LENGTH_SHORT).show();
            }

        }

    }


    /**
     * Sends the cellphone with the four-digit code as "secret"; on success it saves the user into
     * preferences before onPostExecute opens the profile.
     */
    public class VerifyCodeTask extends AsyncTask {

        @Override
        public Object doInBackground(Object[] objects) {

            Object status = 0;

            String[] params = (String[]) objects;

            JsonHttpClient jsonParser = new JsonHttpClient();

            // Building Parameters
            HashMap<String, String> body = new HashMap<String, String>();
            body.put("cellphone", params[0]);
            body.put("secret", params[1]);

            JSONObject json = jsonParser.makeHttpRequest(getApiUrl(UserareaActivity.this) +"profile.php","GET", body);
            // Logs only the status value, so the returned user fields don't reach the log, unlike
            // the cellphone check, which logs the whole response.
            Log.d("Create Response", "status: " + json.optInt("status"));

            // Status is read before the user object, so a missing or incomplete "user" still
            // returns the server's status while the edits below are dropped.
            try {
                status = json.getInt("status");
                SharedPreferences.Editor editor = AppUtils.getPreferences(activity).edit();
                JSONObject user = json.getJSONObject("user");
                editor.putString("userarea_cellphone", params[0]);
                editor.putString("userarea_hash", user.getString("hash"));
                editor.putString("userarea_fname", user.getString("first_name"));
                editor.putString("userarea_lname", user.getString("last_name"));
                // Reached only when all four user fields parse; an Editor that is never committed
                // is discarded. The commit is synchronous and runs before onPostExecute, so
                // openProfile reads the new values.
                editor.commit();
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return status;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            loader.show();
        }

        @Override
        public void onPostExecute(Object status) {

            Integer st = (Integer) status;
            loader.hide(true);
            if ( st == 1 ) {
                openProfile();
            } else {
                // SHOW ERROR
                Toast.makeText(getApplicationContext(),
                        getResources().getString(R.string.str_error_code), Toast.LENGTH_SHORT).show();
            }

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_userarea);

        // Must be set before any task runs, since getApiUrl returns this field unchanged.
        apiUrl = "https://service.example/api/";

        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/OpenSansHebrew-Regular.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build());

        Toolbar toolbar = findViewById(R.id.toolbar);

        View header = getLayoutInflater().inflate(R.layout.top_bar2, null);

        toolbar.addView(header);

        final TextView titleTextView = header.findViewById(R.id.title);

        // Found through the toolbar because the inflated header was just added to it; the back
        // arrow and the title both close the screen.
        View backButton = toolbar.findViewById(R.id.back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeActivity();
            }
        });

        titleTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeActivity();
            }
        });

        // Assigned before the LoadingOverlay below, which takes it as its Activity.
        activity = this;

        loader = new LoadingOverlay(activity, getResources().getString(R.string.str_loader));
        RelativeLayout container = findViewById(R.id.container);
        container.addView(loader.layout);
        // The overlay starts hidden and appears only while a task runs.
        loader.hide(false);

        titleTextView.setText("אזור אישי");

        SharedPreferences settings = AppUtils.getPreferences(activity);

        EditText cellInput = findViewById(R.id.input_cellphone);
        // Pre-fills the field from the "phone" key, a different key from the "userarea_cellphone"
        // that a login stores.
        cellInput.setText(settings.getString("phone", ""));

        Button submitButton = findViewById(R.id.submit);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkCellphone(UserareaActivity.this);
            }
        });

        // Logged in only when both values are non-empty; logout writes empty strings rather than
        // removing the keys, so both absent and cleared keys fall through to the login form.
        if (!settings.getString("userarea_hash", "").equals("") &&
                !settings.getString("userarea_cellphone", "").equals("")) {

            RelativeLayout loggedContainer = findViewById(R.id.container_logged);
            RelativeLayout loginContainer = findViewById(R.id.container_login);
            TextView userText = findViewById(R.id.user_txt);

            // For example, first name "Dana" and last name "Levi" give hello + " Dana Levi ,\n" +
            // the action text.
            String greeting = getResources().getString(R.string.str_userarea_hello) + " " +
                    settings.getString("userarea_fname", "") + " " +
                    settings.getString("userarea_lname", "") + " ,\n" +
                    getResources().getString(R.string.str_userarea_action);

            userText.setText(greeting);

            Button logoutButton = findViewById(R.id.logout_btn);
            Button profileButton = findViewById(R.id.profile_btn);

            logoutButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    logout();
                }
            });

            profileButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openProfile();
                }
            });

            // The first swap is immediate; switchView's fades apply only to later transitions.
            loginContainer.setVisibility(View.GONE);
            loggedContainer.setVisibility(View.VISIBLE);

        }

        // The code entry is set up in both states; completing it always calls verifyCode with the
        // entered digits.
        final OtpView otpView = findViewById(R.id.otp_view);
        otpView.setItemBackground(ContextCompat.getDrawable(this, R.drawable.pin_code));
        otpView.setOtpCompletionListener(new OnOtpCompletionListener() {
            @Override
            public void onOtpCompleted(String otp) {
                verifyCode(UserareaActivity.this, otp);
            }
        });

    }

    /**
     * Static entry point for the submit button: reads the current field text and starts the check
     * only when it is longer than four characters, so "1234" gets a toast and "12345" is sent.
     */
    public static void checkCellphone(UserareaActivity activity) {

        EditText cellInput = activity.findViewById(R.id.input_cellphone);
        String cellphone = cellInput.getText().toString();

        if (cellphone.length() > 4) {
            CellphoneCheckTask task = activity.new CellphoneCheckTask();
            task.execute(new String[]{cellphone});
        } else {
            Toast.makeText(activity.getApplicationContext(),
                    activity.getResources().getString(R.string.str_error_cellphone2), Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Reads the cellphone field again at verify time, so the number sent is whatever the field
     * holds then. Codes that are not exactly four characters are ignored without a message.
     */
    public static void verifyCode(UserareaActivity activity, String code) {

        EditText cellInput = activity.findViewById(R.id.input_cellphone);
        String cellphone = cellInput.getText().toString();

        if (code.length() == 4) {
            VerifyCodeTask task = activity.new VerifyCodeTask();
            task.execute(new String[]{cellphone, code});
        }
    }

    public static String getApiUrl(UserareaActivity activity) {
        return activity.apiUrl;
    }

    /**
     * Fades the hidden view out over 600 ms, then hides it, shows the shown view and fades that in
     * over another 600 ms, 1200 ms in total. The listener is added after startAnimation but before any frame runs, so
     * onAnimationEnd still fires.
     */
    public void switchView(final View shown, final View hidden) {

        // Both fades use an AnimationSet built with false, so the set doesn't share its
        // interpolator and each alpha animation keeps its own AccelerateInterpolator.
        Animation fadeOut = new AlphaAnimation(1.0f, 0.0f);
        fadeOut.setInterpolator(new AccelerateInterpolator());
        fadeOut.setDuration(600);

        AnimationSet fadeOutSet = new AnimationSet(false);
        fadeOutSet.addAnimation(fadeOut);
        hidden.startAnimation(fadeOutSet);

        fadeOutSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation a) {
            }
            @Override
            public void onAnimationRepeat(Animation a) {
            }
            @Override
            public void onAnimationEnd(Animation a) {
                // Visibility is switched only after the fade-out ends, so the outgoing view stays
                // in layout until it has fully faded.
                hidden.setVisibility(View.GONE);
                shown.setVisibility(View.VISIBLE);
                Animation fadeIn = new AlphaAnimation(0.0f, 1.0f);
                fadeIn.setInterpolator(new AccelerateInterpolator());
                fadeIn.setDuration(600);
                AnimationSet fadeInSet = new AnimationSet(false);
                fadeInSet.addAnimation(fadeIn);
                shown.startAnimation(fadeInSet);
            }
        });

    }

    /**
     * Overwrites all four stored user fields with empty strings, which the login test in onCreate
     * reads as logged out, then fades back to the login form.
     */
    public void logout() {
        SharedPreferences settings = AppUtils.getPreferences(activity);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("userarea_cellphone", "");
        editor.putString("userarea_hash", "");
        editor.putString("userarea_fname", "");
        editor.putString("userarea_lname", "");
        editor.commit();

        showLoginForm();
    }

    /**
     * Fades the logged-in panel out and the login panel in, then focuses the code entry.
     */
    public void showLoginForm() {
        View loginForm = findViewById(R.id.container_login);
        View loggedView = findViewById(R.id.container_logged);
        switchView(loginForm, loggedView);
        OtpView otpView = findViewById(R.id.otp_view);
        otpView.requestFocus();
    }

    /**
     * Builds the profile URL from the stored cellphone and hash, passes it to AppUtils.openUrl, then
     * closes this screen.
     */
    public void openProfile() {
        SharedPreferences settings = AppUtils.getPreferences(activity);
        // Uri.encode percent-escapes both values, so a leading "+" in the cellphone is sent as %2B
        // and doesn't turn into a space in the query.
        String url = AppUtils.getBaseUrl() +
                "moked-profile/?app=1" +
                "&cellphone=" + Uri.encode(settings.getString("userarea_cellphone", "")) +
                "&hash=" + Uri.encode(settings.getString("userarea_hash", ""));
        AppUtils.openUrl(activity, url);
        this.finish();
    }

    /**
     * Called only after a cellphone check returns status 1: it swaps the cellphone form for the
     * code form and focuses the code entry.
     */
    public void showSmsForm() {
        View smsForm = findViewById(R.id.container_sms);
        View cellphoneForm = findViewById(R.id.container_cellphone);
        switchView(smsForm, cellphoneForm);

        OtpView otpView = findViewById(R.id.otp_view);
        otpView.requestFocus();
    }

    public void closeActivity() {
        this.finish();
    }


}
