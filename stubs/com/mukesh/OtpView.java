// Stand-in for the OTP view library's view: a plain replacement so the app's code runs. A text
// field for a 4-character code that calls the listener once the fourth character is in.
package com.mukesh;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

public class OtpView extends EditText {
    /**
     * The length is fixed at 4 here, while the library's OtpView reads it from its itemCount
     * attribute.
     */
    public static final int LENGTH = 4;

    public OnOtpCompletionListener listener;

    public OtpView(Context context) {
        this(context, null);
    }

    public OtpView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFilters(new InputFilter[] {new InputFilter.LengthFilter(LENGTH)});
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (listener != null && s.length() == LENGTH) {
                    listener.onOtpCompleted(s.toString());
                }
            }
        });
    }

    public void setItemBackground(Drawable background) {
        // This stub sets the background of the whole field, while the library draws the drawable
        // behind each character box.
        setBackground(background);
    }

    public void setOtpCompletionListener(OnOtpCompletionListener listener) {
        this.listener = listener;
    }
}
