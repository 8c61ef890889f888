// Pigeon message classes for GiftBoxPigeon: host APIs answer Dart on one channel per method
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
 * Handles gift traffic in both directions: two host interfaces that Dart calls and two senders
 * that push view events to Dart. All of them use the standard codec, since only strings, numbers
 * and booleans cross.
 */
public class GiftBoxPigeon {

  /**
   * Failure replies are three-element lists (text, simple class name, cause with stack trace);
   * success replies are one-element lists.
   */
  protected static ArrayList<Object> wrapError(Throwable exception) {
    ArrayList<Object> errorList = new ArrayList<Object>(3);
    errorList.add(exception.toString());
    errorList.add(exception.getClass().getSimpleName());
    errorList.add("Cause: " + exception.getCause() + ", Stacktrace: " + android.util.Log.getStackTraceString(exception));
    return errorList;
  }

  /** Gift play view control from Dart. */
  public interface HostPlayerAnimationApi {

    /**
     * Takes no arguments; Dart's reply carries only null or an error.
     */
    void cleanGiftAnimation();

    /** The codec used by HostPlayerAnimationApi. */
    static MessageCodec<Object> getCodec() {
      return new StandardMessageCodec();
    }

    /** Sets up an instance of `HostPlayerAnimationApi` to handle messages through the `binaryMessenger`; a null api removes the handlers. */
    static void setup(BinaryMessenger binaryMessenger, HostPlayerAnimationApi api) {
      {
        // Bound by channel name, so a second setup call overwrites the handler and setup with null
        // removes it.
        BasicMessageChannel<Object> channel =
            new BasicMessageChannel<>(binaryMessenger, "dev.flutter.pigeon.HostPlayerAnimationApi.cleanGiftAnimation", getCodec());
        if (api != null) {
          channel.setMessageHandler(
              (message, reply) -> {
                ArrayList<Object> wrapped = new ArrayList<Object>();
                try {
                  api.cleanGiftAnimation();
                  // Success for a void method is a single null element.
                  wrapped.add(0, null);
                } catch (Throwable exception) {
                  // Any Throwable from the implementation becomes an error reply, so Dart's call
                  // always completes.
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

  /** Gift box updates from Dart. */
  public interface HostGiftBoxApi {

    void updateRoomGiftInfo(String giftInfo);

    /**
     * Arguments arrive by position: coin at index 0, wealth at index 1.
     */
    void updateCoinUI(String coin, String wealth);

    /** The codec used by HostGiftBoxApi. */
    static MessageCodec<Object> getCodec() {
      return new StandardMessageCodec();
    }

    /** Sets up an instance of `HostGiftBoxApi` to handle messages through the `binaryMessenger`; a null api removes the handlers. */
    static void setup(BinaryMessenger binaryMessenger, HostGiftBoxApi api) {
      {
        // Each method gets its own channel, so both handlers are installed and removed together
        // but fire independently.
        BasicMessageChannel<Object> channel =
            new BasicMessageChannel<>(binaryMessenger, "dev.flutter.pigeon.HostGiftBoxApi.updateRoomGiftInfo", getCodec());
        if (api != null) {
          channel.setMessageHandler(
              (message, reply) -> {
                ArrayList<Object> wrapped = new ArrayList<Object>();
                // The cast runs before the try, so a message that is not a list of strings fails
                // outside the error-reply path.
                ArrayList<Object> args = (ArrayList<Object>) message;
                String giftInfoArg = (String) args.get(0);
                try {
                  api.updateRoomGiftInfo(giftInfoArg);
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
        // Installed in the same setup call as updateRoomGiftInfo, with the same null-removes rule.
        BasicMessageChannel<Object> channel =
            new BasicMessageChannel<>(binaryMessenger, "dev.flutter.pigeon.HostGiftBoxApi.updateCoinUI", getCodec());
        if (api != null) {
          channel.setMessageHandler(
              (message, reply) -> {
                ArrayList<Object> wrapped = new ArrayList<Object>();
                ArrayList<Object> args = (ArrayList<Object>) message;
                // Order matters: both values are Strings, so swapping the two reads would silently
                // swap coin and wealth with no cast failure.
                String coinArg = (String) args.get(0);
                String wealthArg = (String) args.get(1);
                try {
                  api.updateCoinUI(coinArg, wealthArg);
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

  /** Clean-button state to Dart. */
  public static class FlutterPlayerAnimationApi {
    /**
     * Shared by the send methods; each call opens a fresh channel on it.
     */
    private final BinaryMessenger binaryMessenger;

    public FlutterPlayerAnimationApi(BinaryMessenger argBinaryMessenger) {
      this.binaryMessenger = argBinaryMessenger;
    }

    /** Public interface for sending reply. */
    public interface Reply<T> {
      void reply(T reply);
    }

    /** The codec used by FlutterPlayerAnimationApi. */
    static MessageCodec<Object> getCodec() {
      return new StandardMessageCodec();
    }

    /**
     * Sends a null message since there are no arguments. The callback gets null once Dart answers.
     */
    public void showGiftCleanBtn(Reply<Void> callback) {
      BasicMessageChannel<Object> channel =
          new BasicMessageChannel<>(binaryMessenger, "dev.flutter.pigeon.FlutterPlayerAnimationApi.showGiftCleanBtn", getCodec());
      channel.send(null, channelReply -> callback.reply(null));
    }

    /**
     * Same shape as showGiftCleanBtn, on its own channel name.
     */
    public void hideGiftCleanBtn(Reply<Void> callback) {
      BasicMessageChannel<Object> channel =
          new BasicMessageChannel<>(binaryMessenger, "dev.flutter.pigeon.FlutterPlayerAnimationApi.hideGiftCleanBtn", getCodec());
      channel.send(null, channelReply -> callback.reply(null));
    }
  }

  /** Gift box events to Dart. */
  public static class FlutterGiftBoxApi {
    private final BinaryMessenger binaryMessenger;

    public FlutterGiftBoxApi(BinaryMessenger argBinaryMessenger) {
      this.binaryMessenger = argBinaryMessenger;
    }

    /** Public interface for sending reply. */
    public interface Reply<T> {
      void reply(T reply);
    }

    /** The codec used by FlutterGiftBoxApi. */
    static MessageCodec<Object> getCodec() {
      return new StandardMessageCodec();
    }

    /**
     * The callback sees null whatever Dart replies, so errors raised on the Dart side do not reach
     * this code.
     */
    public void cleanGiftDescribe(Reply<Void> callback) {
      BasicMessageChannel<Object> channel =
          new BasicMessageChannel<>(binaryMessenger, "dev.flutter.pigeon.FlutterGiftBoxApi.cleanGiftDescribe", getCodec());
      channel.send(null, channelReply -> callback.reply(null));
    }

    /**
     * Arguments go in this order: type, gift JSON, replace flag. Any of them may be null, because
     * Arrays.asList accepts nulls and the standard codec encodes null. Dart must read them by the
     * same positions.
     */
    public void showDescribe(Long typeArg, String giftJsonArg, Boolean canReplaceArg, Reply<Void> callback) {
      BasicMessageChannel<Object> channel =
          new BasicMessageChannel<>(binaryMessenger, "dev.flutter.pigeon.FlutterGiftBoxApi.showDescribe", getCodec());
      // Copying into an ArrayList hands the codec a plain list, which it writes as a standard list
      // value.
      channel.send(new ArrayList<Object>(Arrays.asList(typeArg, giftJsonArg, canReplaceArg)), channelReply -> callback.reply(null));
    }

    /**
     * Sends the user id as the only list element.
     */
    public void addFollowUser(String uidArg, Reply<Void> callback) {
      BasicMessageChannel<Object> channel =
          new BasicMessageChannel<>(binaryMessenger, "dev.flutter.pigeon.FlutterGiftBoxApi.addFollowUser", getCodec());
      channel.send(new ArrayList<Object>(Arrays.asList(uidArg)), channelReply -> callback.reply(null));
    }

    /**
     * No-argument sends pass null as the whole message rather than an empty list.
     */
    public void updateGiftStockNum(Reply<Void> callback) {
      BasicMessageChannel<Object> channel =
          new BasicMessageChannel<>(binaryMessenger, "dev.flutter.pigeon.FlutterGiftBoxApi.updateGiftStockNum", getCodec());
      channel.send(null, channelReply -> callback.reply(null));
    }

    /**
     * Same single-argument layout as addFollowUser, on its own channel.
     */
    public void showUserInfoCard(String uidArg, Reply<Void> callback) {
      BasicMessageChannel<Object> channel =
          new BasicMessageChannel<>(binaryMessenger, "dev.flutter.pigeon.FlutterGiftBoxApi.showUserInfoCard", getCodec());
      channel.send(new ArrayList<Object>(Arrays.asList(uidArg)), channelReply -> callback.reply(null));
    }

    public void toExchargeView(Reply<Void> callback) {
      BasicMessageChannel<Object> channel =
          new BasicMessageChannel<>(binaryMessenger, "dev.flutter.pigeon.FlutterGiftBoxApi.toExchargeView", getCodec());
      channel.send(null, channelReply -> callback.reply(null));
    }

    /**
     * Mirrors toExchargeView on a separate channel.
     */
    public void toRechargeView(Reply<Void> callback) {
      BasicMessageChannel<Object> channel =
          new BasicMessageChannel<>(binaryMessenger, "dev.flutter.pigeon.FlutterGiftBoxApi.toRechargeView", getCodec());
      channel.send(null, channelReply -> callback.reply(null));
    }

    /**
     * Nothing comes back to the caller; the callback is invoked with null whatever Dart answers.
     */
    public void getUserInfo(Reply<Void> callback) {
      BasicMessageChannel<Object> channel =
          new BasicMessageChannel<>(binaryMessenger, "dev.flutter.pigeon.FlutterGiftBoxApi.getUserInfo", getCodec());
      channel.send(null, channelReply -> callback.reply(null));
    }
  }
}
