/*
 * Lets the user pick an image from a system chooser and delivers that file to a WebView's pending
 * file callback. showFileChooser stores the callback and launches the chooser under
 * REQUEST_CODE_FILE_CHOOSER. The host activity must then forward its results to onActivityResult,
 * which turns the returned URI into a local file URI and answers the callback once. After dispose,
 * results are dropped.
 */
package io.flutter.plugins.webviewflutter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.ValueCallback;

import java.io.File;

public class WebViewFileUploader {
    public static final int REQUEST_CODE_FILE_CHOOSER = 12312424;
    /**
     * Camera capture path, never assigned in this class; it is used only as a fallback when the
     * chooser returns no URI.
     */
    String mCameraFilePath = null;
    /**
     * Pending WebView callback. It is cleared after being answered, so onActivityResult never
     * invokes it twice.
     */
    private ValueCallback<Uri[]> filePathCallback;
    private Activity mActivity;

    public WebViewFileUploader(Activity activity) {
        mActivity = activity;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.e("onActivityResult", "onActivityResult1:"+requestCode+"---"+resultCode);
        // After dispose the result is dropped and the pending callback is left unanswered.
        if (mActivity == null) {
            return;
        }
        if (requestCode == REQUEST_CODE_FILE_CHOOSER) {
            Uri results = null;
            if (data != null && resultCode == Activity.RESULT_OK) {
                results = data.getData();
            }
            // With no returned URI, an existing camera file is used instead, and a media-scan
            // broadcast lets the gallery index it.
            if (results == null
                    && !TextUtils.isEmpty(mCameraFilePath)) {
                File file = new File(mCameraFilePath);
                if (file.exists()) {
                    results = Uri.fromFile(file);
                    mActivity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, results));
                }
            }

            if (results != null) {
                // The URI is resolved to a filesystem path and rebuilt as a file URI. If there is
                // no path, or it is not an existing regular file, the callback gets null below.
                String path = FileUtils.getPath(mActivity, results);
                if (!TextUtils.isEmpty(path)) {
                    File file = new File(path);
                    if (file.exists() && file.isFile()) {
                        File file1 = file;
                        results = Uri.fromFile(file1);

                        if (filePathCallback != null && results != null) {
                            filePathCallback.onReceiveValue(new Uri[]{results});
                            filePathCallback = null;
                            return;
                        }
                    }
                }

            }
            // Cancellation or any failed step answers null, so the WebView's request does not stay
            // pending.
            if (filePathCallback != null) {
                filePathCallback.onReceiveValue(null);
                filePathCallback = null;
            }
        }
    }

    public void dispose() {
        mActivity = null;
    }


  public void showFileChooser(ValueCallback<Uri[]> filePathCallback){
      // Replaces any earlier pending callback without answering it.
      this.filePathCallback = filePathCallback;
      Intent pickIntent = new Intent(Intent.ACTION_PICK, null);
      pickIntent.setDataAndType(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
      Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);


      chooserIntent.putExtra(Intent.EXTRA_TITLE, "选择图片");
      chooserIntent.putExtra(Intent.EXTRA_INTENT, pickIntent);
      // The result reaches this class only if the host activity forwards it to onActivityResult.
      mActivity.startActivityForResult(chooserIntent, REQUEST_CODE_FILE_CHOOSER);

  }
}
