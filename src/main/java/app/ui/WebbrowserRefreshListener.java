/*
 * On pull-to-refresh, marks the WebbrowserActivity as loading and then reloads its webView.
 */
package app.ui;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import zenbetix.yaffa.WebbrowserActivity;

public class WebbrowserRefreshListener implements SwipeRefreshLayout.OnRefreshListener  {

    public final WebbrowserActivity activity;
    
    @Override
    public void onRefresh() 
    {
    	// The flag is set before reload, so it is already true when the reload begins.
    	this.activity.isLoading = true;
    	this.activity.webView.reload();
    }
    
    public WebbrowserRefreshListener(WebbrowserActivity activity) 
    {
    	this.activity = activity;
    }
    

}
