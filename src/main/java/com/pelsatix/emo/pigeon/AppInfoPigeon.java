// Pigeon message classes for AppInfoPigeon: host APIs answer Dart on one channel per method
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
 * Bridges app info between the host and Dart over message channels. HostAppInfo is the host side
 * that Dart calls, wired in by setup; FlutterAppInfo is the reverse direction, notifying Dart
 * about init outcomes. Every reply from a host handler is a list: one element on success, three on
 * error.
 */
public class AppInfoPigeon {

  /**
   * Turns any exception into the three-element error reply that setup's handlers send instead of a
   * result: message, exception class name, then cause and stack trace.
   */
  protected static ArrayList<Object> wrapError(Throwable exception) {
    ArrayList<Object> errorList = new ArrayList<Object>(3);
    // toString yields the class name and message, for example java.lang.IllegalStateException: not
    // ready.
    errorList.add(exception.toString());
    errorList.add(exception.getClass().getSimpleName());
    // A missing cause prints as null, since string concatenation renders a null reference that
    // way.
    errorList.add("Cause: " + exception.getCause() + ", Stacktrace: " + android.util.Log.getStackTraceString(exception));
    return errorList;
  }

  /** App and device info for Dart. */
  public interface HostAppInfo {

    /**
     * Each method below is served by its own channel in setup; a returned value travels back to
     * Dart as the single element of the reply list.
     */
    String getAppInfo();

    String getEncryptAppInfo();

    String getIC();

    String getBrand();

    String getChannel();

    String getSrcUserAgent();

    String getRealUUId();

    /**
     * The one method with a string argument besides openFile; setup reads it from position 0 of
     * the incoming list.
     */
    String getEncodedStr(String unEncodedStr);

    /**
     * Void methods still answer: setup replies with a list holding one null once the call returns
     * without throwing.
     */
    void initAPPInfo();

    void enableFlagSecureOn();

    void enableFlagSecureOFF();

    void initGiftConfigInfo();

    void toInitGetUA();

    void initSDK();

    void disableSafeMode();

    void openFile(String path);

    /**
     * getOaId and getNewOAID are served on separate channels with separate handlers.
     */
    String getOaId();

    String getNewOAID();

    String getFlag();

    String getAndroidId();

    String getM2();

    String getIdfa();

    /** The codec used by HostAppInfo. */
    static MessageCodec<Object> getCodec() {
      // Builds a new StandardMessageCodec on every call, so each channel created in setup gets its
      // own codec instance.
      return new StandardMessageCodec();
    }

