// Pigeon message classes for PopUpSystem: host APIs answer Dart on one channel per method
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
 * Connects Android code with Dart over Flutter message channels for pop-ups, page banners and
 * pop-up web views. The three host interfaces each have a static setup that registers one handler
 * per method. Each handler unpacks the positional argument list, calls the implementation and
 * replies with a one-element list holding the result, or with the three-element list from
 * wrapError if the call throws. The three Flutter-side classes work the other way: each keeps a
 * BinaryMessenger, builds a channel on every call, sends the arguments as a list and reports back
 * through its own Reply callback. Every channel here uses a plain StandardMessageCodec with no
 * custom types.
 */
public class PopUpSystem {

  /**
   * Builds the failure reply that every host handler below sends instead of its one-element
   * success list. Index 0 is the exception's toString, index 1 its simple class name, and index 2
   * the cause plus the full stack trace text from android.util.Log. Because a failure reply has
   * three elements and a success reply has one, the two can be told apart by length.
   */
  protected static ArrayList<Object> wrapError(Throwable exception) {
    ArrayList<Object> errorList = new ArrayList<Object>(3);
    errorList.add(exception.toString());
    errorList.add(exception.getClass().getSimpleName());
    errorList.add("Cause: " + exception.getCause() + ", Stacktrace: " + android.util.Log.getStackTraceString(exception));
    return errorList;
  }

  /** Banner lifecycle of a page from Dart. */
  public interface HostPopUpSystem {

    /**
     * Reached from the init handler in setup with the page string Dart sent as argument 0;
     * anything it throws is caught there and returned to Dart as an error list.
     */
    void init(String page);

    void onCreate(String page);

    void onResume(String page);

    void onPause(String page);

    void onStop(String page);

    /**
     * Like the other lifecycle callbacks, it returns nothing, so a normal return is answered with
     * a list holding a single null.
     */
    void onDestroy(String page);

    /** The codec used by HostPopUpSystem. */
    static MessageCodec<Object> getCodec() {
      // Each call returns a fresh codec, and every channel built in setup gets its own instance;
      // decoded messages carry only standard values such as strings and lists.
      return new StandardMessageCodec();
    }

