// Pigeon message classes for EnterVideoPigeon: host APIs answer Dart on one channel per method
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

public class EnterVideoPigeon {

  protected static ArrayList<Object> wrapError(Throwable exception) {
    ArrayList<Object> errorList = new ArrayList<Object>(3);
    errorList.add(exception.toString());
    errorList.add(exception.getClass().getSimpleName());
    errorList.add("Cause: " + exception.getCause() + ", Stacktrace: " + android.util.Log.getStackTraceString(exception));
    return errorList;
  }

  /** Enter animation playback from Dart. */
  public interface EnterVideoApi {

    /**
     * The returned string goes back to Dart as the single element of the success reply. A null
     * result is sent as is.
     */
    String startEnterVideo(String localVideoFile, String vapX, String pic, String content);

    /** The codec used by EnterVideoApi. */
    static MessageCodec<Object> getCodec() {
      return new StandardMessageCodec();
    }

    /** Sets up an instance of `EnterVideoApi` to handle messages through the `binaryMessenger`; a null api removes the handlers. */
    static void setup(BinaryMessenger binaryMessenger, EnterVideoApi api) {
      {
        BasicMessageChannel<Object> channel =
            new BasicMessageChannel<>(binaryMessenger, "dev.flutter.pigeon.EnterVideoApi.startEnterVideo", getCodec());
        if (api != null) {
          channel.setMessageHandler(
              (message, reply) -> {
                ArrayList<Object> wrapped = new ArrayList<Object>();
                // Arguments arrive by position: local video file, vapX, pic, content. Unpacking
                // sits outside the try, so a short list or a non-String entry throws out of the
                // handler instead of becoming an error reply.
                ArrayList<Object> args = (ArrayList<Object>) message;
                String localVideoFileArg = (String) args.get(0);
                String vapXArg = (String) args.get(1);
                String picArg = (String) args.get(2);
                String contentArg = (String) args.get(3);
                try {
                  String output = api.startEnterVideo(localVideoFileArg, vapXArg, picArg, contentArg);
                  // Index 0 of a fresh list, so the success reply always has exactly one element.
                  wrapped.add(0, output);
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

  /** Enter animation end to Dart. */
  public static class FlutterPlayerEnterViewApi {
    private final BinaryMessenger binaryMessenger;

    public FlutterPlayerEnterViewApi(BinaryMessenger argBinaryMessenger) {
      this.binaryMessenger = argBinaryMessenger;
    }

    /** Public interface for sending reply. */
    public interface Reply<T> {
      void reply(T reply);
    }

    /** The codec used by FlutterPlayerEnterViewApi. */
    static MessageCodec<Object> getCodec() {
      return new StandardMessageCodec();
    }

    public void playNext(Reply<Void> callback) {
      BasicMessageChannel<Object> channel =
          new BasicMessageChannel<>(binaryMessenger, "dev.flutter.pigeon.FlutterPlayerEnterViewApi.playNext", getCodec());
      // The callback always gets null. Whatever Dart replies is dropped.
      channel.send(null, channelReply -> callback.reply(null));
    }
  }
}
