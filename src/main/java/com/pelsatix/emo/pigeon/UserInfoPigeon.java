// Pigeon message classes for UserInfoPigeon: host APIs answer Dart on one channel per method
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
 * Holds the interface whose methods Dart invokes and the class that sends to Dart. Every channel
 * here uses the standard codec, so each side must encode arguments as a list of plain values.
 */
public class UserInfoPigeon {

  /**
   * Builds the error reply that replaces a result: element 0 is the exception's toString, element
   * 1 its simple class name, element 2 the cause and Android stack trace joined in one string. For
   * example, IllegalStateException("x") gives ["java.lang.IllegalStateException: x",
   * "IllegalStateException", "Cause: null, Stacktrace: ..."]. A one-element reply therefore means
   * success and a three-element reply means failure.
   */
  protected static ArrayList<Object> wrapError(Throwable exception) {
    ArrayList<Object> errorList = new ArrayList<Object>(3);
    errorList.add(exception.toString());
    errorList.add(exception.getClass().getSimpleName());
    errorList.add("Cause: " + exception.getCause() + ", Stacktrace: " + android.util.Log.getStackTraceString(exception));
    return errorList;
  }

  /** User and room state from Dart. */
  public interface HostInfoApi {

    /**
     * The handler passes element 0 of Dart's argument list as a String; a null element arrives
     * here as null.
     */
    void updateUserInfo(String userData);

    void updateEncpass(String encpass);

    void updateRoomInfo(String roomInfo);

    /**
     * Takes no arguments, so its handler never reads the incoming message.
     */
    void onDestory();

    /**
     * The only method here whose return value reaches Dart: the handler puts it at index 0 of the
     * reply list, and a null return is encoded as null.
     */
    String getGiftBeanById(String giftId);

    void updateRoomMaiXuListInfo(String maiXuInfo);

    /** The codec used by HostInfoApi. */
    static MessageCodec<Object> getCodec() {
      // Each call returns a new StandardMessageCodec, so every channel holds its own instance.
      return new StandardMessageCodec();
    }

    /** Sets up an instance of `HostInfoApi` to handle messages through the `binaryMessenger`; a null api removes the handlers. */
    static void setup(BinaryMessenger binaryMessenger, HostInfoApi api) {
      {
        // Each method gets its own channel under its own name. Setting a handler on a name
        // replaces the earlier one, so calling setup again with another api switches every method
        // over to it.
        BasicMessageChannel<Object> channel =
            new BasicMessageChannel<>(binaryMessenger, "dev.flutter.pigeon.HostInfoApi.updateUserInfo", getCodec());
        if (api != null) {
          channel.setMessageHandler(
              (message, reply) -> {
                // Starts empty; on success index 0 gets the result, or null for a void method, so
                // Dart always sees at least one element.
                ArrayList<Object> wrapped = new ArrayList<Object>();
                // The casts run before the try. Only exceptions thrown by the api call itself are
                // turned into an error reply.
                ArrayList<Object> args = (ArrayList<Object>) message;
                String userDataArg = (String) args.get(0);
                try {
                  api.updateUserInfo(userDataArg);
                  wrapped.add(0, null);
                } catch (Throwable exception) {
                  // Catching Throwable also turns Errors into an error reply, instead of letting
                  // them leave the handler.
                  wrapped = wrapError(exception);
                }
                // Both paths reach this single reply, so each message is answered exactly once.
                reply.reply(wrapped);
              });
        } else {
          channel.setMessageHandler(null);
        }
      }
      {
        BasicMessageChannel<Object> channel =
            new BasicMessageChannel<>(binaryMessenger, "dev.flutter.pigeon.HostInfoApi.updateEncpass", getCodec());
        if (api != null) {
          channel.setMessageHandler(
              (message, reply) -> {
                ArrayList<Object> wrapped = new ArrayList<Object>();
                ArrayList<Object> args = (ArrayList<Object>) message;
                String encpassArg = (String) args.get(0);
                try {
                  api.updateEncpass(encpassArg);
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
      {
        BasicMessageChannel<Object> channel =
            new BasicMessageChannel<>(binaryMessenger, "dev.flutter.pigeon.HostInfoApi.updateRoomInfo", getCodec());
        if (api != null) {
          channel.setMessageHandler(
              (message, reply) -> {
                ArrayList<Object> wrapped = new ArrayList<Object>();
                ArrayList<Object> args = (ArrayList<Object>) message;
                String roomInfoArg = (String) args.get(0);
                try {
                  api.updateRoomInfo(roomInfoArg);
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
      {
        BasicMessageChannel<Object> channel =
            new BasicMessageChannel<>(binaryMessenger, "dev.flutter.pigeon.HostInfoApi.onDestory", getCodec());
        if (api != null) {
          channel.setMessageHandler(
              (message, reply) -> {
                ArrayList<Object> wrapped = new ArrayList<Object>();
                try {
                  api.onDestory();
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
      {
        BasicMessageChannel<Object> channel =
            new BasicMessageChannel<>(binaryMessenger, "dev.flutter.pigeon.HostInfoApi.getGiftBeanById", getCodec());
        if (api != null) {
          channel.setMessageHandler(
              (message, reply) -> {
                ArrayList<Object> wrapped = new ArrayList<Object>();
                ArrayList<Object> args = (ArrayList<Object>) message;
                String giftIdArg = (String) args.get(0);
                try {
                  // Whatever the api returns, including null, becomes the only element of the
                  // success reply.
                  String output = api.getGiftBeanById(giftIdArg);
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
      {
        BasicMessageChannel<Object> channel =
            new BasicMessageChannel<>(binaryMessenger, "dev.flutter.pigeon.HostInfoApi.updateRoomMaiXuListInfo", getCodec());
        if (api != null) {
          channel.setMessageHandler(
              (message, reply) -> {
                ArrayList<Object> wrapped = new ArrayList<Object>();
                ArrayList<Object> args = (ArrayList<Object>) message;
                String maiXuInfoArg = (String) args.get(0);
                try {
                  api.updateRoomMaiXuListInfo(maiXuInfoArg);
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

  /** User info changes to Dart. */
  public static class FlutterInfoApi {
    /**
     * One messenger serves every send; a new channel is built around it on each call.
     */
    private final BinaryMessenger binaryMessenger;

    public FlutterInfoApi(BinaryMessenger argBinaryMessenger) {
      this.binaryMessenger = argBinaryMessenger;
    }

    /** Public interface for sending reply. */
    public interface Reply<T> {
      /**
       * Receives the outcome of a send to Dart once Dart answers.
       */
      void reply(T reply);
    }

    /** The codec used by FlutterInfoApi. */
    static MessageCodec<Object> getCodec() {
      return new StandardMessageCodec();
    }

    /**
     * Wraps the single argument in a one-element list, the same layout host handlers read with
     * args.get(0). Whatever Dart replies is ignored: the callback always receives null.
     */
    public void updateEncpass(String expressArg, Reply<Void> callback) {
      BasicMessageChannel<Object> channel =
          new BasicMessageChannel<>(binaryMessenger, "dev.flutter.pigeon.FlutterInfoApi.updateEncpass", getCodec());
      channel.send(new ArrayList<Object>(Arrays.asList(expressArg)), channelReply -> callback.reply(null));
    }
  }
}
