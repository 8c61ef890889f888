package com.qingchen.espace

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.webkit.ValueCallback
import cn.v6.v6library.ContextHolder
import com.pelsatix.emo.pigeon.AppInfoPlugin
import com.pelsatix.emo.pigeon.PayPlugin
import com.pelsatix.emo.report.QDASReportManager
import io.flutter.embedding.android.FlutterActivity
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugins.webviewflutter.OnShowFileChooserListener
import io.flutter.plugins.webviewflutter.WebViewFileUploader

/**
 * The launcher: hosts the Flutter screens, registers the app's plugins (AppInfoPlugin adds
 * FlutterPigeonPlugin and RoomPopSystemPlugin itself when Dart calls initAPPInfo) and is the main
 * activity and lifecycle owner that ContextHolder hands out. Web views pick files through its
 * WebViewFileUploader, which gets this activity's results.
 */
class MainActivity : FlutterActivity(), OnShowFileChooserListener {

    private var webViewFileUploader: WebViewFileUploader? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before the engine attaches the plugins, which may ask ContextHolder for them.
        ContextHolder.setMainActivity(this)
        ContextHolder.setLifecycleOwner(this)
        // Created before super.onCreate, so the uploader exists before the engine starts and a web
        // view can ask for a file.
        webViewFileUploader = WebViewFileUploader(this)
        super.onCreate(savedInstanceState)
    }

    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        // super registers the generated plugins first. The app's own plugins are added after them.
        super.configureFlutterEngine(flutterEngine)
        flutterEngine.plugins.add(AppInfoPlugin())
        flutterEngine.plugins.add(PayPlugin())
        flutterEngine.plugins.add(QDASReportManager())
    }

    override fun onShowFileChooser(filePathCallback: ValueCallback<Array<Uri>>?, fileChooserParams: String?): Boolean {
        // Returns true even when no uploader exists: this activity takes the chooser request over.
        webViewFileUploader?.showFileChooser(filePathCallback)
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // super runs first so the engine's plugins also see the result. Then the uploader answers
        // its own requests.
        super.onActivityResult(requestCode, resultCode, data)
        webViewFileUploader?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        // Released before super.onDestroy while the activity is still valid.
        webViewFileUploader?.dispose()
        super.onDestroy()
    }
}
