/*
 * Collects the contact details for a report and sends the user on to MokedActivity once they are
 * valid. onCreate builds the toolbar, where both the back view and the title close the screen,
 * then prefills six fields from the shared preferences. The keys fname, lname, phone and email are
 * the same ones SettingsActivity reads and writes, so edits made in either screen show up in the
 * other. Submitting calls validateAndSave, which rereads the fields by id, saves them and replaces
 * this screen with MokedActivity.
 */
package zenbetix.yaffa;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.util.AppUtils;

import calligraphy.CalligraphyConfig;
import calligraphy.CalligraphyContextWrapper;

public class MokedUserActivity extends AppCompatActivity {

    public Activity activity;

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(new CalligraphyContextWrapper(newBase));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_moked_user);

        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/OpenSansHebrew-Regular.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build());

        Toolbar toolbar = findViewById(R.id.toolbar);
        // The bar is inflated without a parent and added to the toolbar afterwards; the back view
        // is then found through the toolbar, which searches this added bar.
        View topBar = getLayoutInflater().inflate(R.layout.top_bar2, null);
        toolbar.addView(topBar);

        TextView title = topBar.findViewById(R.id.title);
        title.setText("דיווח למוקד");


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

        // This must be set before submit, because validateAndSave reaches the preferences and
        // startActivity through this field rather than through its argument.
        activity = this;

        SharedPreferences sharedref = AppUtils.getPreferences(activity);

        final EditText etFName = findViewById(R.id.etFName);
        final EditText etLName = findViewById(R.id.etLName);
        final EditText etPhone = findViewById(R.id.etPhone);
        final EditText etHome = findViewById(R.id.etHome);
        final EditText etStreet = findViewById(R.id.etStreet);
        final EditText etEmail = findViewById(R.id.etEmail);

        // Missing keys give empty strings, so a first-time user sees a blank form.
        etFName.setText(sharedref.getString("fname", ""));
        etLName.setText(sharedref.getString("lname", ""));
        etPhone.setText(sharedref.getString("phone", ""));
        etHome.setText(sharedref.getString("home", ""));
        etStreet.setText(sharedref.getString("street", ""));
        etEmail.setText(sharedref.getString("email", ""));


        TextView btnSubmit = findViewById(R.id.submit);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MokedUserActivity.validateAndSave(MokedUserActivity.this);
            }
        });
    }

    public void closeScreen() {
        MokedUserActivity.this.finish();
    }


    /**
     * The method is static and is given the activity explicitly, so it reads the fields with
     * findViewById instead of using the final locals captured in onCreate.
     */
    public static void validateAndSave(MokedUserActivity mokedUserActivity) {
        String fname = ((EditText) mokedUserActivity.findViewById(R.id.etFName)).getText().toString();
        String lname = ((EditText) mokedUserActivity.findViewById(R.id.etLName)).getText().toString();
        String phone = ((EditText) mokedUserActivity.findViewById(R.id.etPhone)).getText().toString();
        String home = ((EditText) mokedUserActivity.findViewById(R.id.etHome)).getText().toString();
        String street = ((EditText) mokedUserActivity.findViewById(R.id.etStreet)).getText().toString();
        String email = ((EditText) mokedUserActivity.findViewById(R.id.etEmail)).getText().toString();

        // The checks run in a fixed order and stop at the first gap. With the first name filled
        // but the last name and phone empty, only the last-name error is shown and nothing is
        // saved. Home, street and email may be left empty.
        if (fname.length() == 0) {
            Toast.makeText(mokedUserActivity.getApplicationContext(), mokedUserActivity.getResources().getString(R.string.str_error_fname), Toast.LENGTH_SHORT).show();
            return;
        }
        else if (lname.length() == 0) {
            Toast.makeText(mokedUserActivity.getApplicationContext(), mokedUserActivity.getResources().getString(R.string.str_error_lname), Toast.LENGTH_SHORT).show();
            return;
        }
        else if (phone.length() == 0) {
            Toast.makeText(mokedUserActivity.getApplicationContext(), mokedUserActivity.getResources().getString(R.string.str_error_cellphone), Toast.LENGTH_SHORT).show();
            return;
        }

        SharedPreferences sharedref = AppUtils.getPreferences(mokedUserActivity.activity);
        SharedPreferences.Editor editor = sharedref.edit();

        editor.putString("fname", fname);
        editor.putString("lname", lname);
        editor.putString("phone", phone);
        editor.putString("home", home);
        editor.putString("street", street);
        editor.putString("email", email);
        // commit writes synchronously before MokedActivity is started, so the saved values are
        // already in place when the next screen opens.
        editor.commit();

        Intent intent = new Intent(mokedUserActivity.activity, MokedActivity.class);
        mokedUserActivity.activity.startActivity(intent);
        // Finishing after starting MokedActivity keeps this form out of the back stack, so backing
        // out of MokedActivity does not return here.
        mokedUserActivity.closeScreen();
    }

}
