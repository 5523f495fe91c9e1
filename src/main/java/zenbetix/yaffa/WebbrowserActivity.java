/*
 * Shows a web page whose address comes from the "url" intent extra, inside a toolbar with close,
 * back and forward buttons. The WebView gets JavaScript, a TitleChromeClient and a PageLoadClient
 * that is given the swipe-refresh layout, while pulling down calls WebbrowserRefreshListener with
 * this activity. Public fields (webView, loader, activity, isLoading, toolbarView) are exposed for
 * those helper classes. The back button, in the toolbar and on the device, walks the WebView
 * history first.
 */
package zenbetix.yaffa;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.ui.LoadingOverlay;
import app.ui.PageLoadClient;
import app.ui.TitleChromeClient;
import app.ui.WebbrowserRefreshListener;

import calligraphy.CalligraphyConfig;
import calligraphy.CalligraphyContextWrapper;

public class WebbrowserActivity extends AppCompatActivity {

    public WebView webView;

    public LoadingOverlay loader;
    public Activity activity;

    /**
     * Boxed flag set to false in the constructor, so it is never null before onCreate runs.
     */
    public Boolean isLoading;

    public View toolbarView;

    @Override
    public void attachBaseContext(Context newBase) {
        // Wraps the base context before any view is inflated, which is where the Calligraphy
        // wrapper takes effect.
        super.attachBaseContext(new CalligraphyContextWrapper(newBase));
    }

    public WebbrowserActivity() {
        isLoading = false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Read before setContentView and loaded last, after the clients and the refresh listener
        // are attached, so the first page load reaches them.
        String url = getIntent().getStringExtra("url");


        setContentView(R.layout.activity_webbrowser);

        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/OpenSansHebrew-Regular.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build());

        Toolbar toolbar = findViewById(R.id.toolbar);

        toolbarView = getLayoutInflater().inflate(R.layout.top_webbrowser, null);

        toolbar.addView(toolbarView);

        ImageView closeButton = toolbarView.findViewById(R.id.close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ImageView backButton = toolbarView.findViewById(R.id.back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar arrow does nothing when there is no history; only the system back
                // button closes the screen in that case.
                if (webView.canGoBack()) {
                    webView.goBack();
                }
            }
        });

        ImageView forwardButton = toolbarView.findViewById(R.id.forward);
        forwardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView.canGoForward()) {
                    webView.goForward();
                }
            }
        });

        activity = this;

        // Unlike the personal-area screen, this overlay is not hidden after being added.
        loader = new LoadingOverlay(activity, "טוען...");
        RelativeLayout container = findViewById(R.id.container);
        container.addView(loader.layout);

        webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new TitleChromeClient(this));

        final SwipeRefreshLayout mySwipeRefreshLayout = findViewById(R.id.swipeContainer);
        mySwipeRefreshLayout.setOnRefreshListener(new WebbrowserRefreshListener(this));
        mySwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);

        webView.setWebViewClient(new PageLoadClient(this, mySwipeRefreshLayout));
        webView.loadUrl(url);

    }

    @Override
    public void onBackPressed() {

        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

}
