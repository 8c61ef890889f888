package com.pelsatix.emo.update

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import androidx.core.content.FileProvider
import java.io.File

/**
 * Points an intent at a local file. From Android 7 a file:// URI may not leave the app, so the file is
 * shared through the app's FileProvider ("<package>.fileprovider") with read (and, if asked, write)
 * permission granted to the receiver.
 */
object FileProviderUpdate {

    @JvmStatic
    fun setIntentDataAndType(activity: Activity, intent: Intent, type: String, file: File, writeAble: Boolean) {
        // From Android 7 (N) a content URI is used. Below N the plain file URI is allowed and
        // needs no grant flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setDataAndType(getUriForFile(activity, file), type)
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            if (writeAble) {
                // Write access is granted only when the caller asks for it.
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            }
        } else {
            intent.setDataAndType(Uri.fromFile(file), type)
        }
    }

    @JvmStatic
    fun getUriForFile(activity: Activity, file: File): Uri {
        // The authority must match the provider declared in the manifest, and the file must lie
        // under its configured paths. Otherwise FileProvider throws IllegalArgumentException.
        return FileProvider.getUriForFile(activity, activity.packageName + ".fileprovider", file)
    }
}
