/*
 * Drives the server-backed screens end to end against the local SiteServer: the city and street
 * pickers, the user area's phone and SMS code login, the hotline user form and the report itself.
 * Each test builds the activity, points its apiUrl at the server where the screen has one, then
 * calls runTasks so that requests and their results finish before the assertions. Expected counts,
 * ids, codes and the hash must match the data SiteServer serves. Stored values are read back
 * through AppUtils.getPreferences.
 */
package zenbetix.yaffa;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;
import app.util.AppUtils;
import java.time.Duration;
import java.util.Map;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class ServerScreensTest extends AppTest {

    /**
     * Renders each adapter row and clicks the first one whose R.id.city text equals the name; the
     * test fails with the name if no row matches. The street rows use the same id.
     */
    private static void pick(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (((TextView) row.findViewById(R.id.city)).getText().toString().equals(name)) {
                list.performItemClick(row, i, 0);
                return;
            }
        }
        fail(name);
    }

    @Test
    public void cityPickerFiltersStoresAndFeedsMainUrl() {
        // Unlike the other screens, no apiUrl is set here before runTasks.
        CityActivity a = Robolectric.buildActivity(CityActivity.class).setup().get();
        runTasks();
        ListView list = a.findViewById(R.id.listView1);
        assertEquals(4, list.getAdapter().getCount());
        SearchView search = a.findViewById(R.id.search);
        // Filtering to "x" and then clearing must bring back all four rows, so the filter always
        // works from the full list.
        search.setQuery("x", false);
        search.setQuery("", false);
        assertEquals(4, list.getAdapter().getCount());
        // This is a substring match; only one of the four names contains "פה".
        search.setQuery("פה", false);
        assertEquals(1, list.getAdapter().getCount());
        pick(list, "חיפה");
        SharedPreferences p = AppUtils.getPreferences(a);
        assertEquals("חיפה", p.getString("city", null));
        assertEquals(3, p.getInt("cityId", 0));
        assertTrue(a.isFinishing());
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The stored cityId must appear in MainActivity's loaded URL with other parameters on both
        // sides.
        assertTrue(shadowOf(m.webView).getLastLoadedUrl().contains("&cityId=3&"));
    }

    @Test
    public void streetPickerFiltersAndStores() {
        StreetActivity a = Robolectric.buildActivity(StreetActivity.class).setup().get();
        // Setting this after setup still works, because the queued task has not run yet.
        a.apiUrl = server.url() + "api/";
        runTasks();
        assertEquals(5, a.listView.getAdapter().getCount());
        ((SearchView) a.findViewById(R.id.search)).setQuery("ש", false);
        assertEquals(3, a.listView.getAdapter().getCount());
        pick(a.listView, "שבטי ישראל");
        SharedPreferences p = AppUtils.getPreferences(a);
        assertEquals("שבטי ישראל", p.getString("mokedStreet2", null));
        assertEquals(3, p.getInt("mokedStreet2Id", 0));
        assertTrue(a.isFinishing());
    }

    @Test
    public void userareaChecksPhoneVerifiesCodeAndOpensProfile() {
        UserareaActivity a = Robolectric.buildActivity(UserareaActivity.class).setup().get();
        a.apiUrl = server.url() + "api/";
        EditText cell = a.findViewById(R.id.input_cellphone);
        // Too short, so the screen rejects it on its own: a toast appears and no task is queued.
        cell.setText("0501");
        a.findViewById(R.id.submit).performClick();
        assertEquals(a.getString(R.string.str_error_cellphone2), ShadowToast.getTextOfLatestToast());
        assertTrue(heldTasks.isEmpty());
        // A well-formed number that the server rejects.
        cell.setText("0509999999");
        a.findViewById(R.id.submit).performClick();
        runTasks();
        assertEquals(a.getString(R.string.str_error_cellphone3), ShadowToast.getTextOfLatestToast());
        cell.setText("0501234567");
        a.findViewById(R.id.submit).performClick();
        runTasks();
        // Advances the clock two seconds, so work posted with a delay of up to two seconds runs
        // before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.VISIBLE, a.findViewById(R.id.container_sms).getVisibility());
        String code = server.lastCode("0501234567");
        EditText otp = a.findViewById(R.id.otp_view);
        // Picks a code that differs from the real one, whatever the real one is.
        otp.setText(code.equals("0000") ? "1111" : "0000");
        // Typing the code alone starts verification; no button is pressed.
        runTasks();
        assertEquals(a.getString(R.string.str_error_code), ShadowToast.getTextOfLatestToast());
        otp.setText(code);
        runTasks();
        SharedPreferences p = AppUtils.getPreferences(a);
        // Must equal the hash that SiteServer returns for a verified code.
        String hash = "5f2b7c1e9a0d4e3b8c6a1f0e2d3c4b5a";
        assertEquals(hash, p.getString("userarea_hash", null));
        assertEquals("0501234567", p.getString("userarea_cellphone", null));
        assertEquals("דנה", p.getString("userarea_fname", null));
        assertEquals("כהן", p.getString("userarea_lname", null));
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), i.getComponent().getClassName());
        // The profile URL is built on baseUrl, with app=1, the number and the hash as its query.
        assertEquals(server.url() + "moked-profile/?app=1&cellphone=0501234567&hash=" + hash,
                i.getStringExtra("url"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void userareaLoggedInGreetsAndLogsOut() {
        SharedPreferences p = AppUtils.getPreferences(RuntimeEnvironment.getApplication());
        // Seeding the four userarea_ keys makes the screen open in its logged-in state.
        p.edit().putString("userarea_cellphone", "0501234567").putString("userarea_hash", "h")
                .putString("userarea_fname", "דנה").putString("userarea_lname", "כהן").commit();
        UserareaActivity a = Robolectric.buildActivity(UserareaActivity.class).setup().get();
        assertEquals(View.VISIBLE, a.findViewById(R.id.container_logged).getVisibility());
        assertTrue(((TextView) a.findViewById(R.id.user_txt)).getText().toString().contains("דנה כהן"));
        a.findViewById(R.id.logout_btn).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        for (String k : new String[] {"cellphone", "hash", "fname", "lname"}) {
            // Logout must store empty strings rather than remove the keys; a removed key would
            // give the null default.
            assertEquals("", p.getString("userarea_" + k, null));
        }
        assertEquals(View.VISIBLE, a.findViewById(R.id.container_login).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.container_logged).getVisibility());
    }

    @Test
    public void mokedUserValidatesSavesAndOpensReport() {
        MokedUserActivity a = Robolectric.buildActivity(MokedUserActivity.class).setup().get();
        int[] ids = {R.id.etFName, R.id.etLName, R.id.etPhone, R.id.etHome, R.id.etStreet, R.id.etEmail};
        String[] keys = {"fname", "lname", "phone", "home", "street", "email"};
        for (int i = 0; i < ids.length; i++) {
            ((EditText) a.findViewById(ids[i])).setText(i == 1 ? "" : keys[i] + "X");
        }
        a.findViewById(R.id.submit).performClick();
        assertEquals(a.getString(R.string.str_error_lname), ShadowToast.getTextOfLatestToast());
        SharedPreferences p = AppUtils.getPreferences(a);
        // Nothing is saved when validation fails, not even the fields that passed.
        assertFalse(p.contains("fname"));
        assertNull(shadowOf(a).getNextStartedActivity());
        ((EditText) a.findViewById(R.id.etLName)).setText("lnameX");
        a.findViewById(R.id.submit).performClick();
        for (String k : keys) {
            assertEquals(k + "X", p.getString(k, null));
        }
        // After a valid submit, the form opens MokedActivity and finishes.
        assertEquals(MokedActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void mokedReportTakesStreetAndReachesHotline() {
        SharedPreferences p = AppUtils.getPreferences(RuntimeEnvironment.getApplication());
        p.edit().putString("fname", "דנה").putString("lname", "כהן").putString("phone", "0501234567").commit();
        ActivityController<MokedActivity> c = Robolectric.buildActivity(MokedActivity.class).setup();
        MokedActivity a = c.get();
        a.apiUrl = server.url() + "api/";
        int before = server.reports().size();
        a.findViewById(R.id.submit).performClick();
        // An empty description queues nothing, so runTasks only drains the looper here.
        runTasks();
        assertEquals(a.getString(R.string.str_error_description), ShadowToast.getTextOfLatestToast());
        assertEquals(before, server.reports().size());
        a.findViewById(R.id.etStreet).performClick();
        // The street picker is built from the intent that MokedActivity started, and it gets the
        // same apiUrl.
        StreetActivity s = Robolectric.buildActivity(StreetActivity.class,
                shadowOf(a).getNextStartedActivity()).setup().get();
        s.apiUrl = a.apiUrl;
        runTasks();
        pick(s.listView, "קדם");
        // Pausing and resuming replays onResume, which reads the street the picker stored.
        c.pause().resume();
        assertEquals("קדם", ((TextView) a.findViewById(R.id.etStreet)).getText().toString());
        ((EditText) a.findViewById(R.id.etDescription)).setText("פנס שבור");
        a.findViewById(R.id.submit).performClick();
        runTasks();
        Map<String, String> r = server.reports().get(before);
        assertEquals("דנה", r.get("fname"));
        assertEquals("0501234567", r.get("phone"));
        // The picker stored id 4 for "קדם", and the report carries it as text.
        assertEquals("4", r.get("street_id"));
        assertEquals("פנס שבור", r.get("description"));
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(a.getString(R.string.str_report_sent), shadowOf(d).getMessage().toString());
    }
}
