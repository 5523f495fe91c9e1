/*
 * Handles a two-item login dialog: item 0 opens the app's login screen, and item 1 opens the
 * server's moked-profile page with app=1 and login=1.
 */
package app.ui;

import android.app.Activity;
import android.content.DialogInterface;

import app.util.AppUtils;

public final class LoginDialogListener implements DialogInterface.OnClickListener {
    public LoginDialogListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Any other value, including DialogInterface's negative BUTTON_ constants, does nothing.
        if(which == 0) {
            AppUtils.openLoginScreen(this.activity);
        } else if(which == 1) {
            AppUtils.openUrl(this.activity, AppUtils.getBaseUrl() + "moked-profile/?app=1&login=1");
        }

    }

    public final Activity activity;
}
