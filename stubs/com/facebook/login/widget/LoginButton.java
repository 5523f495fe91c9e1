// Stand-in for the Facebook SDK's login button: a plain replacement so the app's code runs; no
// Facebook sign-in here. A tap starts an activity for a result; the result Intent is expected
// to carry the signed-in user as the EXTRA_* extras below.
package com.facebook.login.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import c.b.AccessToken;
import c.b.g;
import c.b.k;
import c.b.o;
import c.b.o0.e_2;
import c.b.p0.t;

import java.util.ArrayList;
import java.util.List;

public class LoginButton extends Button {

    public static final int REQUEST_CODE = 64206;
    public static final String ACTION_SIGN_IN = "com.facebook.login.SIGN_IN";
    // Outgoing: the read permissions, a String ArrayList.
    public static final String EXTRA_PERMISSIONS = "permissions";
    // Coming back: the signed-in user.
    public static final String EXTRA_ID = "id";
    public static final String EXTRA_EMAIL = "email";
    public static final String EXTRA_FIRST_NAME = "first_name";
    public static final String EXTRA_LAST_NAME = "last_name";

    public List<String> readPermissions = new ArrayList<String>();

    public LoginButton(Context context) {
        this(context, null);
    }

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // When the layout gives no text this stub shows "Facebook"; the Facebook SDK's LoginButton
        // always sets its own log-in caption.
        if (getText() == null || getText().length() == 0) {
            setText("Facebook");
        }
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every tap starts sign-in in this stub, while the Facebook SDK's LoginButton
                // offers to log the user out when tapped while signed in.
                startSignIn();
            }
        });
    }

    public void setReadPermissions(List<String> permissions) {
        readPermissions = new ArrayList<String>(permissions);
    }

    public void a(g callbackManager, final k<t> callback) {
        ((e_2) callbackManager).a.put(REQUEST_CODE, new e_2.a_2() {
            @Override
            public boolean a(int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_CANCELED) {
                    callback.a();
                } else if (data == null || data.getStringExtra(EXTRA_ID) == null) {
                    callback.a(new o("No user in the sign-in result"));
                } else {
                    AccessToken token = new AccessToken(data.getStringExtra(EXTRA_ID),
                            data.getStringExtra(EXTRA_EMAIL),
                            data.getStringExtra(EXTRA_FIRST_NAME),
                            data.getStringExtra(EXTRA_LAST_NAME));
                    callback.a(new t(token));
                }
                return true;
            }
        });
    }

    public void startSignIn() {
        Context context = getContext();
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof Activity) {
            Intent intent = new Intent(ACTION_SIGN_IN);
            intent.putStringArrayListExtra(EXTRA_PERMISSIONS, new ArrayList<String>(readPermissions));
            ((Activity) context).startActivityForResult(intent, REQUEST_CODE);
        }
    }
}
