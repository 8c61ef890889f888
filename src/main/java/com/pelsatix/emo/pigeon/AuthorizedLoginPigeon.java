// Pigeon message classes for AuthorizedLoginPigeon: host APIs answer Dart on one channel per method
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
 * Groups the one-tap login messaging: a data class sent as a list, a host interface whose setup
 * binds Dart calls to an implementation, a codec that tags the data class, and a sender that
 * pushes results back to Dart.
 */
public class AuthorizedLoginPigeon {

  /**
   * Builds the error reply sent to Dart instead of a result: exception text at index 0, simple
   * class name at index 1, cause plus full stack trace at index 2. A failure reply therefore has
   * three elements, while a success reply has one.
   */
  protected static ArrayList<Object> wrapError(Throwable exception) {
    ArrayList<Object> errorList = new ArrayList<Object>(3);
    errorList.add(exception.toString());
    errorList.add(exception.getClass().getSimpleName());
    errorList.add("Cause: " + exception.getCause() + ", Stacktrace: " + android.util.Log.getStackTraceString(exception));
    return errorList;
  }

  /** The masked phone number and its carrier type. */
  public static final class JAuthorizedLoginInfo {
    /**
     * Non-null once set through the setter, the builder or fromList; only the bare constructor
     * leaves it null.
     */
    private String phone;

    public String getPhone() {
      return phone;
    }

    public void setPhone(String setterArg) {
      // Throws IllegalStateException on null, so fromList and Builder.build stop at the first
      // missing field instead of producing a half-filled object.
      if (setterArg == null) {
        throw new IllegalStateException("Nonnull field \"phone\" is null.");
      }
      this.phone = setterArg;
    }

    private String type;

    public String getType() {
      return type;
    }

    public void setType(String setterArg) {
      if (setterArg == null) {
        throw new IllegalStateException("Nonnull field \"type\" is null.");
      }
      this.type = setterArg;
    }

    public JAuthorizedLoginInfo() {}

    public static final class Builder {

      private String phone;

      public Builder setPhone(String setterArg) {
        this.phone = setterArg;
        return this;
      }

      private String type;

      public Builder setType(String setterArg) {
        this.type = setterArg;
        return this;
      }

      /**
       * Unset builder fields reach the checking setters as null, so build throws
       * IllegalStateException, with phone checked before type.
       */
      public JAuthorizedLoginInfo build() {
        JAuthorizedLoginInfo pigeonReturn = new JAuthorizedLoginInfo();
        pigeonReturn.setPhone(phone);
        pigeonReturn.setType(type);
        return pigeonReturn;
      }
    }

    /**
     * Element order is the wire format: phone at index 0 and type at index 1. This must match
     * fromList and the decoding on the Dart side.
     */
    ArrayList<Object> toList() {
      ArrayList<Object> toListResult = new ArrayList<Object>(2);
      toListResult.add(phone);
      toListResult.add(type);
      return toListResult;
    }

    /**
     * Needs at least two elements. A shorter list throws IndexOutOfBoundsException, a non-String
     * element throws ClassCastException, and a null element throws IllegalStateException from the
     * setter.
     */
    static JAuthorizedLoginInfo fromList(ArrayList<Object> list) {
      JAuthorizedLoginInfo pigeonResult = new JAuthorizedLoginInfo();
      Object phone = list.get(0);
      pigeonResult.setPhone((String) phone);
      Object type = list.get(1);
      pigeonResult.setType((String) type);
      return pigeonResult;
    }
  }

  /** One-tap login requests from Dart. */
  public interface AuthorizedLoginHost {

    /**
     * Dart's reply carries only null or an error, so no login data comes back through this call.
     */
    void getJAuthorizedLoginInfo();

    void requestJAuthorizedLogin();

    void requestWwAuthorizedLogin();

    /** The codec used by AuthorizedLoginHost. */
    static MessageCodec<Object> getCodec() {
      // A fresh plain codec is enough here because none of this interface's messages carry
      // JAuthorizedLoginInfo.
      return new StandardMessageCodec();
    }

