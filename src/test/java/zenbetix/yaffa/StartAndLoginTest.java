/*
 * Robolectric tests of the app's start-up path: application start and push setup, tapping a push
 * notification, the splash screen choosing between login and main, and the login screen's skip,
 * registration form, Facebook sign-in and Google sign-in. Each test builds real activities through
 * Robolectric, drives them by clicks or by feeding activity results back, then reads the intents
 * they started and the shared preferences they wrote. The helpers chain together: login() and
 * splash() build a screen, and started() checks which activity an intent targets before handing it
 * back for further checks. server and runTasks() are inherited from AppTest.
 */
package zenbetix.yaffa;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.widget.EditText;

import app.ui.NotificationOpenedHandler;
import app.ui.NotificationReceivedHandler;
import app.util.AppUtils;
import c.e.*;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import java.util.Locale;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

public class StartAndLoginTest extends AppTest {
    /**
     * login() hands this link to LoginActivity, and every main screen reached from there is
     * expected to carry it on as the link extra. Its /he/ segment is what the notification test
     * swaps for the locale's language.
     */
    static final String LINK = "https://site.example/he/page";
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * These are the same preferences AppUtils gives the app, so tests can seed flags such as
     * skipped and read back what the screens saved.
     */
    final SharedPreferences prefs = AppUtils.getPreferences(app);

