// Stand-in for Flutter's io.flutter.plugin.common.BinaryMessenger (the embedding is not served by any registry).
package io.flutter.plugin.common;

import java.nio.ByteBuffer;

/** Carries binary messages between native code and the Dart side, one channel name each. */
public interface BinaryMessenger {

    void send(String channel, ByteBuffer message);

    void send(String channel, ByteBuffer message, BinaryReply callback);

    /** A null handler removes the one set for the channel. */
    void setMessageHandler(String channel, BinaryMessageHandler handler);

    interface BinaryMessageHandler {
        void onMessage(ByteBuffer message, BinaryReply reply);
    }

    interface BinaryReply {
        void reply(ByteBuffer reply);
    }
}
