/*
 * Shows the app's main web page in a full-screen WebView and then opens an extra link on top of it
 * if one was passed in. onCreate reads the saved cityId and the launching intent's alertId and
 * link extras. It builds the page address from the base URL, a language code and those values,
 * loads it, and only after that hands a non-empty link to AppUtils.openUrl. Back presses walk the
 * WebView history first. Once the history is used up, closing takes two presses within two
 * seconds, tracked by backPressedOnce and a delayed reset.
 */
package zenbetix.yaffa;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.util.AppUtils;

import calligraphy.CalligraphyConfig;
import calligraphy.CalligraphyContextWrapper;

import java.util.Locale;

public class MainActivity extends AppCompatActivity {

    public static String baseUrl;

    public boolean backPressedOnce = false;

    public WebView webView;

    public Activity activity;

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(new CalligraphyContextWrapper(newBase));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        baseUrl = AppUtils.getBaseUrl();

        activity = this;

        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/OpenSansHebrew-Regular.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build());

        SharedPreferences sharedref = AppUtils.getPreferences(activity);
        Intent intent = getIntent();

        webView = findViewById(R.id.webView);
        AppUtils.setupWebView(webView, activity, false);

        // Swallow drag events so the page cannot be scrolled
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    return true;
                }
                return false;
            }
        });

        String lang;
        // Any device language other than Arabic falls back to Hebrew, so "en" or "ru" both load
        // the page with lang=he.
        if (!Locale.getDefault().getLanguage().equals("ar")) {
            lang = "he";
        }
        else {
            lang = "ar";
        }

        // cityId defaults to 0 when it was never saved, and alertId is appended exactly as the
        // intent carries it.
        webView.loadUrl(baseUrl + "app/?lang=" + lang + "&app_version=1.0&cityId=" + sharedref.getInt("cityId", 0) + "&alertId=" + intent.getStringExtra("alertId"));


        String link = intent.getStringExtra("link");

        // SplashActivity passes an empty string when there is no deep link, so only a real target
        // is opened on top of the main page.
        if (link != null && !link.equals("")) {
            AppUtils.openUrl(activity, link);
        }
    }

    @Override
    public void onBackPressed() {


        if (webView.canGoBack()) {
            webView.goBack();
        }
        else {
            if (backPressedOnce) {
                super.onBackPressed();
            }
            else {
                // First press only warns; a second press within two seconds closes the app
                this.backPressedOnce = true;
                Toast.makeText(this, getResources().getString(R.string.str_close), Toast.LENGTH_SHORT).show();

                // Clears the flag after 2000 ms, so a second press exits only while the warning
                // window is still open.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        MainActivity.this.backPressedOnce = false;
                    }
                }, 2000);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
