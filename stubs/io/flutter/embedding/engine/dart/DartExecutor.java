// Stand-in for Flutter's io.flutter.embedding.engine.dart.DartExecutor (the embedding is not served by any registry).
// It is the engine's binary messenger. There is no Dart VM here: whoever plays the Dart side (the start runner,
// a test) installs a DartSide to receive what native code sends, and calls dispatchMessageFromDart to reach the
// native handlers. Messages are copied the way the engine moves them (position() bytes, delivered at position 0).
package io.flutter.embedding.engine.dart;

import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.Map;

import io.flutter.plugin.common.BinaryMessenger;

public class DartExecutor implements BinaryMessenger {
    private static final String TAG = "DartExecutor";

    private final Map<String, BinaryMessageHandler> handlers = new HashMap<>();
    private DartSide dartSide;

    /** The receiving end of native-to-Dart messages; null reply means Dart sent no answer. */
    public interface DartSide {
        void onMessage(String channel, ByteBuffer message, BinaryReply reply);
    }

    public void setDartSide(DartSide dartSide) {
        this.dartSide = dartSide;
    }

    @Override
    public void send(String channel, ByteBuffer message) {
        send(channel, message, null);
    }

    /** Without a Dart side listening, the reply is null, as when Dart has no handler for the channel. */
    @Override
    public void send(String channel, ByteBuffer message, BinaryReply callback) {
        ByteBuffer moved = move(message);
        if (dartSide == null) {
            if (callback != null) {
                callback.reply(null);
            }
            return;
        }
        // The Dart side gets the message and may answer before send returns, on the calling
        // thread; Flutter's engine hands it to the Dart isolate and the reply comes later.
        dartSide.onMessage(channel, moved, reply -> {
            if (callback != null) {
                callback.reply(move(reply));
            }
        });
    }

    @Override
    public void setMessageHandler(String channel, BinaryMessageHandler handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    /**
     * A message from Dart: the native handler of the channel gets it, and its answer goes to {@code reply}.
     * No handler, or a handler that throws, answers null (the engine logs the exception).
     */
    public void dispatchMessageFromDart(String channel, ByteBuffer message, BinaryReply reply) {
        BinaryMessageHandler handler = handlers.get(channel);
        if (handler == null) {
            reply.reply(null);
            return;
        }
        try {
            handler.onMessage(move(message), answer -> reply.reply(move(answer)));
        } catch (Exception e) {
            Log.e(TAG, "Uncaught exception in binary message listener", e);
            reply.reply(null);
        }
    }

    public boolean hasMessageHandler(String channel) {
        return handlers.containsKey(channel);
    }

    private static ByteBuffer move(ByteBuffer message) {
        if (message == null) {
            return null;
        }
        int size = message.position();
        ByteBuffer copy = ByteBuffer.allocateDirect(size).order(ByteOrder.LITTLE_ENDIAN);
        for (int i = 0; i < size; i++) {
            copy.put(message.get(i));
        }
        copy.rewind();
        return copy;
    }
}
