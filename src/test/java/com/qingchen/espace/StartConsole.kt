package com.qingchen.espace

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.PixelFormat
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import android.webkit.ValueCallback
import android.widget.FrameLayout
import android.widget.TextView
import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import com.qihoo.sdk.report.QHStatAgent
import io.rong.push.platform.PushAdapter
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.util.ReflectionHelpers
import java.io.BufferedReader
import java.io.File
import java.io.FileOutputStream
import java.io.InputStreamReader
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/**
 * The start (README "Start"): not a test of its own (surefire does not pick it up); build/start.sh
 * runs it through JUnitCore. It starts the stand-in servers, launches MainActivity under Robolectric
 * on a phone with Alipay, prints the app's folders and plays Dart, the servers' owner and the user
 * from standard input, one line each:
 *   <channel> <json array of args>   a Pigeon call ("HostAppInfo.initAPPInfo []"); {"#128":[1]} is a data class value
 *   view <viewType> <json>           creates a platform view through the registry and shows it; its SurfaceViews get their surface
 *   dispose <view id>                Dart's dispose of a platform view: removed from the screen, then disposed
 *   api|chat <method> <json array>   calls that method of the API or chat stand-in (for addFile a local file's name gives the bytes)
 *   file <path> <local file>         copies a local file to where Dart writes it (a relative path is under app_flutter)
 *   tap <id name or text>            clicks the first shown view with that id name or text, through its nearest clickable parent
 *   pick <local file>|cancel         answers the web view's file chooser
 *   push <msgType>                   hands a pass-through push to the push stand-in
 *   video <path> <width> <height>    the decoder reports that size for the video at that path
 *   wait <ms>                        runs the app for that long
 *   png <file>                       saves the screen as a PNG
 *   quit                             ends (so does the end of input)
 * It prints "-> <reply>" for each line, "<- <channel> <args>" for each message native code sends to
 * Flutter, and "=> start", "=> toast", "=> report" for each activity started, toast shown and
 * analytics call made.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [DeviceSurfaceView::class, DeviceNativeMemoryChunk::class],
    instrumentedPackages = ["com.facebook.imagepipeline.memory"])
class StartConsole {
    /**
     * serializeNulls prints a null reply as null. disableHtmlEscaping keeps <, > and = as typed,
     * e.g. "<3 bytes>".
     */
    private val gson = GsonBuilder().serializeNulls().disableHtmlEscaping().create()
    private val out = System.out

    @Test
    fun run() {
        val standIns = StandIns.start()
        out.println("stand-in API server ${standIns.api.baseUrl()}, chat server ${standIns.chat.hostPort()}")
        // Every message native code sends to Flutter is printed as it arrives.
        val app = LaunchedApp { channel, args -> out.println("<- $channel ${toJson(args)}") }
        val activity = app.activity
        val engine = activity.flutterEngine!!
        val dart = app.dart
        app.installAlipay()
        // app_flutter as FileStoragePathConfig names it
        val flutterDir = File(Environment.getDataDirectory(), "data/${activity.packageName}/app_flutter")
        // A relative path is under app_flutter, e.g. "v/a.mp4" becomes "$flutterDir/v/a.mp4"; an
        // absolute one is used as is.
        val devicePath = { path: String -> if (File(path).isAbsolute) path else File(flutterDir, path).path }
        out.println("app folders: app_flutter $flutterDir, files ${activity.filesDir}, cache ${activity.cacheDir}, " +
            "external files ${activity.getExternalFilesDir(null)}")
        out.println("MainActivity up; plugins attached. Reading Dart calls from standard input.")
        out.flush()

        // Standard input is read on its own thread, so the main loop keeps running the app between
        // lines. The thread is a daemon so it never keeps the JVM alive.
        val lines = LinkedBlockingQueue<String>()
        Thread {
            BufferedReader(InputStreamReader(System.`in`)).useLines { it.forEach(lines::put) }
            // Marks the end of input once every line has been queued.
            lines.put(EOF)
        }.apply { isDaemon = true }.start()

        var viewId = 0
        // [last] is the wall time the looper clock was last advanced to.
        var last = System.currentTimeMillis()
        var toasts = 0
        // Starts at the current count, so only analytics calls made from here on are printed.
        var reports = QHStatAgent.getRecords().size
        // the app's clock follows the wall clock, so timers and delayed posts run; then what a user sees
        val runApp = {
            val now = System.currentTimeMillis()
            shadowOf(Looper.getMainLooper()).idleFor(now - last, TimeUnit.MILLISECONDS)
            last = now
            app.launchStarted { out.println("=> start ${it.action} ${it.component?.flattenToShortString()} ${it.data} ${it.type} 0x${Integer.toHexString(it.flags)}") }
            val shown = shadowOf(activity.application).shownToasts
            shown.drop(toasts).forEach { out.println("=> toast ${ReflectionHelpers.getField<Any>(Shadow.extract(it), "text")}") }
            toasts = shown.size
            QHStatAgent.getRecords().let { records -> records.drop(reports).forEach { out.println("=> report $it") }; reports = records.size }
            out.flush()
        }
        try {
            while (true) {
                // Waits at most 20 ms, so the app runs about every 20 ms even while no line comes
                // in.
                val line = lines.poll(20, TimeUnit.MILLISECONDS)
                runApp()
                if (line == null) continue
                if (line == EOF || line.trim() == "quit") break
                // Blank lines and lines starting with # are skipped without a reply.
                if (line.isBlank() || line.trimStart().startsWith("#")) continue
                try {
                    // The first word picks the command; the rest, which may be empty, is its
                    // argument text.
                    val (head, rest) = line.trim().split(Regex("\\s+"), 2).let { it[0] to it.getOrElse(1) { "" } }
                    when (head) {
                        "view" -> {
                            // A view with no JSON gets {} as its creation parameters.
                            val (type, json) = rest.split(Regex("\\s+"), 2).let { it[0] to it.getOrElse(1) { "{}" } }
                            // Ids count up from 0 in creation order; dispose takes the same id.
                            // The JSON is encoded with Dart's codec, as Dart would send the
                            // creation parameters.
                            val id = viewId++
                            val view = engine.platformViewsController.createView(
                                activity, type, id, DartCodec.encodeMessage(toValue(JsonParser.parseString(json))))
                            activity.findViewById<ViewGroup>(android.R.id.content)!!.addView(view.view,
                                FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                            // Lets the added view lay out, so the SurfaceViews have their sizes
                            // before their surfaces are reported.
                            shadowOf(Looper.getMainLooper()).idle()
                            // as on a device, a shown SurfaceView gets its surface
                            views(view.view!!).filterIsInstance<SurfaceView>().forEach {
                                val surface = Shadow.extract<DeviceSurfaceView>(it).surface
                                surface.callbacks.forEach { callback -> callback.surfaceCreated(surface) }
                                surface.emitSurfaceChanged(PixelFormat.RGBA_8888, it.width, it.height)
                            }
                            out.println("-> view $id: ${view.view?.javaClass?.name}")
                        }
                        "dispose" -> {
                            // The view leaves the screen first and is then disposed, the order
                            // Dart's dispose follows.
                            val view = engine.platformViewsController.getView(rest.toInt())?.view ?: error("no view $rest")
                            (view.parent as ViewGroup).removeView(view)
                            engine.platformViewsController.disposeView(rest.toInt())
                            out.println("-> disposed $rest")
                        }
                        "api", "chat" -> {
                            val (name, json) = rest.split(Regex("\\s+"), 2).let { it[0] to it.getOrElse(1) { "[]" } }
                            // Paying an order is kept out of the console.
                            require(name != "markOrderPaid") { "an order is paid only by a test's own call" }
                            val server: Any = if (head == "api") standIns.api else standIns.chat
                            val args = JsonParser.parseString(json).asJsonArray
                            // The first method with that name and argument count is taken;
                            // overloads with the same count are not told apart.
                            val method = server.javaClass.methods.first { it.name == name && it.parameterCount == args.size() }
                            out.println("-> ${toJson(method.invoke(server, *Array(args.size()) { toArg(args[it], method.parameterTypes[it]) }))}")
                        }
                        "file" -> {
                            val (path, local) = rest.split(Regex("\\s+"), 2)
                            out.println("-> ${File(local).copyTo(File(devicePath(path)), overwrite = true)}")
                        }
                        "tap" -> {
                            // Windows are searched newest first, so a dialog's views win over
                            // views beneath it.
                            val target = WindowManagerGlobal.getInstance().windowViews.reversed().asSequence()
                                .flatMap { views(it) }.firstOrNull { it.isShown && (idName(it) == rest || (it as? TextView)?.text?.toString() == rest) }
                                ?: error("no shown view $rest")
                            var view: View = target
                            // Climbs to the nearest clickable parent; if none is clickable, the
                            // top view is clicked.
                            while (!view.isClickable && view.parent is View) view = view.parent as View
                            out.println("-> tap ${idName(view) ?: view.javaClass.name} ${view.performClick()}")
                        }
                        "pick" -> {
                            // The picked URIs, or null on cancel, are printed when the callback
                            // runs.
                            activity.onShowFileChooser(ValueCallback<Array<Uri>> { out.println("-> picked ${it?.toList()}") }, "0")
                            val picker = shadowOf(activity).nextStartedActivityForResult
                            if (rest == "cancel") shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_CANCELED, null)
                            else shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(File(rest))))
                        }
                        "push" -> out.println("-> ${PushAdapter.onPassThroughMessage(rest, activity.applicationContext, Intent())}")
                        "video" -> {
                            // Width and height are passed as text, as the retriever returns them.
                            val (name, width, height) = rest.split(Regex("\\s+"))
                            val path = devicePath(name)
                            ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, width)
                            ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, height)
                            out.println("-> video $path ${width}x$height")
                        }
                        "wait" -> {
                            val end = System.currentTimeMillis() + rest.toLong()
                            // Keeps running the app while waiting, so timers and posts fire during
                            // the wait.
                            while (System.currentTimeMillis() < end) { Thread.sleep(20); runApp() }
                            out.println("-> waited $rest ms")
                        }
                        "png" -> {
                            saveScreen(activity.window.decorView, File(rest))
                            out.println("-> saved ${File(rest).absolutePath}")
                        }
                        else -> {
                            // No arguments send a null message, as Pigeon does for a method
                            // without parameters.
                            val args = if (rest.isBlank()) null else toValue(JsonParser.parseString(rest)) as List<*>
                            out.println("-> ${toJson(dart.send(head, args))}")
                        }
                    }
                } catch (e: Exception) {
                    // A failing line is printed and reading continues with the next one.
                    out.println("!! $e")
                }
                out.flush()
            }
        } finally {
            // Runs on quit, at the end of input, and on an error, so the servers are always
            // closed.
            app.close()
            standIns.close()
        }
    }

    /**
     * Depth first: a view, then each child's subtree in child order.
     */
    private fun views(view: View): Sequence<View> = sequence {
        yield(view)
        if (view is ViewGroup) for (i in 0 until view.childCount) yieldAll(views(view.getChildAt(i)))
    }

    /**
     * Ids without a resource entry, such as generated ones, give null instead of throwing.
     */
    private fun idName(view: View): String? =
        if (view.id == View.NO_ID) null else runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull()

    /** A stand-in server method's argument: JSON text for a string, a named local file's bytes for bytes. */
    private fun toArg(json: JsonElement, type: Class<*>): Any? = when (type) {
        // A string parameter takes a JSON string's text; any other JSON is passed as its JSON
        // text.
        String::class.java -> if (json.isJsonPrimitive) json.asString else json.toString()
        // The argument names a local file whose bytes are passed.
        ByteArray::class.java -> File(json.asString).readBytes()
        else -> gson.fromJson(json, type)
    }

    private fun saveScreen(root: View, file: File) {
        val metrics = root.resources.displayMetrics
        // The root is measured and laid out at the screen size first, so it has that size when
        // drawn.
        root.measure(View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, metrics.widthPixels, metrics.heightPixels)
        val bitmap = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        file.absoluteFile.parentFile?.mkdirs()
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /** JSON as Dart values: whole numbers are int (32 or 64 bit), {"#128": [...]} a data class value. */
    private fun toValue(json: JsonElement): Any? = when {
        json.isJsonNull -> null
        json.isJsonArray -> json.asJsonArray.map { toValue(it) }
        json.isJsonObject -> {
            val obj = json.asJsonObject
            val key = obj.keySet().singleOrNull()
            // Only an object with a single "#<digits>" key holding an array is a data class value,
            // e.g. {"#128":[1]} becomes PigeonValue(128, [1]). Any other object becomes a map.
            if (key != null && key.matches(Regex("#\\d+")) && obj[key].isJsonArray) {
                PigeonValue(key.substring(1).toInt(), obj[key].asJsonArray.map { toValue(it) })
            } else {
                obj.entrySet().associate { it.key to toValue(it.value) }
            }
        }
        json.asJsonPrimitive.isBoolean -> json.asBoolean
        json.asJsonPrimitive.isString -> json.asString
        else -> {
            val text = json.asString
            // "6.0" and "1e3" become doubles, "60" an Int, and "5000000000", past the Int range, a
            // Long.
            if (text.any { it == '.' || it == 'e' || it == 'E' }) json.asDouble
            else json.asLong.let { if (it in Int.MIN_VALUE..Int.MAX_VALUE) it.toInt() else it }
        }
    }

    private fun toJson(value: Any?): String = gson.toJson(toJsonTree(value))

    /**
     * The inverse of toValue for printing: data class values go back to {"#type": fields}, and
     * byte arrays show only their length.
     */
    private fun toJsonTree(value: Any?): JsonElement = when (value) {
        null -> JsonNull.INSTANCE
        is PigeonValue -> JsonObject().apply { add("#${value.type}", toJsonTree(value.fields)) }
        is List<*> -> JsonArray().apply { value.forEach { add(toJsonTree(it)) } }
        is Map<*, *> -> JsonObject().apply { value.forEach { (k, v) -> add(k.toString(), toJsonTree(v)) } }
        is Boolean -> JsonPrimitive(value)
        is Number -> JsonPrimitive(value)
        is ByteArray -> JsonPrimitive("<${value.size} bytes>")
        else -> JsonPrimitive(value.toString())
    }

    private companion object {
        /**
         * Starts with a NUL character, which a typed line does not begin with.
         */
        const val EOF = "\u0000EOF"
    }
}
