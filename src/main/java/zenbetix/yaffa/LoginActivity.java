/*
 * Offers several ways past the login screen: Facebook or Google sign-in, a skip button, and
 * registration through SettingsActivity. Each success path ends in MainActivity, with the incoming
 * "link" extra passed on. onCreate registers the Facebook listener, builds the Google sign-in
 * options and client, and wires the buttons. Results of the activities started from here return
 * through onActivityResult. That method first offers every result to callbackManager's callbacks
 * and then branches on googleSignInRequestCode and registerRequestCode. A Google account that is
 * read successfully is passed to AppUtils.socialLogin before MainActivity starts with the "google"
 * flag.
 */
package zenbetix.yaffa;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import b.s.y;

import c.b.g;
import c.b.k;
import c.b.o;
import c.b.o0.e_2;
import c.b.p0.t;
import c.b.w;
import c.c.a.a.b.a.d.d.h;
import c.c.a.a.b.a.d.i;

import app.util.AppUtils;

import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.Status;

import app.ui.FacebookLoginCallback;

import java.util.Arrays;

public class LoginActivity extends AppCompatActivity {
    public g callbackManager;
    public LoginButton facebookLoginButton;
    /**
     * The two request codes differ so that onActivityResult can tell Google sign-in results from
     * registration results.
     */
    public int googleSignInRequestCode = 991;
    public int registerRequestCode = 992;
    public c.c.a.a.b.a.d.b_2 googleSignInClient;
    public Activity activity;
    /**
     * Read from the starting intent and forwarded unchanged, possibly null, to MainActivity on
     * each success path.
     */
    public String link;

    @Override
    public void onActivityResult(int requestCode, int responseCode, Intent data) {
        super.onActivityResult(requestCode, responseCode, data);

        // Forward the result to the Facebook callback registered for this request code.
        e_2.a_2 callback = ((e_2) callbackManager).a.get(requestCode);
        // A callback stored under this request code is used first. The static lookup is tried only
        // when none is found, and if both are null the result is not forwarded.
        if (callback != null) {
            callback.a(responseCode, data);
        } else {
            e_2.a_2 staticCallback = e_2.a(requestCode);
            if (staticCallback != null) {
                staticCallback.a(responseCode, data);
            }
        }

        // This check runs after the forwarding above, so the same result is offered to both.
        if(requestCode == googleSignInRequestCode) {
            c.c.a.a.b.a.d.c_2 result = h.a(data);
            c.c.a.a.l.g<GoogleSignInAccount> task;

            // If there is no result, the task is built from Status.g. If result.b.b() is false or
            // result.b() is null, it is built from result.b. Otherwise it is built from
            // result.b().
            if (result == null) {
                task = y.a(y.a(Status.g));
            } else if (!result.b.b() || result.b() == null) {
                task = y.a(y.a(result.b));
            } else {
                task = y.b(result.b());
            }

            try {
                // When this call throws the caught exception type, only the error toast is shown
                // and MainActivity does not start.
                GoogleSignInAccount account = task.a(c.c.a.a.d.m.b_2.class);
                String idToken = account.l.toString();
                String email = account.m.toString();
                String name = account.e;

                AppUtils.socialLogin(activity, idToken, email, name, "", 2);

                Intent intent = new Intent(activity, MainActivity.class);
                intent.putExtra("link", link);
                intent.putExtra("google", 1);
                // Unlike the registration branch, this path does not finish the activity, so the
                // activity stays beneath MainActivity.
                startActivity(intent);
            } catch (c.c.a.a.d.m.b_2 apiException) {
                Toast.makeText(activity, getString(R.string.str_error), Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == registerRequestCode && responseCode == RESULT_OK) {
            // Only RESULT_OK from SettingsActivity continues here. Any other result leaves the
            // login screen open.
            Intent intent = new Intent(activity, MainActivity.class);
            intent.putExtra("link", link);
            intent.putExtra("register", 1);
            startActivity(intent);
            finish();
        }


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        activity = this;

        callbackManager = new e_2();
        facebookLoginButton = findViewById(R.id.login_button);
        facebookLoginButton.setReadPermissions(Arrays.asList("email", "public_profile"));

        Intent intent = this.activity.getIntent();
        // Null when the starting intent has no link extra.
        link = intent.getStringExtra("link");

        // Callback registration
        facebookLoginButton.a(callbackManager, new FacebookLoginListener(this));

        // Configure Google Sign In
        GoogleSignInOptions.a_2 gsoBuilder = new GoogleSignInOptions.a_2(GoogleSignInOptions.p);
        gsoBuilder.d = true;
        y.b("YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com");
        String serverClientId = gsoBuilder.e;
        y.a(serverClientId == null || serverClientId.equals("YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com"),
                "two different server client ids provided");
        // Assigned after the comparison above, so that comparison sees the builder's earlier value
        // of e.
        gsoBuilder.e = "YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com";
        gsoBuilder.a.add(GoogleSignInOptions.l);
        GoogleSignInOptions gso = gsoBuilder.a();
        y.a(gso);

        this.googleSignInClient = new c.c.a.a.b.a.d.b_2(this, gso);
        SignInButton signInButton = findViewById(R.id.sign_in_button);
        signInButton.setSize(SignInButton.SIZE_STANDARD);

        signInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                c.c.a.a.b.a.d.b_2 client = googleSignInClient;
                Context context = client.a;
                Intent signInIntent;
                // Pick the sign-in intent matching the available sign-in implementation.
                switch (i.a[client.c() - 1]) {
                    case 1:
                        {
                            GoogleSignInOptions options = client.c_4;
                            h.a.a("getFallbackSignInIntent()");
                            signInIntent = h.a(context, options);
                            signInIntent.setAction("com.google.android.gms.auth.APPAUTH_SIGN_IN");
                            break;
                        }
                    case 2:
                        signInIntent = h.a(context, client.c_4);
                        break;
                    default:
                        {
                            GoogleSignInOptions options = client.c_4;
                            h.a.a("getNoImplementationSignInIntent()");
                            signInIntent = h.a(context, options);
                            signInIntent.setAction("com.google.android.gms.auth.NO_IMPL");
                            break;
                        }
                }
                // The result comes back to onActivityResult under googleSignInRequestCode.
                startActivityForResult(signInIntent, googleSignInRequestCode);
            }
        });

