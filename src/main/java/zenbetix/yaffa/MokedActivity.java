/*
 * Collects a free-text description, adds the sender's details and the street id that other screens
 * saved in shared preferences, and posts them to the hotline API on a background AsyncTask.
 * Tapping the street field opens StreetActivity, and onResume copies the stored choice back into
 * the field. The task's status chooses between a confirmation dialog and an error toast, and the
 * loading overlay covers the screen while the request runs. apiUrl is set in onCreate but read
 * only when the task runs, so it can be changed after creation.
 */
package zenbetix.yaffa;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.util.AppUtils;

import app.ui.JsonHttpClient;
import app.ui.LoadingOverlay;
import app.ui.TroubleDialogListener;

import calligraphy.CalligraphyConfig;
import calligraphy.CalligraphyContextWrapper;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hotline report: the street (chosen in StreetActivity) and a description are sent to the hotline
 * with the details that MokedUserActivity stored.
 */
public class MokedActivity extends AppCompatActivity {

    /**
     * The overlay's layout is added to R.id.container in onCreate. The report task shows it before
     * the request and hides it after.
     */
    public LoadingOverlay loader;
    /**
     * Holds this activity for the listeners and the task, where this refers to the listener or the
     * task instead.
     */
    public Activity activity;
    public String apiUrl;

    @Override
    public void attachBaseContext(Context newBase) {
        // The wrapping happens before onCreate, so setContentView already inflates through the
        // font-aware inflater.
        super.attachBaseContext(new CalligraphyContextWrapper(newBase));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_moked);

        // Assigned on each create. "add_report.php" is appended to it when sending, so the value
        // must end in a slash.
        apiUrl = "https://hotline.example/api/";

        // Views inflated before this call, including the layout set above, use whatever default
        // config was already in place, if any. The top bar inflated next gets this one.
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/OpenSansHebrew-Regular.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build());

        Toolbar toolbar = findViewById(R.id.toolbar);
        // Inflated with a null parent, so the root's layout_ attributes are ignored and addView
        // gives it the toolbar's default layout parameters.
        View topBar = getLayoutInflater().inflate(R.layout.top_bar2, null);
        toolbar.addView(topBar);

        TextView title = topBar.findViewById(R.id.title);
        title.setText("דיווח למוקד");

        // The search runs through the toolbar's children, which now include the top bar just
        // added.
        View back = toolbar.findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeScreen();
            }
        });

        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeScreen();
            }
        });

        activity = this;

        loader = new LoadingOverlay(activity, getResources().getString(R.string.str_loader));
        RelativeLayout container = findViewById(R.id.container);
        container.addView(loader.layout);
        // Starts hidden; the report task shows it.
        loader.hide(false);

        findViewById(R.id.etStreet).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Started without asking for a result, so the choice comes back only through
                // preferences, which onResume reads.
                startActivity(new Intent(activity, StreetActivity.class));
            }
        });

        findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendReport();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The street picker stores its choice; show it on each return.
        EditText etStreet = findViewById(R.id.etStreet);
        // This also runs after onCreate on the first start. The field shows "" until a street is
        // picked, then keeps the last stored name across visits.
        etStreet.setText(AppUtils.getPreferences(activity).getString("mokedStreet2", ""));
    }

    public void sendReport() {
        String description = ((EditText) findViewById(R.id.etDescription)).getText().toString();
        // Only the empty string is rejected; a description of spaces alone is sent.
        if (description.length() == 0) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.str_error_description), Toast.LENGTH_SHORT).show();
            return;
        }
        new DialogHost().execute(description);
    }

    public void closeScreen() {
        finish();
    }

    /**
     * Sends the report; the answer shows the confirmation dialog or the error toast.
     */
    public class DialogHost extends AsyncTask<String, Void, Integer> {

        @Override
        public void onPreExecute() {
            loader.show();
        }

        @Override
        public Integer doInBackground(String... args) {
            // Every value is read from preferences at send time. Missing keys become "", and an
            // unset street id becomes "0". The picked street goes only as its id; "street" is the
            // user's stored street.
            SharedPreferences sharedref = AppUtils.getPreferences(activity);

            HashMap<String, String> params = new HashMap<String, String>();
            params.put("fname", sharedref.getString("fname", ""));
            params.put("lname", sharedref.getString("lname", ""));
            params.put("phone", sharedref.getString("phone", ""));
            params.put("home", sharedref.getString("home", ""));
            params.put("street", sharedref.getString("street", ""));
            params.put("email", sharedref.getString("email", ""));
            params.put("street_id", "" + sharedref.getInt("mokedStreet2Id", 0));
            params.put("description", args[0]);

            JSONObject json = new JsonHttpClient().makeHttpRequest(apiUrl + "add_report.php", "POST", params);
            Log.d("Create Response", json.toString());

            try {
                // A failed request yields an empty object, so getInt throws and the task returns
                // 0. org.json also accepts a numeric string such as "1".
                return json.getInt("status");
            } catch (JSONException e) {
                e.printStackTrace();
                return 0;
            }
        }

        @Override
        public void onPostExecute(Integer status) {
            // Hidden on both outcomes.
            loader.hide(true);
            // Only 1 counts as success. A 0 from a failure or parse error, and any other status,
            // give the generic error toast.
            if (status == 1) {
                new AlertDialog.Builder(activity)
                        .setMessage(R.string.str_report_sent)
                        .setPositiveButton(R.string.str_ok, new TroubleDialogListener(this))
                        .show();
            } else {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.str_error), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