    /** Sets up an instance of `AuthorizedLoginHost` to handle messages through the `binaryMessenger`; a null api removes the handlers. */
    static void setup(BinaryMessenger binaryMessenger, AuthorizedLoginHost api) {
      {
        // Each block opens its own channel named after one method, so the three handlers work
        // independently. Calling setup again replaces them, and passing null clears all three.
        BasicMessageChannel<Object> channel =
            new BasicMessageChannel<>(binaryMessenger, "dev.flutter.pigeon.AuthorizedLoginHost.getJAuthorizedLoginInfo", getCodec());
        if (api != null) {
          channel.setMessageHandler(
              (message, reply) -> {
                ArrayList<Object> wrapped = new ArrayList<Object>();
                try {
                  api.getJAuthorizedLoginInfo();
                  // For a void method, success is a one-element list holding null.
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
            new BasicMessageChannel<>(binaryMessenger, "dev.flutter.pigeon.AuthorizedLoginHost.requestJAuthorizedLogin", getCodec());
        if (api != null) {
          channel.setMessageHandler(
              (message, reply) -> {
                ArrayList<Object> wrapped = new ArrayList<Object>();
                try {
                  api.requestJAuthorizedLogin();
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
            new BasicMessageChannel<>(binaryMessenger, "dev.flutter.pigeon.AuthorizedLoginHost.requestWwAuthorizedLogin", getCodec());
        if (api != null) {
          channel.setMessageHandler(
              (message, reply) -> {
                ArrayList<Object> wrapped = new ArrayList<Object>();
                try {
                  api.requestWwAuthorizedLogin();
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

  private static class JAuthorizedLoginFlutterApiCodec extends StandardMessageCodec {
    public static final JAuthorizedLoginFlutterApiCodec INSTANCE = new JAuthorizedLoginFlutterApiCodec();

    private JAuthorizedLoginFlutterApiCodec() {}

    @Override
    protected Object readValueOfType(byte type, ByteBuffer buffer) {
      switch (type) {
        // The tag written as 128 reads back as byte 0x80, which is -128; that is why the case uses
        // a byte cast. The encoded field list follows the tag.
        case (byte) 128:
          // readValue decodes the nested list that writeValue wrote after the tag, and fromList
          // rebuilds the object from it.
          return JAuthorizedLoginInfo.fromList((ArrayList<Object>) readValue(buffer));
        default:
          return super.readValueOfType(type, buffer);
      }
    }

    @Override
    protected void writeValue(ByteArrayOutputStream stream, Object value) {
      if (value instanceof JAuthorizedLoginInfo) {
        // Writes 0x80, the low eight bits of 128, then recurses on the field list, which falls
        // through to the base codec as an ordinary list.
        stream.write(128);
        writeValue(stream, ((JAuthorizedLoginInfo) value).toList());
      } else {
        super.writeValue(stream, value);
      }
    }
  }

  /** One-tap login answers to Dart. */
  public static class JAuthorizedLoginFlutterApi {
    private final BinaryMessenger binaryMessenger;

    public JAuthorizedLoginFlutterApi(BinaryMessenger argBinaryMessenger) {
      this.binaryMessenger = argBinaryMessenger;
    }

    /** Public interface for sending reply. */
    public interface Reply<T> {
      void reply(T reply);
    }

    /** The codec used by JAuthorizedLoginFlutterApi. */
    static MessageCodec<Object> getCodec() {
      return JAuthorizedLoginFlutterApiCodec.INSTANCE;
    }

    /**
     * Sends the info as a one-element argument list, encoded with tag 128 by the custom codec.
     */
    public void getJAuthorizedLoginInfo(JAuthorizedLoginInfo infoArg, Reply<Void> callback) {
      BasicMessageChannel<Object> channel =
          new BasicMessageChannel<>(binaryMessenger, "dev.flutter.pigeon.JAuthorizedLoginFlutterApi.getJAuthorizedLoginInfo", getCodec());
      // The callback is invoked with null as soon as any reply arrives; the reply's content is
      // never read.
      channel.send(new ArrayList<Object>(Arrays.asList(infoArg)), channelReply -> callback.reply(null));
    }

    public void getJAuthorizedLoginCode(String tokenArg, Reply<Void> callback) {
      BasicMessageChannel<Object> channel =
          new BasicMessageChannel<>(binaryMessenger, "dev.flutter.pigeon.JAuthorizedLoginFlutterApi.getJAuthorizedLoginCode", getCodec());
      channel.send(new ArrayList<Object>(Arrays.asList(tokenArg)), channelReply -> callback.reply(null));
    }

    public void getJAuthorizedLoginCodeFailure(Reply<Void> callback) {
      BasicMessageChannel<Object> channel =
          new BasicMessageChannel<>(binaryMessenger, "dev.flutter.pigeon.JAuthorizedLoginFlutterApi.getJAuthorizedLoginCodeFailure", getCodec());
      // With no arguments, the message itself is null rather than an empty list.
      channel.send(null, channelReply -> callback.reply(null));
    }
  }
}