    /** Sets up an instance of `HostAppInfo` to handle messages through the `binaryMessenger`; a null api removes the handlers. */
    static void setup(BinaryMessenger binaryMessenger, HostAppInfo api) {
      {
        // Every block in setup follows one pattern: create the channel for one method name, then
        // either install a handler that calls api or clear the handler.
        BasicMessageChannel<Object> channel =
            new BasicMessageChannel<>(binaryMessenger, "dev.flutter.pigeon.HostAppInfo.getAppInfo", getCodec());
        // Running setup again with a different api replaces the handler registered under each
        // channel name.
        if (api != null) {
          channel.setMessageHandler(
              (message, reply) -> {
                // Starts empty; success puts the result at index 0, while failure swaps in the
                // list from wrapError.
                ArrayList<Object> wrapped = new ArrayList<Object>();
                try {
                  String output = api.getAppInfo();
                  // A null result is still added, so Dart receives a one-element list holding
                  // null.
                  wrapped.add(0, output);
                } catch (Throwable exception) {
                  // Any Throwable is caught, Errors included, so a failing api method still gets
                  // an answer on this channel.
                  wrapped = wrapError(exception);
                }
                // Exactly one reply goes out per incoming message, on the success and the error
                // path alike.
                reply.reply(wrapped);
              });
        } else {
          channel.setMessageHandler(null);
        }
      }
      {
        BasicMessageChannel<Object> channel =
            new BasicMessageChannel<>(binaryMessenger, "dev.flutter.pigeon.HostAppInfo.getEncryptAppInfo", getCodec());
        if (api != null) {
          channel.setMessageHandler(
              (message, reply) -> {
                ArrayList<Object> wrapped = new ArrayList<Object>();
                try {
                  // The incoming message is ignored here, as in every handler for a method without
                  // arguments.
                  String output = api.getEncryptAppInfo();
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
            new BasicMessageChannel<>(binaryMessenger, "dev.flutter.pigeon.HostAppInfo.getIC", getCodec());
        if (api != null) {
          channel.setMessageHandler(
              (message, reply) -> {
                ArrayList<Object> wrapped = new ArrayList<Object>();
                try {
                  // Whatever String getIC returns, including null or empty, is forwarded
                  // unchanged.
                  String output = api.getIC();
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
            new BasicMessageChannel<>(binaryMessenger, "dev.flutter.pigeon.HostAppInfo.getBrand", getCodec());
        if (api != null) {
          channel.setMessageHandler(
              (message, reply) -> {
                ArrayList<Object> wrapped = new ArrayList<Object>();
                try {
                  // getBrand runs on whatever thread the messenger delivers messages on; the
                  // handler does no thread switching of its own.
                  String output = api.getBrand();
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
            new BasicMessageChannel<>(binaryMessenger, "dev.flutter.pigeon.HostAppInfo.getChannel", getCodec());
        if (api != null) {
          channel.setMessageHandler(
              (message, reply) -> {
                ArrayList<Object> wrapped = new ArrayList<Object>();
                try {
                  // The result of api.getChannel, not the message channel itself, is what goes
                  // back at index 0.
                  String output = api.getChannel();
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
        // The channel name carries the method name with its exact casing; a Dart side using a
        // different string would never reach this handler.
        BasicMessageChannel<Object> channel =
            new BasicMessageChannel<>(binaryMessenger, "dev.flutter.pigeon.HostAppInfo.getSrcUserAgent", getCodec());
        if (api != null) {
          channel.setMessageHandler(
              (message, reply) -> {
                ArrayList<Object> wrapped = new ArrayList<Object>();
                try {
                  String output = api.getSrcUserAgent();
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
            new BasicMessageChannel<>(binaryMessenger, "dev.flutter.pigeon.HostAppInfo.getRealUUId", getCodec());
        if (api != null) {
          channel.setMessageHandler(
              (message, reply) -> {
                ArrayList<Object> wrapped = new ArrayList<Object>();
                try {
                  // getRealUUId keeps its casing in both the interface and the channel name, and
                  // the two must stay in step.
                  String output = api.getRealUUId();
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
            new BasicMessageChannel<>(binaryMessenger, "dev.flutter.pigeon.HostAppInfo.getEncodedStr", getCodec());
        if (api != null) {
          channel.setMessageHandler(
              (message, reply) -> {
                ArrayList<Object> wrapped = new ArrayList<Object>();
                // Arguments arrive as a list decoded by the codec, in the order of the method's
                // parameters; getEncodedStr takes just one.
                ArrayList<Object> args = (ArrayList<Object>) message;
                // A null sent from Dart passes the String cast and reaches the api as null.
                String unEncodedStrArg = (String) args.get(0);
                try {
                  String output = api.getEncodedStr(unEncodedStrArg);
                  wrapped.add(0, output);
                } catch (Throwable exception) {
                  // An exception thrown by the api while encoding still comes back as the error
                  // list.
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
            new BasicMessageChannel<>(binaryMessenger, "dev.flutter.pigeon.HostAppInfo.initAPPInfo", getCodec());
        if (api != null) {
          channel.setMessageHandler(
              (message, reply) -> {
                ArrayList<Object> wrapped = new ArrayList<Object>();
                try {
                  // initAPPInfo returns nothing; placing null at index 0 tells the caller it
                  // completed.
                  api.initAPPInfo();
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
            new BasicMessageChannel<>(binaryMessenger, "dev.flutter.pigeon.HostAppInfo.enableFlagSecureOn", getCodec());
        if (api != null) {
          channel.setMessageHandler(
              (message, reply) -> {
                ArrayList<Object> wrapped = new ArrayList<Object>();
                try {
                  // enableFlagSecureOn and enableFlagSecureOFF have separate channels; calling one
                  // does not touch the other's handler.
                  api.enableFlagSecureOn();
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
            new BasicMessageChannel<>(binaryMessenger, "dev.flutter.pigeon.HostAppInfo.enableFlagSecureOFF", getCodec());
        if (api != null) {
          channel.setMessageHandler(
              (message, reply) -> {
                ArrayList<Object> wrapped = new ArrayList<Object>();
                try {
                  api.enableFlagSecureOFF();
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
            new BasicMessageChannel<>(binaryMessenger, "dev.flutter.pigeon.HostAppInfo.initGiftConfigInfo", getCodec());
        if (api != null) {
          channel.setMessageHandler(
              (message, reply) -> {
                ArrayList<Object> wrapped = new ArrayList<Object>();
                try {
                  // initGiftConfigInfo runs synchronously inside the handler, so the reply is sent
                  // only after it returns.
                  api.initGiftConfigInfo();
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
            new BasicMessageChannel<>(binaryMessenger, "dev.flutter.pigeon.HostAppInfo.toInitGetUA", getCodec());
        if (api != null) {
          channel.setMessageHandler(
              (message, reply) -> {
                ArrayList<Object> wrapped = new ArrayList<Object>();
                try {
                  api.toInitGetUA();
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
            new BasicMessageChannel<>(binaryMessenger, "dev.flutter.pigeon.HostAppInfo.initSDK", getCodec());
        if (api != null) {
          channel.setMessageHandler(
              (message, reply) -> {
                ArrayList<Object> wrapped = new ArrayList<Object>();
                try {
                  // The reply only tells that initSDK returned without throwing.
                  api.initSDK();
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
            new BasicMessageChannel<>(binaryMessenger, "dev.flutter.pigeon.HostAppInfo.disableSafeMode", getCodec());
        if (api != null) {
          channel.setMessageHandler(
              (message, reply) -> {
                ArrayList<Object> wrapped = new ArrayList<Object>();
                try {
                  api.disableSafeMode();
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
            new BasicMessageChannel<>(binaryMessenger, "dev.flutter.pigeon.HostAppInfo.openFile", getCodec());
        if (api != null) {
          channel.setMessageHandler(
              (message, reply) -> {
                ArrayList<Object> wrapped = new ArrayList<Object>();
                ArrayList<Object> args = (ArrayList<Object>) message;
                // path is taken from element 0 of the message list and handed to openFile
                // unchanged.
                String pathArg = (String) args.get(0);
                try {
                  api.openFile(pathArg);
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
            new BasicMessageChannel<>(binaryMessenger, "dev.flutter.pigeon.HostAppInfo.getOaId", getCodec());
        if (api != null) {
          channel.setMessageHandler(
              (message, reply) -> {
                ArrayList<Object> wrapped = new ArrayList<Object>();
                try {
                  // getOaId and getNewOAID are independent channels; which one runs depends only
                  // on the name Dart sends to.
                  String output = api.getOaId();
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
            new BasicMessageChannel<>(binaryMessenger, "dev.flutter.pigeon.HostAppInfo.getNewOAID", getCodec());
        if (api != null) {
          channel.setMessageHandler(
              (message, reply) -> {
                ArrayList<Object> wrapped = new ArrayList<Object>();
                try {
                  String output = api.getNewOAID();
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
            new BasicMessageChannel<>(binaryMessenger, "dev.flutter.pigeon.HostAppInfo.getFlag", getCodec());
        if (api != null) {
          channel.setMessageHandler(
              (message, reply) -> {
                ArrayList<Object> wrapped = new ArrayList<Object>();
                try {
                  String output = api.getFlag();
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
            new BasicMessageChannel<>(binaryMessenger, "dev.flutter.pigeon.HostAppInfo.getAndroidId", getCodec());
        if (api != null) {
          channel.setMessageHandler(
              (message, reply) -> {
                ArrayList<Object> wrapped = new ArrayList<Object>();
                try {
                  String output = api.getAndroidId();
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
            new BasicMessageChannel<>(binaryMessenger, "dev.flutter.pigeon.HostAppInfo.getM2", getCodec());
        if (api != null) {
          channel.setMessageHandler(
              (message, reply) -> {
                ArrayList<Object> wrapped = new ArrayList<Object>();
                try {
                  String output = api.getM2();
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
            new BasicMessageChannel<>(binaryMessenger, "dev.flutter.pigeon.HostAppInfo.getIdfa", getCodec());
        if (api != null) {
          channel.setMessageHandler(
              (message, reply) -> {
                ArrayList<Object> wrapped = new ArrayList<Object>();
                try {
                  // The last handler registered; the order of the blocks has no effect since each
                  // channel name is distinct.
                  String output = api.getIdfa();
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

  /** App init results to Dart. */
  public static class FlutterAppInfo {
    /**
     * The messenger all three notifications are sent through; it is fixed at construction.
     */
    private final BinaryMessenger binaryMessenger;

    public FlutterAppInfo(BinaryMessenger argBinaryMessenger) {
      this.binaryMessenger = argBinaryMessenger;
    }

    /** Public interface for sending reply. */
    public interface Reply<T> {
      /**
       * Called once Dart answers a send; for all three notifications here T is Void and the value
       * passed is null.
       */
      void reply(T reply);
    }

    /** The codec used by FlutterAppInfo. */
    static MessageCodec<Object> getCodec() {
      // Matches HostAppInfo's codec type so both directions encode messages alike.
      return new StandardMessageCodec();
    }

    /**
     * Sends a null message on the initSdkInfoSuccess channel; whatever Dart replies is dropped and
     * callback gets null, so the callback only signals that Dart answered.
     */
    public void initSdkInfoSuccess(Reply<Void> callback) {
      BasicMessageChannel<Object> channel =
          new BasicMessageChannel<>(binaryMessenger, "dev.flutter.pigeon.FlutterAppInfo.initSdkInfoSuccess", getCodec());
      channel.send(null, channelReply -> callback.reply(null));
    }

    /**
     * Carries no error details: the message is null, so Dart only learns that this notification
     * fired.
     */
    public void initAPPInfoErrors(Reply<Void> callback) {
      BasicMessageChannel<Object> channel =
          new BasicMessageChannel<>(binaryMessenger, "dev.flutter.pigeon.FlutterAppInfo.initAPPInfoErrors", getCodec());
      channel.send(null, channelReply -> callback.reply(null));
    }

    /**
     * Same shape as the other two sends; each call builds a new channel object on the messenger.
     */
    public void initAPPInfoSuccess(Reply<Void> callback) {
      BasicMessageChannel<Object> channel =
          new BasicMessageChannel<>(binaryMessenger, "dev.flutter.pigeon.FlutterAppInfo.initAPPInfoSuccess", getCodec());
      channel.send(null, channelReply -> callback.reply(null));
    }
  }
}
