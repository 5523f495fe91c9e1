/*
 * Keeps app-wide state in static fields and in the private "YaffaDB" preferences, which other
 * screens read by key. openUrl compares each link with baseUrl after stripping the scheme, so
 * changing baseUrl moves both the site's pages and the native routes at once. setupWebView needs
 * an activity layout that holds R.id.swipeContainer, and it wires the refresh listener, the page
 * client and the chrome client to the same web view.
 */
package app.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.ui.CalendarEventTask;
import app.ui.FileChooserClient;
import app.ui.LoginDialogListener;
import app.ui.PageWebViewClient;
import app.ui.WebViewRefreshListener;

import zenbetix.yaffa.BrowserActivity;
import zenbetix.yaffa.CityActivity;
import zenbetix.yaffa.LoginActivity;
import zenbetix.yaffa.MokedUserActivity;
import zenbetix.yaffa.R;
import zenbetix.yaffa.UserareaActivity;
import zenbetix.yaffa.WebbrowserActivity;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Shared helpers: the stored preferences and user, the web views' setup and the link router.
 */
public class AppUtils {

    /** The site's root; a run points it at another server. */
    public static String baseUrl = "https://site.example/";

    /** The page's pending file input, answered by BrowserActivity.onActivityResult. */
    public static ValueCallback<Uri[]> filePathCallback;
    public static ValueCallback<Uri> uploadMessage;
    /** The camera's output file, as a file: URI string. */
    public static String cameraPhotoPath;

    /**
     * Reads the mutable field, so a value later assigned to baseUrl, as the tests do, is seen by
     * every following call.
     */
    public static String getBaseUrl() {
        return baseUrl;
    }

    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("YaffaDB", Context.MODE_PRIVATE);
    }

    /** The user hash that the site gave at registration, or "" before it. */
    public static String getUserToken(Context context) {
        return getPreferences(context).getString("user_hash", "");
    }

    public static void saveUserHash(Context context, String hash) {
        // commit() writes synchronously, so the hash is stored before this returns.
        getPreferences(context).edit().putString("user_hash", hash).commit();
    }

    /** Stores the user's details, then registers them with the site in the background. */
    public static void saveUserDetails(Activity activity, String fname, String lname, String email, String phone, int source) {
        SharedPreferences.Editor editor = getPreferences(activity).edit();
        editor.putString("fname", fname);
        editor.putString("lname", lname);
        editor.putString("email", email);
        editor.putString("phone", phone);
        editor.putInt("source", source);
        // commit() rather than apply() puts the details on disk before the registration task below
        // is started.
        editor.commit();

        new CalendarEventTask.RegisterTask(activity).execute();
    }

    /** A social sign-in's full name is split into first and last name. */
    public static void socialLogin(Activity activity, String token, String email, String name, String phone, int source) {
        // Example: " a b c " is trimmed and split at the first space into fname "a" and lname "b
        // c". A single word keeps lname "", and a null name gives two empty strings.
        String fname = name == null ? "" : name.trim();
        String lname = "";
        int space = fname.indexOf(' ');
        // After the trim the first character is never a space, so space is either -1 or an index
        // inside the name.
        if (space > 0) {
            lname = fname.substring(space + 1).trim();
            fname = fname.substring(0, space);
        }
        saveUserDetails(activity, fname, lname, email, phone, source);
    }

    public static void setupWebView(WebView webView, Activity activity, boolean needsTitle) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);

        // findViewById returns null when the activity's layout lacks R.id.swipeContainer, and the
        // next line then throws.
        SwipeRefreshLayout swipeContainer = activity.findViewById(R.id.swipeContainer);
        swipeContainer.setOnRefreshListener(new WebViewRefreshListener(webView));
        webView.setWebViewClient(new PageWebViewClient(swipeContainer, needsTitle, activity));
        webView.setWebChromeClient(new FileChooserClient(activity));
    }

    public static void openLoginScreen(Activity activity) {
        activity.startActivity(new Intent(activity, LoginActivity.class));
    }

    /**
     * Routes a link: other schemes to the system, other hosts to WebbrowserActivity, and the
     * site's own pages to the native screens or BrowserActivity.
     */
    public static void openUrl(Activity activity, String url) {
        String scheme = Uri.parse(url).getScheme();
        // A null scheme, such as a relative "page.html", and schemes like mailto: or tel: go to
        // whatever system app handles ACTION_VIEW. startActivity throws ActivityNotFoundException
        // if no app does.
        if (scheme == null || !(scheme.equals("http") || scheme.equals("https"))) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            return;
        }

        // host and path without the scheme, so "https:/host/..." matches as well
        String site = withoutScheme(getBaseUrl());
        String address = withoutScheme(url);
        if (!address.startsWith(site)) {
            Intent intent = new Intent(activity, WebbrowserActivity.class);
            intent.putExtra("url", url);
            activity.startActivity(intent);
            return;
        }

        String path = address.substring(site.length());
        // The remainder is put back on the real base, so a link written with one slash still
        // yields a well-formed Uri whose query survives for the app/event route.
        Uri page = Uri.parse(getBaseUrl() + path);
        // Leading and trailing slashes are stripped, so "/app/city/" and "/app/city" both give
        // "app/city". The query takes no part in the match.
        String route = page.getPath() == null ? "" : page.getPath().replaceAll("^/+|/+$", "");

        if (route.equals("app/city")) {
            activity.startActivity(new Intent(activity, CityActivity.class));
        } else if (route.equals("app/userarea")) {
            activity.startActivity(new Intent(activity, UserareaActivity.class));
        } else if (route.equals("app/moked")) {
            activity.startActivity(new Intent(activity, MokedUserActivity.class));
        } else if (route.equals("app/login")) {
            new AlertDialog.Builder(activity)
                    .setItems(R.array.login_options, new LoginDialogListener(activity))
                    .show();
        } else if (route.equals("app/event")) {
            // The event id comes from the link's query; a link without id passes a null element.
            new CalendarEventTask(activity).execute(new String[]{page.getQueryParameter("id")});
        } else {
            Intent intent = new Intent(activity, BrowserActivity.class);
            // The rebuilt Uri is passed, so the browser always gets the base's own scheme, even
            // when the link was written as "https:/".
            intent.putExtra("url", page.toString());
            activity.startActivity(intent);
        }
    }

    private static String withoutScheme(String url) {
        return url.substring(url.indexOf(':') + 1).replaceFirst("^/+", "");
    }

    public static File createImageFile() throws IOException {
        // The stamp has one-second resolution. createTempFile adds its own random part between
        // prefix and suffix, so two calls in the same second still get distinct names.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // If the folder still does not exist after this, createTempFile throws IOException to the
        // caller.
        storageDir.mkdirs();
        return File.createTempFile("JPEG_" + timeStamp + "_", ".jpg", storageDir);
    }
}
