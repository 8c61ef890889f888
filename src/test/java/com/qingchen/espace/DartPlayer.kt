package com.qingchen.espace

import android.os.Looper
import io.flutter.embedding.engine.dart.DartExecutor
import io.flutter.plugin.common.StandardMessageCodec
import org.robolectric.Shadows.shadowOf
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer
import java.util.Collections

/** A Pigeon data class value as Dart writes it: its codec type byte (128 up) and its fields. */
data class PigeonValue(val type: Int, val fields: List<Any?>)

/** The codec of Dart's generated Pigeon code: the standard one plus data class values. */
object DartCodec : StandardMessageCodec() {
    /**
     * A Pigeon value is written as its type byte followed by its fields as a standard list.
     */
    override fun writeValue(stream: ByteArrayOutputStream, value: Any?) {
        if (value is PigeonValue) {
            stream.write(value.type)
            writeValue(stream, value.fields)
        } else {
            super.writeValue(stream, value)
        }
    }

    override fun readValueOfType(type: Byte, buffer: ByteBuffer): Any? {
        // Bytes are signed, so the mask makes the Pigeon types read as 128 to 255; e.g. the byte
        // -128 becomes 128.
        val t = type.toInt() and 0xff
        @Suppress("UNCHECKED_CAST")
        return if (t >= 128) PigeonValue(t, readValue(buffer) as List<Any?>) else super.readValueOfType(type, buffer)
    }
}

/**
 * Plays the Dart side of an engine: calls native host APIs the way Dart's Pigeon code does and keeps
 * (and hands to [onMessage]) every message native code sends to Flutter, answering each with null.
 */
class DartPlayer(
    private val executor: DartExecutor,
    private val onMessage: (channel: String, args: Any?) -> Unit = { _, _ -> }
) {
    // Native messages can arrive off the test thread. Anything that iterates the list must hold
    // its lock, as sentChannels does.
    val received: MutableList<Pair<String, Any?>> = Collections.synchronizedList(mutableListOf())

    init {
        // Every native message is recorded before [onMessage] sees it, and answered with null so
        // the sender's reply callback completes.
        executor.setDartSide { channel, message, reply ->
            val args = DartCodec.decodeMessage(message)
            received.add(channel to args)
            onMessage(channel, args)
            reply.reply(null)
        }
    }

    /** The raw reply of a host API: [result] or [message, class, details] when the host threw. */
    fun send(channel: String, args: List<Any?>?): Any? {
        // The reply callback can run on the main looper, so the loop below drains it until the
        // answer arrives, for at least 5 s.
        var answer: Any? = null
        var answered = false
        executor.dispatchMessageFromDart(pigeonChannel(channel), DartCodec.encodeMessage(args)) {
            answer = DartCodec.decodeMessage(it)
            answered = true
        }
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (answered) return answer
            Thread.sleep(10)
        }
        throw AssertionError("no reply on $channel")
    }

    /** Calls a host API method and returns its result; a host error fails the call. */
    fun call(channel: String, vararg args: Any?): Any? {
        // A Pigeon host reply is [result] on success; a longer list is an error, which fails the
        // call.
        val reply = send(channel, if (args.isEmpty()) null else args.toList()) as List<*>?
        if (reply == null || reply.size > 1) throw AssertionError("$channel failed: $reply")
        return reply[0]
    }

    /** The channels native code has sent to, in order. */
    fun sentChannels(): List<String> = synchronized(received) { received.map { it.first } }

    /** Runs the main looper until native code has sent on [channel] (short form allowed). */
    fun awaitSent(channel: String, timeoutMs: Long = 5000): Any? {
        val name = pigeonChannel(channel)
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            // Takes the first message on the channel, so a send made earlier in the test already
            // satisfies the wait.
            synchronized(received) { received.firstOrNull { it.first == name } }?.let { return it.second }
            Thread.sleep(10)
        }
        throw AssertionError("nothing sent on $name; sent: ${sentChannels()}")
    }

    // Exactly one dot marks the short form, e.g. "HostAppInfo.getBrand" becomes
    // "dev.flutter.pigeon.HostAppInfo.getBrand".
    companion object {
        /** "HostAppInfo.getBrand" and "dev.flutter.pigeon.HostAppInfo.getBrand" name the same channel. */
        fun pigeonChannel(channel: String): String =
            if (channel.count { it == '.' } == 1) "dev.flutter.pigeon.$channel" else channel
    }
}
