/*
 * Robolectric tests of the app's web screens: the main WebView screen and its link router, the
 * in-app browser with its file upload path, and the outside browser with its loader,
 * pull-to-refresh and toolbar. The tests reach into each activity's webView, take its
 * WebViewClient and WebChromeClient from the shadow, and call their callbacks directly to simulate
 * page events. route() drives the main screen's link handling and returns whatever activity it
 * started, or null when a link opens a dialog or waits on runTasks() instead.
 */
package zenbetix.yaffa;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.CookieSyncManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.util.AppUtils;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class WebScreensTest extends AppTest {

    @Before
    public void allowCookieSync() {
        // a real WebView's constructor allows CookieSyncManager.getInstance(); Robolectric's doesn't
        CookieSyncManager.createInstance(RuntimeEnvironment.getApplication());
    }

    /**
     * Builds the activity with the url extra these screens load, and takes it through create,
     * start and resume.
     */
    private <T extends Activity> T start(Class<T> c, String url) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), c).putExtra("url", url);
        return Robolectric.buildActivity(c, i).setup().get();
    }

    private Intent route(MainActivity main, String url) {
        // shouldOverrideUrlLoading must return true, meaning the app handled the link itself
        // instead of loading it in place. The next started intent is returned, or null when none
        // was started.
        assertTrue(shadowOf(main.webView).getWebViewClient().shouldOverrideUrlLoading(main.webView, url));
        return shadowOf(main).getNextStartedActivity();
    }

    private static String screen(Intent i) {
        return i.getComponent().getClassName();
    }

    @Test
    public void mainScreenLoadsSiteOpensLinkAndExitsOnSecondBack() {
        String base = AppUtils.getBaseUrl();
        // The seeded city id and alert id must appear in the load URL in this order, after the
        // language and version parameters.
        AppUtils.getPreferences(RuntimeEnvironment.getApplication()).edit().putInt("cityId", 7).commit();
        Intent in = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("alertId", "5").putExtra("link", base + "news/1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, in).setup().get();
        WebView wv = main.webView;
        assertEquals(base + "app/?lang=he&app_version=1.0&cityId=7&alertId=5", shadowOf(wv).getLastLoadedUrl());
        // The link extra is not loaded in the main WebView. It is expected to open BrowserActivity
        // with the link as its url.
        Intent link = shadowOf(main).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), screen(link));
        assertEquals(base + "news/1", link.getStringExtra("url"));

        // The splash view covers the screen until the first page finishes loading.
        assertEquals(View.VISIBLE, main.findViewById(R.id.splash).getVisibility());
        shadowOf(wv).getWebViewClient().onPageFinished(wv, base + "app/");
        assertEquals(View.GONE, main.findViewById(R.id.splash).getVisibility());

        // With two history entries, the first back press goes back in the WebView and shows no
        // toast. Once there is no history left, the second press only shows the close toast and
        // the third press finishes, so leaving takes two presses in a row.
        shadowOf(wv).pushEntryToHistory(base + "app/");
        shadowOf(wv).pushEntryToHistory(base + "app/page");
        main.onBackPressed();
        assertEquals(1, shadowOf(wv).getGoBackInvocations());
        assertNull(ShadowToast.getTextOfLatestToast());
        main.onBackPressed();
        assertEquals(main.getString(R.string.str_close), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void linkRouterSendsEachLinkToItsScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        String base = AppUtils.getBaseUrl();
        // A tel: link is expected to become an ACTION_VIEW intent carrying the same URI as its
        // data.
        Intent tel = route(main, "tel:035551234");
        assertEquals(Intent.ACTION_VIEW, tel.getAction());
        assertEquals("tel:035551234", tel.getDataString());
        // Links off the base host go to WebbrowserActivity. App links on the base host go to their
        // own screens.
        Intent other = route(main, "https://other.example/a");
        assertEquals(WebbrowserActivity.class.getName(), screen(other));
        assertEquals("https://other.example/a", other.getStringExtra("url"));
        assertEquals(CityActivity.class.getName(), screen(route(main, base + "app/city")));
        assertEquals(UserareaActivity.class.getName(), screen(route(main, base + "app/userarea")));
        assertEquals(MokedUserActivity.class.getName(), screen(route(main, base + "app/moked")));
        // app/moked is a prefix of app/moked-profile/x, yet that link must reach BrowserActivity
        // rather than MokedUserActivity, so the path matching has to tell the two apart.
        Intent page = route(main, base + "app/moked-profile/x");
        assertEquals(BrowserActivity.class.getName(), screen(page));
        assertEquals(base + "app/moked-profile/x", page.getStringExtra("url"));
        String splashForm = "https:/" + base.substring("http://".length()) + "app/userarea/?app=1";
        assertEquals(UserareaActivity.class.getName(), screen(route(main, splashForm)));
    }

    @Test
    public void loginLinkShowsChoiceOfLoginScreenOrMokedProfile() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        String base = AppUtils.getBaseUrl();
        // The login link starts nothing by itself. It shows a two-item dialog: item 0 opens the
        // login screen, and item 1 opens the profile page in BrowserActivity at a URL without the
        // app/ segment and with app=1 and login=1 added.
        assertNull(route(main, base + "app/login"));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(2, dialog.getListView().getAdapter().getCount());
        shadowOf(dialog).clickOnItem(0);
        assertEquals(LoginActivity.class.getName(), screen(shadowOf(main).getNextStartedActivity()));
        route(main, base + "app/login");
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent profile = shadowOf(main).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), screen(profile));
        assertEquals(base + "moked-profile/?app=1&login=1", profile.getStringExtra("url"));
    }

    @Test
    public void eventLinkOpensCalendarEditorOrShowsError() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        String base = AppUtils.getBaseUrl();
        // The event link starts nothing at once. After runTasks() it is expected to open the
        // calendar editor for event 1 with its start time and title, and to show the saved toast.
        assertNull(route(main, base + "app/event?id=1"));
        runTasks();
        Intent edit = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_EDIT, edit.getAction());
        // The expected start time is parsed in the JVM's default time zone, so it matches only if
        // the event time is turned into milliseconds in that same zone.
        long begin = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse("2027-01-20 18:30").getTime();
        assertEquals(begin, edit.getLongExtra("beginTime", 0));
        assertEquals("ערב שירי ארץ ישראל", edit.getStringExtra("title"));
        assertEquals(main.getString(R.string.str_event_saved), ShadowToast.getTextOfLatestToast());

        // An unknown event id starts no editor and shows the event error toast instead.
        route(main, base + "app/event?id=999");
        runTasks();
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(main.getString(R.string.str_event_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void browserShowsPageTitleAndClosesOnEmptyTitle() {
        BrowserActivity b = start(BrowserActivity.class, AppUtils.getBaseUrl() + "news/1");
        // Once the page finishes, the title bar shows the WebView's page title.
        shadowOf(b.webView).getWebViewClient().onPageFinished(b.webView, AppUtils.getBaseUrl() + "news/1");
        String title = ((TextView) b.findViewById(R.id.title)).getText().toString();
        assertFalse(title.isEmpty());
        assertEquals(b.webView.getTitle(), title);
        assertFalse(b.isFinishing());
        // Setting an empty title is expected to close the browser.
        b.setTitle("");
        assertTrue(b.isFinishing());
    }

    @Test
    public void fileUploadAsksCameraThenOffersChooserAndHandsResultToPage() {
        BrowserActivity b = start(BrowserActivity.class, AppUtils.getBaseUrl() + "form");
        WebChromeClient client = shadowOf(b.webView).getWebChromeClient();
        List<Uri[]> got = new ArrayList<>();
        ValueCallback<Uri[]> page = got::add;
        // Without camera permission the chooser call returns false and requests CAMERA under code
        // 224. Robolectric records that request as a started ACTION_REQUEST_PERMISSIONS intent,
        // and no chooser is started yet.
        assertFalse(client.onShowFileChooser(b.webView, page, null));
        assertEquals(224, shadowOf(b).getLastRequestedPermission().requestCode);
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, shadowOf(b).getLastRequestedPermission().requestedPermissions);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(b).getNextStartedActivity().getAction());
        assertNull(shadowOf(b).getNextStartedActivity());

        // With both permissions granted and a camera app that resolves ACTION_IMAGE_CAPTURE, the
        // next call returns true. It starts a chooser for result code 1, with file picking as the
        // main intent and photo capture as the first extra choice.
        shadowOf(b.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "cam.app";
        camera.activityInfo.name = "cam.app.Camera";
        shadowOf(b.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        assertTrue(client.onShowFileChooser(b.webView, page, null));
        IntentForResult chooser = shadowOf(b).getNextStartedActivityForResult();
        assertEquals(1, chooser.requestCode);
        assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        Intent capture = (Intent) chooser.intent.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // cameraPhotoPath is expected to be a file: URI by this point. An OK result with no data
        // answers the page with that path.
        assertTrue(AppUtils.cameraPhotoPath.startsWith("file:"));
        shadowOf(b).receiveResult(chooser.intent, Activity.RESULT_OK, null);
        assertArrayEquals(new Uri[]{Uri.parse(AppUtils.cameraPhotoPath)}, got.get(0));

        // An OK result that carries data answers the page with the data URI instead of the photo
        // path.
        client.onShowFileChooser(b.webView, page, null);
        Uri file = Uri.parse("content://files/7");
        shadowOf(b).receiveResult(shadowOf(b).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(file));
        assertArrayEquals(new Uri[]{file}, got.get(1));

        // A cancel still answers the page's callback, with null. WebView requires the callback to
        // be answered after onShowFileChooser returns true, so got grows to three entries.
        client.onShowFileChooser(b.webView, page, null);
        shadowOf(b).receiveResult(shadowOf(b).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals(3, got.size());
        assertNull(got.get(2));
    }

    @Test
    public void outsideBrowserLoaderTitleHistoryRefreshAndClose() {
        WebbrowserActivity w = start(WebbrowserActivity.class, "https://other.example/a");
        WebView wv = w.webView;
        WebViewClient client = shadowOf(wv).getWebViewClient();
        SwipeRefreshLayout swipe = w.findViewById(R.id.swipeContainer);
        // The loader is hidden with a delay after a page finishes, so the main looper is idled for
        // a second before checking it. A new page start shows the loader again.
        client.onPageFinished(wv, "https://other.example/a");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.INVISIBLE, w.loader.layout.getVisibility());
        client.onPageStarted(wv, "https://other.example/b", null);
        assertEquals(View.VISIBLE, w.loader.layout.getVisibility());
        client.onPageFinished(wv, "https://other.example/b");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // SwipeRefreshLayout keeps its listener in the private field mListener. Calling it
        // directly performs a pull-to-refresh, which sets isLoading and reloads the WebView.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
        assertTrue(w.isLoading);
        assertEquals(1, shadowOf(wv).getReloadInvocations());
        // While a refresh is running, a page start leaves the loader hidden. The finish then
        // clears isLoading and stops the refresh spinner.
        client.onPageStarted(wv, "https://other.example/b", null);
        assertEquals(View.INVISIBLE, w.loader.layout.getVisibility());
        swipe.setRefreshing(true);
        client.onPageFinished(wv, "https://other.example/b");
        assertFalse(w.isLoading);
        assertFalse(swipe.isRefreshing());

        // An empty title is ignored, so the toolbar keeps the last non-empty one.
        shadowOf(wv).getWebChromeClient().onReceivedTitle(wv, "Other");
        shadowOf(wv).getWebChromeClient().onReceivedTitle(wv, "");
        assertEquals("Other", ((TextView) w.toolbarView.findViewById(R.id.title)).getText().toString());

        // With two history entries, the toolbar's back and forward buttons move through the
        // WebView's history, and close finishes the screen.
        shadowOf(wv).pushEntryToHistory("https://other.example/a");
        shadowOf(wv).pushEntryToHistory("https://other.example/b");
        w.toolbarView.findViewById(R.id.back).performClick();
        assertEquals(1, shadowOf(wv).getGoBackInvocations());
        w.toolbarView.findViewById(R.id.forward).performClick();
        assertEquals(1, shadowOf(wv).getGoForwardInvocations());
        w.toolbarView.findViewById(R.id.close).performClick();
        assertTrue(w.isFinishing());
    }
}
