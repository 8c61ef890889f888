// Pigeon message classes for GiftAnimationChannel: host APIs answer Dart on one channel per method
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

public class GiftAnimationChannel {

  /**
   * Error reply layout: text, simple class name, then cause and stack trace. Success replies hold
   * one element.
   */
  protected static ArrayList<Object> wrapError(Throwable exception) {
    ArrayList<Object> errorList = new ArrayList<Object>(3);
    errorList.add(exception.toString());
    errorList.add(exception.getClass().getSimpleName());
    errorList.add("Cause: " + exception.getCause() + ", Stacktrace: " + android.util.Log.getStackTraceString(exception));
    return errorList;
  }

  /** Date success animation playback from Dart. */
  public interface DateSuccessAnimationHostChannel {

    void playDateSuccessAnimation(String filePath, String vapInfo);

    /** The codec used by DateSuccessAnimationHostChannel. */
    static MessageCodec<Object> getCodec() {
      return new StandardMessageCodec();
    }

    /** Sets up an instance of `DateSuccessAnimationHostChannel` to handle messages through the `binaryMessenger`; a null api removes the handlers. */
    static void setup(BinaryMessenger binaryMessenger, DateSuccessAnimationHostChannel api) {
      {
        BasicMessageChannel<Object> channel =
            new BasicMessageChannel<>(binaryMessenger, "dev.flutter.pigeon.DateSuccessAnimationHostChannel.playDateSuccessAnimation", getCodec());
        if (api != null) {
          channel.setMessageHandler(
              (message, reply) -> {
                ArrayList<Object> wrapped = new ArrayList<Object>();
                // Positional arguments: file path at 0, vapInfo at 1. They are cast before the
                // try, so a malformed message is not turned into an error reply.
                ArrayList<Object> args = (ArrayList<Object>) message;
                String filePathArg = (String) args.get(0);
                String vapInfoArg = (String) args.get(1);
                try {
                  api.playDateSuccessAnimation(filePathArg, vapInfoArg);
                  // The void call still answers with a one-element list.
                  wrapped.add(0, null);
                } catch (Throwable exception) {
                  wrapped = wrapError(exception);
                }
                reply.reply(wrapped);
              });
        } else {
          channel.setMessageHandler(null);
        }
      }
    }
  }

  /** Date success animation end to Dart. */
  public static class DateSuccessAnimationFlutterChannel {
    private final BinaryMessenger binaryMessenger;

    public DateSuccessAnimationFlutterChannel(BinaryMessenger argBinaryMessenger) {
      this.binaryMessenger = argBinaryMessenger;
    }

    /** Public interface for sending reply. */
    public interface Reply<T> {
      void reply(T reply);
    }

    /** The codec used by DateSuccessAnimationFlutterChannel. */
    static MessageCodec<Object> getCodec() {
      return new StandardMessageCodec();
    }

    public void mp4DateSuccessAnimationPlayEnd(Reply<Void> callback) {
      BasicMessageChannel<Object> channel =
          new BasicMessageChannel<>(binaryMessenger, "dev.flutter.pigeon.DateSuccessAnimationFlutterChannel.mp4DateSuccessAnimationPlayEnd", getCodec());
      // The callback gets null regardless of what Dart replies.
      channel.send(null, channelReply -> callback.reply(null));
    }
  }
}