    /**
     * Asserts that the intent targets the given activity class and returns it, so callers can
     * check extras in one expression. A null intent fails with a NullPointerException rather than
     * an assertion message.
     */
    static Intent started(Class<?> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    LoginActivity login() {
        // Every login screen starts with the link extra set to LINK, so the main intents it later
        // starts can be checked for passing that link on.
        return Robolectric.buildActivity(LoginActivity.class, new Intent().putExtra("link", LINK)).setup().get();
    }

    Intent splash(Intent intent) {
        // setup() takes the splash through create, start and resume. The splash is expected to
        // route and finish at once, and the intent it started, which is its routing decision, is
        // what this returns.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void startSetsUpPushFromManifestAndClearsNotifications() {
        // Robolectric runs Application.onCreate before each test, so these static fields are
        // already expected to hold the application, the manifest ids and both handlers.
        assertSame(app, c1.c_4);
        assertEquals("abcd1234-ef56-4a78-9b01-c2d3e4f5a6b7", c1.appId);
        assertEquals("123456789012", c1.projectNumber);
        assertTrue(c1.openedHandler instanceof NotificationOpenedHandler);
        assertTrue(c1.receivedHandler instanceof NotificationReceivedHandler);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is posted after start-up so that the second onCreate below can be seen
        // clearing it.
        nm.notify(1, new Notification());
        assertEquals(1, shadowOf(nm).size());
        ((Yaffa) app).onCreate();
        assertEquals(0, shadowOf(nm).size());
        assertTrue(c1.l.isEmpty());
    }

    @Test
    public void tappedNotificationOpensMainWithItsUrlAndAlert() throws Exception {
        // The default locale is saved here and restored in finally, because the handler's result
        // depends on it and other tests share the same JVM default.
        Locale locale = Locale.getDefault();
        try {
            for (String language : new String[]{"he", "ar"}) {
                Locale.setDefault(new Locale(language));
                JSONObject data = new JSONObject().put("url", LINK).put("alert_id", "7");
                c1.openedHandler.a(new q0(new o0(new NotificationPayload(data)), new p0(p0.a_2.Opened, null)));
            }
        } finally {
            Locale.setDefault(locale);
        }
        // getNextStartedActivity pops the most recently started intent. The Arabic tap, which is
        // second in the loop, is therefore read first and the Hebrew one after it.
        Intent arabic = started(MainActivity.class, shadowOf(app).getNextStartedActivity());
        assertEquals("https://site.example/ar/page", arabic.getStringExtra("link"));
        assertEquals("7", arabic.getStringExtra("alertId"));
        assertEquals(LINK, shadowOf(app).getNextStartedActivity().getStringExtra("link"));
    }

    @Test
    public void splashRoutesFirstStartToLoginOtherwiseMainAndPassesDeepLinks() {
        // On a first start with empty preferences the splash goes to login, with an empty link
        // rather than a missing one.
        assertEquals("", started(LoginActivity.class, splash(null)).getStringExtra("link"));
        Intent deep = splash(new Intent(Intent.ACTION_VIEW, Uri.parse("https://site.example/news")));
        assertEquals("http:/" + server.url().substring(7) + "news/?app=1", started(LoginActivity.class, deep).getStringExtra("link"));
        // A url query parameter is passed on unchanged as the link, with no host rewrite and no
        // ?app=1.
        deep = splash(new Intent(Intent.ACTION_VIEW, Uri.parse("https://site.example/?url=https://other.example/a")));
        assertEquals("https://other.example/a", started(LoginActivity.class, deep).getStringExtra("link"));
        // An empty hash still counts as not logged in. It is stored as a separate String object,
        // so only a check on the content sees it as empty, not a reference comparison with "".
        prefs.edit().putString("user_hash", new String("")).commit();
        started(LoginActivity.class, splash(null));
        // The skipped flag alone is enough to send the splash to main.
        prefs.edit().putInt("skipped", 1).commit();
        started(MainActivity.class, splash(null));
        // With the flag cleared, a saved user hash also sends the splash to main.
        prefs.edit().clear().commit();
        AppUtils.saveUserHash(app, "5f2b7c1e9a0d4e3b8c6a1f0e2d3c4b5a");
        started(MainActivity.class, splash(null));
    }

    @Test
    public void skipStoresFlagAndOpensMain() {
        LoginActivity login = login();
        // Skipping stores skipped=1, which the splash test shows routes later starts to main. It
        // also passes LINK on.
        login.findViewById(R.id.btn_skip).performClick();
        assertEquals(1, prefs.getInt("skipped", 0));
        assertEquals(LINK, started(MainActivity.class, shadowOf(login).getNextStartedActivity()).getStringExtra("link"));
        assertTrue(login.isFinishing());
    }

    @Test
    public void registerFormValidatesSavesRegistersAndOpensMain() {
        LoginActivity login = login();
        login.findViewById(R.id.register).performClick();
        IntentForResult form = shadowOf(login).getNextStartedActivityForResult();
        // Registration opens SettingsActivity for a result under the login screen's own request
        // code, so that the result can be routed back to login below.
        assertEquals(login.registerRequestCode, form.requestCode);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, started(SettingsActivity.class, form.intent)).setup().get();
        // With every field empty, the first-name error is the toast shown and the form stays open,
        // so first name is checked before the other fields.
        settings.findViewById(R.id.submit).performClick();
        assertEquals(settings.getString(R.string.str_error_fname), ShadowToast.getTextOfLatestToast());
        assertFalse(settings.isFinishing());

        int[] fields = {R.id.etFName, R.id.etLName, R.id.etPhone, R.id.etEmail};
        String[] keys = {"fname", "lname", "phone", "email"}, values = {"Dana", "Cohen", "0501111111", "d@example.org"};
        // Fields and preference keys pair up by index: etFName goes to fname, etLName to lname,
        // etPhone to phone and etEmail to email.
        for (int i = 0; i < 4; i++) ((EditText) settings.findViewById(fields[i])).setText(values[i]);
        settings.findViewById(R.id.submit).performClick();
        // runTasks() is called before the checks, and the non-empty user token is only expected
        // after it.
        runTasks();
        for (int i = 0; i < 4; i++) assertEquals(values[i], prefs.getString(keys[i], null));
        assertFalse(AppUtils.getUserToken(app).isEmpty());
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
        assertTrue(settings.isFinishing());

        // The settings result is fed back to the login screen as the answer to the form request.
        // Login is then expected to open main with register=1 and the original LINK.
        shadowOf(login).receiveResult(form.intent, Activity.RESULT_OK, shadowOf(settings).getResultIntent());
        Intent main = started(MainActivity.class, shadowOf(login).getNextStartedActivity());
        assertEquals(1, main.getIntExtra("register", 0));
        assertEquals(LINK, main.getStringExtra("link"));
    }

