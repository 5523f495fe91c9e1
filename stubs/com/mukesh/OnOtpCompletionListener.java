// Stand-in for the OTP view library's completion listener: a plain replacement so the app's
// code runs.
package com.mukesh;

public interface OnOtpCompletionListener {
    void onOtpCompleted(String otp);
}
