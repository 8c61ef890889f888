// Pigeon message classes for SocketPigeon: host APIs answer Dart on one channel per method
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
 * Carries chat-socket traffic between Android and Dart. HostSocketMessageApi.setup registers
 * handlers that let Dart add or clear event type ids, send TCP commands and connect or stop the
 * socket. Each handler replies [result] or the wrapError list. FlutterSocketMessageApi pushes
 * incoming socket events to Dart as SocketMessage objects. Those objects need
 * FlutterSocketMessageApiCodec, which tags them with type byte 128 and flattens them through
 * toList and fromList.
 */
public class SocketPigeon {

  /**
   * Builds the failure reply the host handlers send: exception text, simple class name, and cause
   * with the stack trace, in that order; a success reply has one element, so length tells the
   * cases apart.
   */
  protected static ArrayList<Object> wrapError(Throwable exception) {
    ArrayList<Object> errorList = new ArrayList<Object>(3);
    errorList.add(exception.toString());
    errorList.add(exception.getClass().getSimpleName());
    errorList.add("Cause: " + exception.getCause() + ", Stacktrace: " + android.util.Log.getStackTraceString(exception));
    return errorList;
  }

  /** One chat-socket message: its typeId and JSON content. */
  public static final class SocketMessage {
    /**
     * Required field: setTypeId rejects null, but a freshly constructed instance holds null until
     * a value is set.
     */
    private Long typeId;

    public Long getTypeId() {
      return typeId;
    }

    /**
     * Both Builder.build and fromList go through this setter, so a missing typeId throws
     * IllegalStateException there rather than later.
     */
    public void setTypeId(Long setterArg) {
      if (setterArg == null) {
        throw new IllegalStateException("Nonnull field \"typeId\" is null.");
      }
      this.typeId = setterArg;
    }

    /**
     * Optional: null is accepted and is sent as null.
     */
    private String content;

    public String getContent() {
      return content;
    }

    public void setContent(String setterArg) {
      this.content = setterArg;
    }

    public SocketMessage() {}

    /**
     * Stores values without checks; the non-null rule for typeId is enforced only when build runs.
     */
    public static final class Builder {

      private Long typeId;

      public Builder setTypeId(Long setterArg) {
        this.typeId = setterArg;
        return this;
      }

      private String content;

      public Builder setContent(String setterArg) {
        this.content = setterArg;
        return this;
      }

      /**
       * Fails with IllegalStateException if setTypeId was never called or was called with null.
       */
      public SocketMessage build() {
        SocketMessage pigeonReturn = new SocketMessage();
        pigeonReturn.setTypeId(typeId);
        pigeonReturn.setContent(content);
        return pigeonReturn;
      }
    }

    /**
     * Index 0 is typeId and index 1 is content; fromList reads the same indices, so the two must
     * change together.
     */
    ArrayList<Object> toList() {
      ArrayList<Object> toListResult = new ArrayList<Object>(2);
      toListResult.add(typeId);
      toListResult.add(content);
      return toListResult;
    }

    /**
     * Rebuilds a message from the list produced on the Dart side, reading typeId from index 0 and
     * content from index 1.
     */
    static SocketMessage fromList(ArrayList<Object> list) {
      SocketMessage pigeonResult = new SocketMessage();
      Object typeId = list.get(0);
      // StandardMessageCodec decodes integers that fit in 32 bits as Integer and larger ones as
      // Long, so both are widened to Long; for example Integer 7 becomes 7L, and a null typeId
      // then throws in setTypeId.
      pigeonResult.setTypeId((typeId == null) ? null : ((typeId instanceof Integer) ? (long) (Integer) typeId : (Long) typeId));
      Object content = list.get(1);
      pigeonResult.setContent((String) content);
      return pigeonResult;
    }
  }

  /** Chat socket control from Dart. */
  public interface HostSocketMessageApi {

    /**
     * Receives the id as a Long after the handler's Number conversion; a null argument arrives as
     * null.
     */
    void toAddSocketEventTypeID(Long typeId);

    /**
     * Receives the decoded list as it came off the channel, without element conversion.
     */
    void toCleanSocketEventTypeIDList(List<Long> typeIds);

    void toCleanSocketEventTypeID(Long typeId);

    /**
     * Takes the command as a JSON string from argument 0.
     */
    void sendTcpCmd(String json);

    /**
     * uid is argument 0 and rtype is argument 1.
     */
    void connectSocket(String uid, String rtype);

    void stopSocket(String uid);

    /** The codec used by HostSocketMessageApi. */
    static MessageCodec<Object> getCodec() {
      return new StandardMessageCodec();
    }