    @Test
    public void registrationGetsNewUserAHashAndKeepsItAfterwards() {
        LoginActivity login = login();
        // The first save for a new user is expected to produce a 32-character token once the tasks
        // have run.
        AppUtils.saveUserDetails(login, "Dana", "Cohen", "d@example.org", "0501111111", 3);
        runTasks();
        String hash = AppUtils.getUserToken(app);
        assertEquals(32, hash.length());
        // Saving again with a different last name must keep the existing token, so registering
        // again does not replace a user's hash.
        AppUtils.saveUserDetails(login, "Dana", "Levi", "d@example.org", "0501111111", 3);
        runTasks();
        assertEquals(hash, AppUtils.getUserToken(app));
    }

    @Test
    public void facebookLoginSavesUserAndOpensMainCancelShowsError() {
        LoginActivity login = login();
        login.findViewById(R.id.login_button).performClick();
        IntentForResult fb = shadowOf(login).getNextStartedActivityForResult();
        // The Facebook button starts its flow for a result under LoginButton.REQUEST_CODE, so
        // results fed back with this intent reach the Facebook handling.
        assertEquals(LoginButton.REQUEST_CODE, fb.requestCode);
        // A cancelled result shows the generic error toast.
        shadowOf(login).receiveResult(fb.intent, Activity.RESULT_CANCELED, null);
        assertEquals(login.getString(R.string.str_error), ShadowToast.getTextOfLatestToast());

        // On success the email and names are taken from the result extras and saved, source is set
        // to 1, and main is started with facebook=1 plus LINK.
        shadowOf(login).receiveResult(fb.intent, Activity.RESULT_OK, new Intent().putExtra(LoginButton.EXTRA_ID, "42")
                .putExtra(LoginButton.EXTRA_EMAIL, "d@example.org").putExtra(LoginButton.EXTRA_FIRST_NAME, "Dana")
                .putExtra(LoginButton.EXTRA_LAST_NAME, "Cohen"));
        assertEquals("Dana", prefs.getString("fname", null));
        assertEquals("Cohen", prefs.getString("lname", null));
        assertEquals("d@example.org", prefs.getString("email", null));
        assertEquals(1, prefs.getInt("source", 0));
        Intent main = started(MainActivity.class, shadowOf(login).getNextStartedActivity());
        assertEquals(LINK, main.getStringExtra("link"));
        assertEquals(1, main.getIntExtra("facebook", 0));
    }

    @Test
    public void googleLoginSavesAccountAndOpensMainCancelShowsError() {
        LoginActivity login = login();
        login.findViewById(R.id.sign_in_button).performClick();
        IntentForResult google = shadowOf(login).getNextStartedActivityForResult();
        // Google sign-in uses request code 991. After a cancel shows the error toast, the next
        // started intent is expected to be that same sign-in intent object.
        assertEquals(991, google.requestCode);
        shadowOf(login).receiveResult(google.intent, Activity.RESULT_CANCELED, null);
        assertEquals(login.getString(R.string.str_error), ShadowToast.getTextOfLatestToast());
        assertSame(google.intent, shadowOf(login).getNextStartedActivity());

        // The display name is split at the space: the first word is saved as fname and the second
        // as lname. source becomes 2 and the main intent gets google=1.
        shadowOf(login).receiveResult(google.intent, Activity.RESULT_OK, new Intent()
                .putExtra(GoogleSignInAccount.EXTRA_EMAIL, "dana@example.org")
                .putExtra(GoogleSignInAccount.EXTRA_ID_TOKEN, "token").putExtra(GoogleSignInAccount.EXTRA_DISPLAY_NAME, "דנה כהן"));
        assertEquals("dana@example.org", prefs.getString("email", null));
        assertEquals("דנה", prefs.getString("fname", null));
        assertEquals("כהן", prefs.getString("lname", null));
        assertEquals(2, prefs.getInt("source", 0));
        Intent main = started(MainActivity.class, shadowOf(login).getNextStartedActivity());
        assertEquals(LINK, main.getStringExtra("link"));
        assertEquals(1, main.getIntExtra("google", 0));
    }
}