    /** Sets up an instance of `HostPopUpSystem` to handle messages through the `binaryMessenger`; a null api removes the handlers. */
    static void setup(BinaryMessenger binaryMessenger, HostPopUpSystem api) {
      {
        // One channel per method; the name string must match the one Dart sends on exactly, or its
        // messages find no handler.
        BasicMessageChannel<Object> channel =
            new BasicMessageChannel<>(binaryMessenger, "dev.flutter.pigeon.HostPopUpSystem.init", getCodec());
        // A null api takes the else branch and clears this channel's handler, so setup(messenger,
        // null) unregisters all six lifecycle channels.
        if (api != null) {
          channel.setMessageHandler(
              (message, reply) -> {
                // Starts empty; on success, add(0, null) makes the reply [null], while an
                // exception replaces the whole list with the three-element error list.
                ArrayList<Object> wrapped = new ArrayList<Object>();
                // Arguments arrive as a list in declaration order; page is the only one, at index
                // 0.
                ArrayList<Object> args = (ArrayList<Object>) message;
                String pageArg = (String) args.get(0);
                try {
                  api.init(pageArg);
                  wrapped.add(0, null);
                } catch (Throwable exception) {
                  // The list is replaced, not appended to, so a failure reply never carries a
                  // leftover success slot.
                  wrapped = wrapError(exception);
                }
                // Runs on both paths, so every incoming message gets exactly one reply.
                reply.reply(wrapped);
              });
        } else {
          // Clearing the handler stops this channel from invoking a previously registered api.
          channel.setMessageHandler(null);
        }
      }
      {
        // Same pattern as the init block; only the channel name and the called method differ.
        BasicMessageChannel<Object> channel =
            new BasicMessageChannel<>(binaryMessenger, "dev.flutter.pigeon.HostPopUpSystem.onCreate", getCodec());
        if (api != null) {
          channel.setMessageHandler(
              (message, reply) -> {
                ArrayList<Object> wrapped = new ArrayList<Object>();
                ArrayList<Object> args = (ArrayList<Object>) message;
                String pageArg = (String) args.get(0);
                try {
                  api.onCreate(pageArg);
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
            new BasicMessageChannel<>(binaryMessenger, "dev.flutter.pigeon.HostPopUpSystem.onResume", getCodec());
        if (api != null) {
          channel.setMessageHandler(
              (message, reply) -> {
                ArrayList<Object> wrapped = new ArrayList<Object>();
                ArrayList<Object> args = (ArrayList<Object>) message;
                String pageArg = (String) args.get(0);
                try {
                  // Reached only while a non-null api is registered; any Throwable from it,
                  // including errors, is caught and wrapped.
                  api.onResume(pageArg);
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
            new BasicMessageChannel<>(binaryMessenger, "dev.flutter.pigeon.HostPopUpSystem.onPause", getCodec());
        if (api != null) {
          channel.setMessageHandler(
              (message, reply) -> {
                ArrayList<Object> wrapped = new ArrayList<Object>();
                ArrayList<Object> args = (ArrayList<Object>) message;
                String pageArg = (String) args.get(0);
                try {
                  api.onPause(pageArg);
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
            new BasicMessageChannel<>(binaryMessenger, "dev.flutter.pigeon.HostPopUpSystem.onStop", getCodec());
        if (api != null) {
          channel.setMessageHandler(
              (message, reply) -> {
                ArrayList<Object> wrapped = new ArrayList<Object>();
                ArrayList<Object> args = (ArrayList<Object>) message;
                String pageArg = (String) args.get(0);
                try {
                  api.onStop(pageArg);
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
        // Last lifecycle channel; after setup returns, all six names point at the same api
        // instance.
        BasicMessageChannel<Object> channel =
            new BasicMessageChannel<>(binaryMessenger, "dev.flutter.pigeon.HostPopUpSystem.onDestroy", getCodec());
        if (api != null) {
          channel.setMessageHandler(
              (message, reply) -> {
                ArrayList<Object> wrapped = new ArrayList<Object>();
                ArrayList<Object> args = (ArrayList<Object>) message;
                String pageArg = (String) args.get(0);
                try {
                  api.onDestroy(pageArg);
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

  /** Activity data requests from Dart. */
  public interface HostPopUpSystemInfo {

    /**
     * Takes the event name string from argument 0 of its channel; returns nothing, so Dart gets
     * [null] on success.
     */
    void getActivitiesHttpData(String eventName);

    /**
     * All three values arrive as strings, typeId included, because the handler casts each argument
     * to String.
     */
    void getActivitiesSocketData(String rUid, String typeId, String init);

    /** The codec used by HostPopUpSystemInfo. */
    static MessageCodec<Object> getCodec() {
      return new StandardMessageCodec();
    }

    /** Sets up an instance of `HostPopUpSystemInfo` to handle messages through the `binaryMessenger`; a null api removes the handlers. */
    static void setup(BinaryMessenger binaryMessenger, HostPopUpSystemInfo api) {
      {
        // Channel for the single-argument HTTP request; its handler follows the same unpack, call
        // and reply order as the others.
        BasicMessageChannel<Object> channel =
            new BasicMessageChannel<>(binaryMessenger, "dev.flutter.pigeon.HostPopUpSystemInfo.getActivitiesHttpData", getCodec());
        if (api != null) {
          channel.setMessageHandler(
              (message, reply) -> {
                ArrayList<Object> wrapped = new ArrayList<Object>();
                ArrayList<Object> args = (ArrayList<Object>) message;
                String eventNameArg = (String) args.get(0);
                try {
                  api.getActivitiesHttpData(eventNameArg);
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
            new BasicMessageChannel<>(binaryMessenger, "dev.flutter.pigeon.HostPopUpSystemInfo.getActivitiesSocketData", getCodec());
        if (api != null) {
          channel.setMessageHandler(
              (message, reply) -> {
                ArrayList<Object> wrapped = new ArrayList<Object>();
                ArrayList<Object> args = (ArrayList<Object>) message;
                // Positions are fixed: rUid at 0, typeId at 1, init at 2; reordering them on
                // either side would silently swap values.
                String rUidArg = (String) args.get(0);
                String typeIdArg = (String) args.get(1);
                String initArg = (String) args.get(2);
                try {
                  api.getActivitiesSocketData(rUidArg, typeIdArg, initArg);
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

  /** Pop-up web view events from Dart. */
  public interface HostPopUpWebView {

    void onWebViewCreated(String tag);

    void onPageStarted(String tag);

    void onPageFinished(String tag);

    void onDismiss(String tag);

    /**
     * progress is passed as a string, because the handler casts argument 1 to String.
     */
    void onProgress(String tag, String progress);

    /**
     * Four string arguments read from positions 0 to 3 in the order tag, methodName, params, name;
     * returns nothing.
     */
    void getJavaScriptChanelVoid(String tag, String methodName, String params, String name);

    /**
     * The only host method in this file with a result; the returned string becomes element 0 of
     * the reply.
     */
    String jsEntry(String tag, String methodName, String params);

    /** The codec used by HostPopUpWebView. */
    static MessageCodec<Object> getCodec() {
      return new StandardMessageCodec();
    }

    /** Sets up an instance of `HostPopUpWebView` to handle messages through the `binaryMessenger`; a null api removes the handlers. */
    static void setup(BinaryMessenger binaryMessenger, HostPopUpWebView api) {
      {
        // Each web view event carries the tag at index 0, which the implementation can use to tell
        // pop-up views apart.
        BasicMessageChannel<Object> channel =
            new BasicMessageChannel<>(binaryMessenger, "dev.flutter.pigeon.HostPopUpWebView.onWebViewCreated", getCodec());
        if (api != null) {
          channel.setMessageHandler(
              (message, reply) -> {
                ArrayList<Object> wrapped = new ArrayList<Object>();
                ArrayList<Object> args = (ArrayList<Object>) message;
                String tagArg = (String) args.get(0);
                try {
                  api.onWebViewCreated(tagArg);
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
            new BasicMessageChannel<>(binaryMessenger, "dev.flutter.pigeon.HostPopUpWebView.onPageStarted", getCodec());
        if (api != null) {
          channel.setMessageHandler(
              (message, reply) -> {
                ArrayList<Object> wrapped = new ArrayList<Object>();
                ArrayList<Object> args = (ArrayList<Object>) message;
                String tagArg = (String) args.get(0);
                try {
                  api.onPageStarted(tagArg);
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
            new BasicMessageChannel<>(binaryMessenger, "dev.flutter.pigeon.HostPopUpWebView.onPageFinished", getCodec());
        if (api != null) {
          channel.setMessageHandler(
              (message, reply) -> {
                ArrayList<Object> wrapped = new ArrayList<Object>();
                ArrayList<Object> args = (ArrayList<Object>) message;
                String tagArg = (String) args.get(0);
                try {
                  api.onPageFinished(tagArg);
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
            new BasicMessageChannel<>(binaryMessenger, "dev.flutter.pigeon.HostPopUpWebView.onDismiss", getCodec());
        if (api != null) {
          channel.setMessageHandler(
              (message, reply) -> {
                ArrayList<Object> wrapped = new ArrayList<Object>();
                ArrayList<Object> args = (ArrayList<Object>) message;
                String tagArg = (String) args.get(0);
                try {
                  api.onDismiss(tagArg);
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
            new BasicMessageChannel<>(binaryMessenger, "dev.flutter.pigeon.HostPopUpWebView.onProgress", getCodec());
        if (api != null) {
          channel.setMessageHandler(
              (message, reply) -> {
                ArrayList<Object> wrapped = new ArrayList<Object>();
                ArrayList<Object> args = (ArrayList<Object>) message;
                // tag comes first and progress second; for example the list [t, 50] calls
                // onProgress with tag t and progress 50.
                String tagArg = (String) args.get(0);
                String progressArg = (String) args.get(1);
                try {
                  api.onProgress(tagArg, progressArg);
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
            new BasicMessageChannel<>(binaryMessenger, "dev.flutter.pigeon.HostPopUpWebView.getJavaScriptChanelVoid", getCodec());
        if (api != null) {
          channel.setMessageHandler(
              (message, reply) -> {
                ArrayList<Object> wrapped = new ArrayList<Object>();
                ArrayList<Object> args = (ArrayList<Object>) message;
                // Four positional reads; a list shorter than four elements fails here, before the
                // try block is reached.
                String tagArg = (String) args.get(0);
                String methodNameArg = (String) args.get(1);
                String paramsArg = (String) args.get(2);
                String nameArg = (String) args.get(3);
                try {
                  api.getJavaScriptChanelVoid(tagArg, methodNameArg, paramsArg, nameArg);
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
            new BasicMessageChannel<>(binaryMessenger, "dev.flutter.pigeon.HostPopUpWebView.jsEntry", getCodec());
        if (api != null) {
          channel.setMessageHandler(
              (message, reply) -> {
                ArrayList<Object> wrapped = new ArrayList<Object>();
                ArrayList<Object> args = (ArrayList<Object>) message;
                String tagArg = (String) args.get(0);
                String methodNameArg = (String) args.get(1);
                String paramsArg = (String) args.get(2);
                try {
                  // The result goes into slot 0, so a null return is replied as [null], the same
                  // as a void method's success.
                  String output = api.jsEntry(tagArg, methodNameArg, paramsArg);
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

  /** Chartlets and pop-ups to Dart. */
  public static class FlutterPopUpSystem {
    /**
     * Shared by both send methods; each call builds a new channel on this messenger.
     */
    private final BinaryMessenger binaryMessenger;

    public FlutterPopUpSystem(BinaryMessenger argBinaryMessenger) {
      this.binaryMessenger = argBinaryMessenger;
    }

    /** Public interface for sending reply. */
    public interface Reply<T> {
      void reply(T reply);
    }

    /** The codec used by FlutterPopUpSystem. */
    static MessageCodec<Object> getCodec() {
      // Plain codec: only standard values such as strings and lists are sent.
      return new StandardMessageCodec();
    }

    /**
     * Sends jsonArg as the sole element of a list; the contents of Dart's reply are not read and
     * callback is handed null.
     */
    public void showChartlet(String jsonArg, Reply<Void> callback) {
      BasicMessageChannel<Object> channel =
          new BasicMessageChannel<>(binaryMessenger, "dev.flutter.pigeon.FlutterPopUpSystem.showChartlet", getCodec());
      // The list is built through Arrays.asList and copied into an ArrayList, so the codec encodes
      // it as a list with one element.
      channel.send(new ArrayList<Object>(Arrays.asList(jsonArg)), channelReply -> callback.reply(null));
    }

    /**
     * Same flow as showChartlet, on its own channel with infoArg as the single argument.
     */
    public void showPopUp(String infoArg, Reply<Void> callback) {
      BasicMessageChannel<Object> channel =
          new BasicMessageChannel<>(binaryMessenger, "dev.flutter.pigeon.FlutterPopUpSystem.showPopUp", getCodec());
      channel.send(new ArrayList<Object>(Arrays.asList(infoArg)), channelReply -> callback.reply(null));
    }
  }

  /** Pop-up web views to open in Dart. */
  public static class FlutterPopUpWebView {
    /**
     * Messenger shared by both web view send methods.
     */
    private final BinaryMessenger binaryMessenger;

    public FlutterPopUpWebView(BinaryMessenger argBinaryMessenger) {
      this.binaryMessenger = argBinaryMessenger;
    }

    /** Public interface for sending reply. */
    public interface Reply<T> {
      void reply(T reply);
    }

    /** The codec used by FlutterPopUpWebView. */
    static MessageCodec<Object> getCodec() {
      return new StandardMessageCodec();
    }

    /**
     * Sends the URL as a one-element list and calls callback with null once Dart answers.
     */
    public void showPopUpNormal(String urlArg, Reply<Void> callback) {
      BasicMessageChannel<Object> channel =
          new BasicMessageChannel<>(binaryMessenger, "dev.flutter.pigeon.FlutterPopUpWebView.showPopUpNormal", getCodec());
      channel.send(new ArrayList<Object>(Arrays.asList(urlArg)), channelReply -> callback.reply(null));
    }

    /**
     * Argument order matters: mode is index 0 and url is index 1 in the sent list.
     */
    public void showPopUpHeadless(String modeArg, String urlArg, Reply<Void> callback) {
      BasicMessageChannel<Object> channel =
          new BasicMessageChannel<>(binaryMessenger, "dev.flutter.pigeon.FlutterPopUpWebView.showPopUpHeadless", getCodec());
      channel.send(new ArrayList<Object>(Arrays.asList(modeArg, urlArg)), channelReply -> callback.reply(null));
    }
  }

  /** Socket messages for a pop-up web view. */
  public static class FlutterSendSocketWebView {
    /**
     * Messenger used to send socket messages on to a web view on the Dart side.
     */
    private final BinaryMessenger binaryMessenger;

    public FlutterSendSocketWebView(BinaryMessenger argBinaryMessenger) {
      this.binaryMessenger = argBinaryMessenger;
    }

    /** Public interface for sending reply. */
    public interface Reply<T> {
      void reply(T reply);
    }

    /** The codec used by FlutterSendSocketWebView. */
    static MessageCodec<Object> getCodec() {
      return new StandardMessageCodec();
    }

    /**
     * Sends three strings in the order message JSON, name, tag; Dart reads them by position, so
     * this order must be kept.
     */
    public void sendSocketToWebView(String jsonSocketMsgArg, String nameArg, String tagArg, Reply<Void> callback) {
      BasicMessageChannel<Object> channel =
          new BasicMessageChannel<>(binaryMessenger, "dev.flutter.pigeon.FlutterSendSocketWebView.sendSocketToWebView", getCodec());
      // The callback fires with null after any reply, whatever Dart sends back.
      channel.send(new ArrayList<Object>(Arrays.asList(jsonSocketMsgArg, nameArg, tagArg)), channelReply -> callback.reply(null));
    }
  }
}
