/*
 * Shows a web page, whose URL arrives as the "url" intent extra, in a WebView under a toolbar that
 * has a back control and a title. Back presses, the back control and taps on the title all step
 * back through the WebView's history first, and close the activity once the history is empty.
 * setTitle shows its text in the toolbar, and an empty title closes the activity. Activity results
 * with request code 1 go to the file callback that AppUtils holds.
 */
package zenbetix.yaffa;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.AppCompatActivity;

import app.util.AppUtils;

import calligraphy.CalligraphyConfig;
import calligraphy.CalligraphyContextWrapper;

public class BrowserActivity extends AppCompatActivity {
    public WebView webView;
    public Toolbar toolbar;
    public Activity activity;

    @Override
    public void attachBaseContext(Context newBase) {
        // attachBaseContext runs before onCreate, so every context this activity uses derives from
        // the wrapper.
        super.attachBaseContext(new CalligraphyContextWrapper(newBase));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browser);

        activity = this;

        // The default config is static and is replaced on every onCreate. Here it is assigned
        // after setContentView has already inflated the layout.
        CalligraphyConfig.defaultConfig = new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/OpenSansHebrew-Regular.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build();

        toolbar = findViewById(R.id.toolbar);
        // Inflated with no parent, so the layout_ attributes on the root of top_bar1 are ignored,
        // and addView gives the view the toolbar's default layout params.
        View topBar = getLayoutInflater().inflate(R.layout.top_bar1, null);
        toolbar.addView(topBar);

        TextView titleView = toolbar.findViewById(R.id.title);

        toolbar.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateBack();
            }
        });

        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateBack();
            }
        });


        String url = getIntent().getStringExtra("url");
        // This text stays until setTitle replaces it.
        titleView.setText("טוען...");

        webView = findViewById(R.id.webView);
        AppUtils.setupWebView(webView, activity, true);
        webView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        navigateBack();
    }

    public void navigateBack() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        Log.d("temp","temp");
        super.onActivityResult(requestCode, resultCode, intent);
        // From Lollipop on, the answer is an array of Uris for filePathCallback. Below Lollipop, a
        // single Uri goes to uploadMessage.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Uri[] results = null;
            if (resultCode == Activity.RESULT_OK) {
                if (requestCode == 1) {
                    // Returns before the clearing below, so nothing is touched when no callback is
                    // pending.
                    if (null == AppUtils.filePathCallback) {
                        return;
                    }
                    if (null == intent) {
                        // A null intent is taken as a camera capture, read from the stored
                        // cameraPhotoPath.
                        if (AppUtils.cameraPhotoPath != null) {
                            results = new Uri[]{
                                    Uri.parse(AppUtils.cameraPhotoPath)
                            };
                        }
                    } else {
                        String dataString = intent.getDataString();
                        if (dataString != null) {
                            results = new Uri[]{
                                    Uri.parse(dataString)
                            };
                        }
                    }
                }
            }
            // A pending callback always gets an answer, null when no Uri was found, so the page's
            // file input stays usable. It is cleared in every case that reaches this point.
            if (AppUtils.filePathCallback != null) {
                AppUtils.filePathCallback.onReceiveValue(results);
            }
            AppUtils.filePathCallback = null;
        }
        else {
            if (requestCode == 1) {
                if (null == AppUtils.uploadMessage) {
                    return ;
                }
                Uri result = null;

                // A cancelled pick or a null intent sends null, so the pending upload is still
                // answered and then cleared.
                if (intent != null && resultCode == Activity.RESULT_OK)
                    result = intent.getData();

                AppUtils.uploadMessage.onReceiveValue(result);
                AppUtils.uploadMessage = null;
            }
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        // An empty title finishes the activity. The toolbar text is still set below, because
        // finish only schedules the close.
        if (title.equals("")) {
            finish();
        }
        TextView titleView = toolbar.findViewById(R.id.title);
        titleView.setText(title);
    }

}
