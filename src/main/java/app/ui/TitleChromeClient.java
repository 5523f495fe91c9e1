/*
 * Copies each non-empty page title into the title text view of a WebbrowserActivity's toolbar.
 */
package app.ui;

import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import zenbetix.yaffa.R;
import zenbetix.yaffa.WebbrowserActivity;

public class TitleChromeClient extends WebChromeClient {

    public final WebbrowserActivity activity;
    
    public TitleChromeClient(WebbrowserActivity activity) {
    	
        super();
        this.activity = activity;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
    	
        super.onReceivedTitle(view, title);

        // Null or empty titles are skipped, so the toolbar keeps the last real title; toolbarView
        // must contain a view with id title.
        if (!TextUtils.isEmpty(title)) 
        {
        	TextView titleView = this.activity.toolbarView.findViewById(R.id.title);
        	titleView.setText(title);
        }
    }
}
