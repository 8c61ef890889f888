// Pigeon message classes for MethodPigeon: host APIs answer Dart on one channel per method
// ("dev.flutter.pigeon.<Api>.<method>"), Flutter APIs send to Dart with a reply callback.
package com.pelsatix.emo.pigeon;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MessageCodec;
import io.flutter.plugin.common.StandardMessageCodec;
import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Only sends messages from the native side to Dart; there is no host interface here, so nothing on
 * this side answers Dart calls.
 */
public class MethodPigeon {

  /**
   * Builds a three-element error list: exception text, simple class name, then cause with stack
   * trace.
   */
  protected static ArrayList<Object> wrapError(Throwable exception) {
    ArrayList<Object> errorList = new ArrayList<Object>(3);
    errorList.add(exception.toString());
    errorList.add(exception.getClass().getSimpleName());
    errorList.add("Cause: " + exception.getCause() + ", Stacktrace: " + android.util.Log.getStackTraceString(exception));
    return errorList;
  }

  /** Native method messages to Dart. */
  public static class FlutterMethodApi {
    /**
     * Each send opens a new channel on this messenger.
     */
    private final BinaryMessenger binaryMessenger;

    public FlutterMethodApi(BinaryMessenger argBinaryMessenger) {
      this.binaryMessenger = argBinaryMessenger;
    }

    /** Public interface for sending reply. */
    public interface Reply<T> {
      void reply(T reply);
    }

    /** The codec used by FlutterMethodApi. */
    static MessageCodec<Object> getCodec() {
      return new StandardMessageCodec();
    }

    /**
     * Sends the message as a one-element list. The callback gets null after Dart replies,
     * regardless of what the reply holds.
     */
    public void showErrorTips(String messageArg, Reply<Void> callback) {
      BasicMessageChannel<Object> channel =
          new BasicMessageChannel<>(binaryMessenger, "dev.flutter.pigeon.FlutterMethodApi.showErrorTips", getCodec());
      channel.send(new ArrayList<Object>(Arrays.asList(messageArg)), channelReply -> callback.reply(null));
    }

    /**
     * Two positional arguments: type at index 0 and message at index 1. Dart must decode them in
     * the same order, and either may be null.
     */
    public void callMethod(String typeArg, String messageArg, Reply<Void> callback) {
      BasicMessageChannel<Object> channel =
          new BasicMessageChannel<>(binaryMessenger, "dev.flutter.pigeon.FlutterMethodApi.callMethod", getCodec());
      // Wrapping in an ArrayList gives the standard codec an ordinary list to encode.
      channel.send(new ArrayList<Object>(Arrays.asList(typeArg, messageArg)), channelReply -> callback.reply(null));
    }
  }
}
