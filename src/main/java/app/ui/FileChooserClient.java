/*
 * Answers a WebView file input by opening a system chooser that offers a camera capture next to
 * any openable file, once camera and storage permissions are held. The WebView's result callback
 * and the camera photo path are kept in static AppUtils fields. The chooser is started for a
 * result under request code 1.
 */
package app.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.core.app.ActivityCompat;

import app.util.AppUtils;

import java.io.File;
import java.io.IOException;

public final class FileChooserClient extends WebChromeClient
{
    public final Activity activity;

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        // Camera (code 224) is requested before storage (223).
        // Returning false cancels this chooser, so the user must tap the file input again after
        // granting.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && this.activity.checkCallingOrSelfPermission("android.permission.CAMERA") != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this.activity, new String[]{"android.permission.CAMERA"}, 224);
            return false;
        } else {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && this.activity.checkCallingOrSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this.activity, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 223);
                return false;
            } else {
                // Only one callback is kept: an earlier unanswered one is completed with null,
                // which the WebView takes as a cancel, before the new one is stored.
                if(AppUtils.filePathCallback != null) {
                    AppUtils.filePathCallback.onReceiveValue(null);
                }
                AppUtils.filePathCallback = filePathCallback;
                Intent captureIntent = new Intent("android.media.action.IMAGE_CAPTURE");
                if(captureIntent.resolveActivity(this.activity.getPackageManager()) != null) {
                    File photoFile = null;
                    try {
                        // If createImageFile throws IOException, photoFile stays null and the
                        // camera option is dropped below.
                        photoFile = AppUtils.createImageFile();
                        captureIntent.putExtra("PhotoPath", AppUtils.cameraPhotoPath);
                    } catch (IOException e) {
                        Log.e("ERR", "Image file creation failed", e);
                    }

                    if(photoFile != null) {
                        // Stored with a file: prefix so it can be parsed as a URI; the camera app
                        // writes the photo to this file through the output extra.
                        AppUtils.cameraPhotoPath = "file:" + photoFile.getAbsolutePath();
                        captureIntent.putExtra("output", Uri.fromFile(photoFile));
                    } else {
                        captureIntent = null;
                    }
                }

                Intent contentIntent = new Intent("android.intent.action.GET_CONTENT");
                contentIntent.addCategory("android.intent.category.OPENABLE");
                contentIntent.setType("*/*");
                // With no usable capture intent, the chooser offers only the GET_CONTENT pickers.
                Intent[] initialIntents = captureIntent != null?new Intent[]{captureIntent}:new Intent[0];
                Intent chooserIntent = new Intent("android.intent.action.CHOOSER");
                chooserIntent.putExtra("android.intent.extra.INTENT", contentIntent);
                chooserIntent.putExtra("android.intent.extra.TITLE", "Image Chooser");
                chooserIntent.putExtra("android.intent.extra.INITIAL_INTENTS", initialIntents);
                // The pick arrives in the activity's onActivityResult under request code 1;
                // returning true tells the WebView that its callback will be answered.
                this.activity.startActivityForResult(chooserIntent, 1);
                return true;
            }
        }
    }

    public FileChooserClient(Activity activity) {
        super();
        this.activity = activity;
    }
}
