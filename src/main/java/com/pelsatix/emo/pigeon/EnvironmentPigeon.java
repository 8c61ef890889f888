// Pigeon message classes for EnvironmentPigeon: host APIs answer Dart on one channel per method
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
 * Carries the environment choice from Dart to the host through one host method, whose codec knows
 * the Environment type.
 */
public class EnvironmentPigeon {

  /**
   * Error reply layout: exception text, then simple class name, then cause and stack trace. A
   * success reply is a one-element list instead.
   */
  protected static ArrayList<Object> wrapError(Throwable exception) {
    ArrayList<Object> errorList = new ArrayList<Object>(3);
    errorList.add(exception.toString());
    errorList.add(exception.getClass().getSimpleName());
    errorList.add("Cause: " + exception.getCause() + ", Stacktrace: " + android.util.Log.getStackTraceString(exception));
    return errorList;
  }

  /** The server environment Dart picks: 1 is dev, others online. */
  public static final class Environment {
    /**
     * Boxed Long; only null is rejected, and any numeric value is accepted.
     */
    private Long envType;

    public Long getEnvType() {
      return envType;
    }

    public void setEnvType(Long setterArg) {
      if (setterArg == null) {
        throw new IllegalStateException("Nonnull field \"envType\" is null.");
      }
      this.envType = setterArg;
    }

    public Environment() {}

    public static final class Builder {

      private Long envType;

      public Builder setEnvType(Long setterArg) {
        this.envType = setterArg;
        return this;
      }

      public Environment build() {
        Environment pigeonReturn = new Environment();
        pigeonReturn.setEnvType(envType);
        return pigeonReturn;
      }
    }

    /**
     * One-element list; index 0 must stay envType to match fromList.
     */
    ArrayList<Object> toList() {
      ArrayList<Object> toListResult = new ArrayList<Object>(1);
      toListResult.add(envType);
      return toListResult;
    }

    static Environment fromList(ArrayList<Object> list) {
      Environment pigeonResult = new Environment();
      Object envType = list.get(0);
      // StandardMessageCodec delivers small integers as Integer and larger ones as Long, so both
      // are widened to Long. For example, 1 from Dart arrives as Integer 1 and becomes 1L. A null
      // still reaches setEnvType and throws IllegalStateException.
      pigeonResult.setEnvType((envType == null) ? null : ((envType instanceof Integer) ? (long) (Integer) envType : (Long) envType));
      return pigeonResult;
    }
  }

  private static class EnvironmentHostCodec extends StandardMessageCodec {
    public static final EnvironmentHostCodec INSTANCE = new EnvironmentHostCodec();

    private EnvironmentHostCodec() {}

    @Override
    protected Object readValueOfType(byte type, ByteBuffer buffer) {
      switch (type) {
        // Tag 128 reads back as byte -128, and the bytes after it are the encoded field list.
        case (byte) 128:
          return Environment.fromList((ArrayList<Object>) readValue(buffer));
        default:
          return super.readValueOfType(type, buffer);
      }
    }

    @Override
    protected void writeValue(ByteArrayOutputStream stream, Object value) {
      if (value instanceof Environment) {
        // The tag is written first; the recursive call then writes the field list through the base
        // codec.
        stream.write(128);
        writeValue(stream, ((Environment) value).toList());
      } else {
        super.writeValue(stream, value);
      }
    }
  }

  /** Environment switch from Dart. */
  public interface EnvironmentHost {

    Boolean getEnvironment(Environment environment);

    /** The codec used by EnvironmentHost. */
    static MessageCodec<Object> getCodec() {
      // The custom codec is required because the argument arrives as a tag-128 Environment, not a
      // plain list.
      return EnvironmentHostCodec.INSTANCE;
    }

    /** Sets up an instance of `EnvironmentHost` to handle messages through the `binaryMessenger`; a null api removes the handlers. */
    static void setup(BinaryMessenger binaryMessenger, EnvironmentHost api) {
      {
        BasicMessageChannel<Object> channel =
            new BasicMessageChannel<>(binaryMessenger, "dev.flutter.pigeon.EnvironmentHost.getEnvironment", getCodec());
        if (api != null) {
          channel.setMessageHandler(
              (message, reply) -> {
                ArrayList<Object> wrapped = new ArrayList<Object>();
                // Index 0 is already an Environment because the codec decoded it. The cast runs
                // before the try, so a malformed message is not turned into an error reply.
                ArrayList<Object> args = (ArrayList<Object>) message;
                Environment environmentArg = (Environment) args.get(0);
                try {
                  Boolean output = api.getEnvironment(environmentArg);
                  // The Boolean, possibly null, goes back to Dart as the single element of the
                  // reply.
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
}
