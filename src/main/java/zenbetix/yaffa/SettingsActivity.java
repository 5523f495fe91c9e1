/*
 * Edits the user's first name, last name, phone and email on a registration screen and reports
 * success to whoever opened it. onCreate builds a toolbar whose back view and title both finish
 * the screen. It adds a LoadingOverlay to the container in the hidden state and prefills the
 * fields from preference keys that MokedUserActivity also uses. Submitting runs validateAndSave,
 * which rereads the fields and stops at the first missing required value. It then hands the
 * details to AppUtils.saveUserDetails and finishes with RESULT_OK.
 */
package zenbetix.yaffa;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.util.AppUtils;

import app.ui.LoadingOverlay;

import calligraphy.CalligraphyConfig;
import calligraphy.CalligraphyContextWrapper;

public class SettingsActivity extends AppCompatActivity {

    public LoadingOverlay loader;
    public Activity activity;

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(new CalligraphyContextWrapper(newBase));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/OpenSansHebrew-Regular.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build());

        Toolbar toolbar = findViewById(R.id.toolbar);
        View topBar = getLayoutInflater().inflate(R.layout.top_bar2, null);
        toolbar.addView(topBar);

        TextView title = topBar.findViewById(R.id.title);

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

        // The overlay is built with the loading text, attached to the container and hidden
        // straight away, so the form is visible when the screen opens.
        loader = new LoadingOverlay(
                activity,
                getResources().getString(R.string.str_loader)
        );

        RelativeLayout container = findViewById(R.id.container);
        container.addView(loader.layout);
        loader.hide(false);

        title.setText(getResources().getString(R.string.str_register));

        final EditText etFName = findViewById(R.id.etFName);
        final EditText etLName = findViewById(R.id.etLName);
        final EditText etPhone = findViewById(R.id.etPhone);
        final EditText etEmail = findViewById(R.id.etEmail);

        SharedPreferences sharedref = AppUtils.getPreferences(activity);
        etFName.setText(sharedref.getString("fname", ""));
        etLName.setText(sharedref.getString("lname", ""));
        etPhone.setText(sharedref.getString("phone", ""));
        etEmail.setText(sharedref.getString("email", ""));

        TextView btnSubmit = findViewById(R.id.submit);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SettingsActivity.validateAndSave(SettingsActivity.this);
            }
        });
    }

    /**
     * This is a plain finish, so leaving through the back view or the title returns the activity's
     * default result, RESULT_CANCELED, unlike a successful submit.
     */
    public void closeScreen() {
        SettingsActivity.this.finish();
    }


    /**
     * The method is static and is given the activity explicitly, so it finds the fields again by
     * id rather than using the locals from onCreate.
     */
    public static void validateAndSave(SettingsActivity settingsActivity) {
        String fname = ((EditText) settingsActivity.findViewById(R.id.etFName)).getText().toString();
        String lname = ((EditText) settingsActivity.findViewById(R.id.etLName)).getText().toString();
        String phone = ((EditText) settingsActivity.findViewById(R.id.etPhone)).getText().toString();
        String email = ((EditText) settingsActivity.findViewById(R.id.etEmail)).getText().toString();

        // Only first name, last name and phone are required, and they are checked in that order;
        // email may be empty. A blank first name shows its own error alone, even if the other two
        // are blank too.
        if (fname.length() == 0) {
            Toast.makeText(settingsActivity.getApplicationContext(), settingsActivity.getResources().getString(R.string.str_error_fname), Toast.LENGTH_SHORT).show();
            return;
        }
        else if (lname.length() == 0) {
            Toast.makeText(settingsActivity.getApplicationContext(), settingsActivity.getResources().getString(R.string.str_error_lname), Toast.LENGTH_SHORT).show();
            return;
        }
        else if (phone.length() == 0) {
            Toast.makeText(settingsActivity.getApplicationContext(), settingsActivity.getResources().getString(R.string.str_error_cellphone), Toast.LENGTH_SHORT).show();
            return;
        }

        // Email is passed before phone here, unlike the field order above, and the final 3 is
        // passed through unchanged.
        AppUtils.saveUserDetails(settingsActivity.activity, fname, lname, email, phone, 3);

        // An empty result intent with RESULT_OK lets a caller that started this screen for a
        // result tell a completed registration from a cancelled one.
        settingsActivity.setResult(Activity.RESULT_OK, new Intent());

        settingsActivity.finish();
    }

}
