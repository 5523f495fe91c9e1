// Stand-in for the Google sign-in SDK's button: a plain replacement so the app's code runs; no
// Google sign-in here.
package com.google.android.gms.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class SignInButton extends Button {
    public static final int SIZE_STANDARD = 0;

    public int size = SIZE_STANDARD;

    public SignInButton(Context context) {
        this(context, null);
    }

    public SignInButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getText() == null || getText().length() == 0) {
            setText("Google");
        }
    }

    public void setSize(int size) {
        // The size is only stored here, while Play services' SignInButton redraws itself at the
        // new size.
        this.size = size;
    }
}
