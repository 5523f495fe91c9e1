/*
 * Drives a page WebView's pull-to-refresh indicator and screen state. The spinner turns on when a
 * page starts and off when it finishes. At that point cookies are synced, the activity title
 * optionally follows the page title, and MainActivity's splash view is hidden.
 */
package app.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.util.AppUtils;

import zenbetix.yaffa.MainActivity;
import zenbetix.yaffa.R;

public final class PageWebViewClient extends WebViewClient {
    public final Boolean needsTitle;
    public final Activity activity;
    public final SwipeRefreshLayout refreshLayout;

    public PageWebViewClient(SwipeRefreshLayout refreshLayout, Boolean needsTitle, Activity activity) {
        super();
        this.refreshLayout = refreshLayout;
        this.needsTitle = needsTitle;
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);

        CookieSyncManager.getInstance().sync();

        this.refreshLayout.setRefreshing(false);

        // needsTitle is unboxed here, so it must not be null.
        if(this.needsTitle) {
            this.activity.setTitle(webView.getTitle());
        }

        if(this.activity instanceof MainActivity) {
            this.activity.findViewById(R.id.splash).setVisibility(View.GONE);
        }

        // Any URL containing .pdf disables pull-to-refresh, and this class never enables it again.
        if(url.contains(".pdf")) {
            this.refreshLayout.setEnabled(false);
            this.refreshLayout.setRefreshing(false);
        }

    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap favicon) {
        super.onPageStarted(webView, url, favicon);
        this.refreshLayout.setRefreshing(true);

    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        // Every navigation the page triggers goes to AppUtils.openUrl; returning true stops the
        // WebView from loading it itself.
        AppUtils.openUrl(this.activity, url);
        return true;
    }
}
