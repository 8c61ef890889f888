package com.qingchen.espace

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.BufferedReader
import java.io.File
import java.io.FileOutputStream
import java.io.InputStreamReader
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/**
 * The start (README "Start"): not a test of its own (surefire does not pick it up); build/start.sh
 * runs it through JUnitCore. It starts the stand-in servers, launches MainActivity under Robolectric
 * and plays Dart from standard input, one line each:
 *   <channel> <json array of args>   a Pigeon call ("HostAppInfo.initAPPInfo []"); {"#128":[1]} is a data class value
 *   view <viewType> <json>           creates a platform view through the registry and shows it
 *   png <file>                       saves the screen as a PNG
 *   quit                             ends (so does the end of input)
 * It prints "-> <reply>" for each call and "<- <channel> <args>" for each message native code sends to Flutter.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartConsole {
    private val gson = GsonBuilder().serializeNulls().disableHtmlEscaping().create()
    private val out = System.out

    @Test
    fun run() {
        val standIns = StandIns.start()
        out.println("stand-in API server ${standIns.api.baseUrl()}, chat server ${standIns.chat.hostPort()}")
        val app = LaunchedApp { channel, args -> out.println("<- $channel ${toJson(args)}") }
        val activity = app.activity
        val engine = activity.flutterEngine!!
        val dart = app.dart
        out.println("MainActivity up; plugins attached. Reading Dart calls from standard input.")
        out.flush()

        val lines = LinkedBlockingQueue<String>()
        Thread {
            BufferedReader(InputStreamReader(System.`in`)).useLines { it.forEach(lines::put) }
            lines.put(EOF)
        }.apply { isDaemon = true }.start()

        var viewId = 0
        var last = System.currentTimeMillis()
        try {
            while (true) {
                val line = lines.poll(20, TimeUnit.MILLISECONDS)
                val now = System.currentTimeMillis()
                // the app's clock follows the wall clock, so timers and delayed posts run
                shadowOf(Looper.getMainLooper()).idleFor(now - last, TimeUnit.MILLISECONDS)
                last = now
                if (line == null) continue
                if (line == EOF || line.trim() == "quit") break
                if (line.isBlank() || line.trimStart().startsWith("#")) continue
                try {
                    val (head, rest) = line.trim().split(Regex("\\s+"), 2).let { it[0] to it.getOrElse(1) { "" } }
                    when (head) {
                        "view" -> {
                            val (type, json) = rest.split(Regex("\\s+"), 2).let { it[0] to it.getOrElse(1) { "{}" } }
                            val id = viewId++
                            val view = engine.platformViewsController.createView(
                                activity, type, id, DartCodec.encodeMessage(toValue(JsonParser.parseString(json))))
                            activity.findViewById<ViewGroup>(android.R.id.content)!!.addView(view.view,
                                FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                            shadowOf(Looper.getMainLooper()).idle()
                            out.println("-> view $id: ${view.view?.javaClass?.name}")
                        }
                        "png" -> {
                            saveScreen(activity.window.decorView, File(rest))
                            out.println("-> saved ${File(rest).absolutePath}")
                        }
                        else -> {
                            val args = if (rest.isBlank()) null else toValue(JsonParser.parseString(rest)) as List<*>
                            out.println("-> ${toJson(dart.send(head, args))}")
                        }
                    }
                } catch (e: Exception) {
                    out.println("!! $e")
                }
                out.flush()
            }
        } finally {
            app.close()
            standIns.close()
        }
    }

    private fun saveScreen(root: View, file: File) {
        val metrics = root.resources.displayMetrics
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
            if (text.any { it == '.' || it == 'e' || it == 'E' }) json.asDouble
            else json.asLong.let { if (it in Int.MIN_VALUE..Int.MAX_VALUE) it.toInt() else it }
        }
    }

    private fun toJson(value: Any?): String = gson.toJson(toJsonTree(value))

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
        const val EOF = "\u0000EOF"
    }
}
