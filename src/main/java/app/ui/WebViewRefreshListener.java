/*
 * Reloads the given WebView each time the user pulls to refresh the SwipeRefreshLayout this
 * listener is attached to.
 */
package app.ui;

import android.webkit.WebView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class WebViewRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final WebView webView;

    public WebViewRefreshListener(WebView webView) {
        super();
        this.webView = webView;
    }

    @Override
    public void onRefresh() {
        this.webView.reload();
    }
}