        findViewById(R.id.btn_skip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences prefs = AppUtils.getPreferences(activity);
                SharedPreferences.Editor editor = prefs.edit();
                // The skipped flag is committed synchronously before MainActivity starts and this
                // screen finishes.
                editor.putInt("skipped", 1);
                editor.commit();
                Intent intent = new Intent(activity, MainActivity.class);
                intent.putExtra("link", link);
                startActivity(intent);
                finish();
            }
        });

        findViewById(R.id.register).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent settingsIntent = new Intent(activity, SettingsActivity.class);
                // Started for a result, so that RESULT_OK under registerRequestCode can open
                // MainActivity with the register flag.
                startActivityForResult(settingsIntent, registerRequestCode);
            }
        });
    }

    /**
     * The Facebook login callback: a signed-in user's profile is requested, cancel and error show
     * the error toast.
     */
    public static class FacebookLoginListener implements k<t> {
        public final LoginActivity loginActivity;

        public FacebookLoginListener(LoginActivity loginActivity) {
            this.loginActivity = loginActivity;
        }

        /**
         * This variant and the one taking an error only log and show the error toast, so the login
         * screen stays open.
         */
        public void a() {
            Log.d("ssadasd", "adsds!123");
            Toast.makeText(loginActivity.activity, loginActivity.getString(R.string.str_error), Toast.LENGTH_SHORT).show();
        }

        public void a(o error) {
            Log.d("ssadasd", "adsds!124");
            Toast.makeText(loginActivity.activity, loginActivity.getString(R.string.str_error), Toast.LENGTH_SHORT).show();
        }

        /**
         * Asks for the fields id, email, first_name and last_name for loginResult.a. The bundle is
         * assigned to request.h before request.c() is called, and FacebookLoginCallback receives
         * this listener.
         */
        public void a(t loginResult) {
            w request = w.a(loginResult.a, new FacebookLoginCallback(this));
            Bundle parameters = new Bundle();
            parameters.putString("fields", "id,email,first_name,last_name");
            request.h = parameters;
            request.c();
        }
    }
}