    /** Sets up an instance of `HostSocketMessageApi` to handle messages through the `binaryMessenger`; a null api removes the handlers. */
    static void setup(BinaryMessenger binaryMessenger, HostSocketMessageApi api) {
      {
        // Each method gets its own channel; a null api clears all six handlers instead.
        BasicMessageChannel<Object> channel =
            new BasicMessageChannel<>(binaryMessenger, "dev.flutter.pigeon.HostSocketMessageApi.toAddSocketEventTypeID", getCodec());
        if (api != null) {
          channel.setMessageHandler(
              (message, reply) -> {
                ArrayList<Object> wrapped = new ArrayList<Object>();
                ArrayList<Object> args = (ArrayList<Object>) message;
                // Casting to Number accepts both Integer and Long; for example 42 decoded as
                // Integer becomes 42L, and null stays null.
                Number typeIdArg_ = (Number) args.get(0);
                Long typeIdArg = typeIdArg_ == null ? null : typeIdArg_.longValue();
                try {
                  api.toAddSocketEventTypeID(typeIdArg);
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
            new BasicMessageChannel<>(binaryMessenger, "dev.flutter.pigeon.HostSocketMessageApi.toCleanSocketEventTypeIDList", getCodec());
        if (api != null) {
          channel.setMessageHandler(
              (message, reply) -> {
                ArrayList<Object> wrapped = new ArrayList<Object>();
                ArrayList<Object> args = (ArrayList<Object>) message;
                // Passed through exactly as decoded.
                List<Long> typeIdsArg = (List<Long>) args.get(0);
                try {
                  api.toCleanSocketEventTypeIDList(typeIdsArg);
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
            new BasicMessageChannel<>(binaryMessenger, "dev.flutter.pigeon.HostSocketMessageApi.toCleanSocketEventTypeID", getCodec());
        if (api != null) {
          channel.setMessageHandler(
              (message, reply) -> {
                ArrayList<Object> wrapped = new ArrayList<Object>();
                ArrayList<Object> args = (ArrayList<Object>) message;
                Number typeIdArg_ = (Number) args.get(0);
                Long typeIdArg = typeIdArg_ == null ? null : typeIdArg_.longValue();
                try {
                  api.toCleanSocketEventTypeID(typeIdArg);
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
        // Same unpack, call and reply order as the other handlers, with the JSON string at index
        // 0.
        BasicMessageChannel<Object> channel =
            new BasicMessageChannel<>(binaryMessenger, "dev.flutter.pigeon.HostSocketMessageApi.sendTcpCmd", getCodec());
        if (api != null) {
          channel.setMessageHandler(
              (message, reply) -> {
                ArrayList<Object> wrapped = new ArrayList<Object>();
                ArrayList<Object> args = (ArrayList<Object>) message;
                String jsonArg = (String) args.get(0);
                try {
                  api.sendTcpCmd(jsonArg);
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
            new BasicMessageChannel<>(binaryMessenger, "dev.flutter.pigeon.HostSocketMessageApi.connectSocket", getCodec());
        if (api != null) {
          channel.setMessageHandler(
              (message, reply) -> {
                ArrayList<Object> wrapped = new ArrayList<Object>();
                ArrayList<Object> args = (ArrayList<Object>) message;
                // Positions are fixed: uid at 0 and rtype at 1.
                String uidArg = (String) args.get(0);
                String rtypeArg = (String) args.get(1);
                try {
                  api.connectSocket(uidArg, rtypeArg);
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
            new BasicMessageChannel<>(binaryMessenger, "dev.flutter.pigeon.HostSocketMessageApi.stopSocket", getCodec());
        if (api != null) {
          channel.setMessageHandler(
              (message, reply) -> {
                ArrayList<Object> wrapped = new ArrayList<Object>();
                ArrayList<Object> args = (ArrayList<Object>) message;
                // Only uid is read; the call's success reply is [null].
                String uidArg = (String) args.get(0);
                try {
                  api.stopSocket(uidArg);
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

  /**
   * Extends the standard codec with one extra type so SocketMessage values can cross the channel;
   * a single INSTANCE is shared through the private constructor.
   */
  private static class FlutterSocketMessageApiCodec extends StandardMessageCodec {
    public static final FlutterSocketMessageApiCodec INSTANCE = new FlutterSocketMessageApiCodec();

    private FlutterSocketMessageApiCodec() {}

    @Override
    protected Object readValueOfType(byte type, ByteBuffer buffer) {
      switch (type) {
        // Type byte 128 marks a SocketMessage whose body is a list; readValue decodes that list
        // and fromList turns it into the object.
        case (byte) 128:
          return SocketMessage.fromList((ArrayList<Object>) readValue(buffer));
        default:
          // Any other type byte is decoded by the standard codec as usual.
          return super.readValueOfType(type, buffer);
      }
    }

    @Override
    protected void writeValue(ByteArrayOutputStream stream, Object value) {
      if (value instanceof SocketMessage) {
        // Writes the marker byte first, then the field list; the nested writeValue takes the else
        // branch because the list is not a SocketMessage.
        stream.write(128);
        writeValue(stream, ((SocketMessage) value).toList());
      } else {
        super.writeValue(stream, value);
      }
    }
  }

  /** Socket messages to Dart. */
  public static class FlutterSocketMessageApi {
    /**
     * Messenger used by toReceiveSocketEvent for every send.
     */
    private final BinaryMessenger binaryMessenger;

    public FlutterSocketMessageApi(BinaryMessenger argBinaryMessenger) {
      this.binaryMessenger = argBinaryMessenger;
    }

    /** Public interface for sending reply. */
    public interface Reply<T> {
      void reply(T reply);
    }

    /** The codec used by FlutterSocketMessageApi. */
    static MessageCodec<Object> getCodec() {
      // Returns the shared custom codec, because the plain StandardMessageCodec cannot write a
      // SocketMessage.
      return FlutterSocketMessageApiCodec.INSTANCE;
    }

    /**
     * Wraps msgArg in a one-element list; the codec writes it as tag 128 followed by [typeId,
     * content], and callback gets null once Dart replies.
     */
    public void toReceiveSocketEvent(SocketMessage msgArg, Reply<Void> callback) {
      BasicMessageChannel<Object> channel =
          new BasicMessageChannel<>(binaryMessenger, "dev.flutter.pigeon.FlutterSocketMessageApi.toReceiveSocketEvent", getCodec());
      channel.send(new ArrayList<Object>(Arrays.asList(msgArg)), channelReply -> callback.reply(null));
    }
  }
}
