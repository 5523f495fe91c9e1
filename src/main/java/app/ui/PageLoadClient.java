/*
 * Drives WebbrowserActivity's loader from page events. On page start the loader shows unless the
 * activity's isLoading flag says a pull to refresh is already under way. Every page finish hides
 * both the loader and the refresh spinner and clears the flag.
 */
package app.ui;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import zenbetix.yaffa.WebbrowserActivity;

/**
 * WebbrowserActivity's page client: the loader shows while a page loads, unless a pull to refresh
 * shows its own spinner.
 */
public class PageLoadClient extends WebViewClient {

    public final WebbrowserActivity activity;
    public final SwipeRefreshLayout refreshLayout;

    public PageLoadClient(WebbrowserActivity activity, SwipeRefreshLayout refreshLayout) {
        super();
        this.activity = activity;
        this.refreshLayout = refreshLayout;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if (!activity.isLoading) {
            activity.loader.show();
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        activity.loader.hide(true);
        refreshLayout.setRefreshing(false);
        // Cleared here so that the next page start, such as a followed link, shows the loader
        // again.
        activity.isLoading = false;
    }
}
