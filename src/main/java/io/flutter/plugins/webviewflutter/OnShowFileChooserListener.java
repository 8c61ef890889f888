/*
 * Declares a single callback that receives a WebView's file-path callback plus a mode string and
 * returns a boolean.
 */
package io.flutter.plugins.webviewflutter;

import android.net.Uri;
import android.webkit.ValueCallback;

public interface OnShowFileChooserListener {
    /**
     * 文件上传
     * filePathCallback
     * fileChooserParams 的 mode
     */
    boolean onShowFileChooser(ValueCallback<Uri[]> filePathCallback, String fileChooserParams);
}
