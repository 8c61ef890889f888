// Pigeon message classes for QDASReportInfoManager: host APIs answer Dart on one channel per method
// ("dev.flutter.pigeon.<Api>.<method>"), Flutter APIs send to Dart with a reply callback.
package com.pelsatix.emo.report;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
 * Holds the error encoder and the interface whose ten report methods Dart invokes, each on its own
 * channel. Arguments arrive as a positional list in parameter order.
 */
public class QDASReportInfoManager {

  /**
   * Produces the reply used for any exception from a report method: toString, simple class name,
   * then cause and stack trace as one string. With this layout, a one-element reply means success
   * and a three-element reply means failure.
   */
  protected static ArrayList<Object> wrapError(Throwable exception) {
    ArrayList<Object> errorList = new ArrayList<Object>(3);
    errorList.add(exception.toString());
    errorList.add(exception.getClass().getSimpleName());
    errorList.add("Cause: " + exception.getCause() + ", Stacktrace: " + android.util.Log.getStackTraceString(exception));
    return errorList;
  }

  /** 360 analytics reports from Dart. */
  public interface QDASReportInfo {

    /**
     * amount arrives over the channel as a Number and is converted to Double before this call.
     * props is the decoded map as sent, and may be null.
     */
    void reportPay(@Nullable String item, @Nullable Double amount, @Nullable Map<String, Object> props);

    /**
     * currencyAmount gets the same Number to Double conversion as reportPay's amount. A null stays
     * null.
     */
    void reportOrder(@Nullable String transactionId, @Nullable String currencyType, @Nullable Double currencyAmount);

    void reportEvent(@Nullable String reportKey, @Nullable String reportLevel, @Nullable String reportPlan);

    void reportError(@Nullable String reportInfo, @Nullable String reportType);

    void reportLogin(@Nullable String userid, @Nullable String fromChannel);

    /**
     * Has no parameters; its handler ignores the message body.
     */
    void reportLogout();

    void reportRegister(@Nullable String accountId, @Nullable String accountProvider, @Nullable Map<String, Object> reportInfo);

    /**
     * Only an unchecked cast stands behind the String value type. A value of another type fails
     * only where the implementation reads it as a String.
     */
    void reportCustomEvent(@Nullable String reportKey, @NonNull Map<String, String> reportInfo);

    /**
     * Has no parameters, so Dart's message is not unpacked.
     */
    void reportAdvertise();

    void setUid(@Nullable String uid);

    /** The codec used by QDASReportInfo. */
    static MessageCodec<Object> getCodec() {
      // A new standard codec per call; each channel built in setup receives its own.
      return new StandardMessageCodec();
    }

    /** Sets up an instance of `QDASReportInfo` to handle messages through the `binaryMessenger`; a null api removes the handlers. */
    static void setup(BinaryMessenger binaryMessenger, QDASReportInfo api) {
      {
        // Registering on a channel name replaces any earlier handler for that name. Running setup
        // twice leaves only the second api attached.
        BasicMessageChannel<Object> channel =
            new BasicMessageChannel<>(binaryMessenger, "dev.flutter.pigeon.QDASReportInfo.reportPay", getCodec());
        if (api != null) {
          channel.setMessageHandler(
              (message, reply) -> {
                ArrayList<Object> wrapped = new ArrayList<Object>();
                // The cast assumes Dart sent a list. Casts and index reads happen outside the try,
                // so only exceptions from the api call become an error reply.
                ArrayList<Object> args = (ArrayList<Object>) message;
                String itemArg = (String) args.get(0);
                // Reading through Number accepts an Integer or Long as well as a Double. For
                // example, 5 becomes 5.0, and null stays null.
                Number amountArg_ = (Number) args.get(1);
                Double amountArg = amountArg_ == null ? null : amountArg_.doubleValue();
                // The map is passed as decoded, without copying or checking its entries.
                Map<String, Object> propsArg = (Map<String, Object>) args.get(2);
                try {
                  api.reportPay(itemArg, amountArg, propsArg);
                  // A void method answers with a single null element, which Dart reads as success.
                  wrapped.add(0, null);
                } catch (Throwable exception) {
                  // Catches Throwable, so Errors also go back to Dart as an error reply.
                  wrapped = wrapError(exception);
                }
                // Reached on both paths, so exactly one reply goes out per message.
                reply.reply(wrapped);
              });
        } else {
          channel.setMessageHandler(null);
        }
      }
      {
        BasicMessageChannel<Object> channel =
            new BasicMessageChannel<>(binaryMessenger, "dev.flutter.pigeon.QDASReportInfo.reportOrder", getCodec());
        if (api != null) {
          channel.setMessageHandler(
              (message, reply) -> {
                ArrayList<Object> wrapped = new ArrayList<Object>();
                ArrayList<Object> args = (ArrayList<Object>) message;
                String transactionIdArg = (String) args.get(0);
                String currencyTypeArg = (String) args.get(1);
                Number currencyAmountArg_ = (Number) args.get(2);
                // Same conversion as in reportPay: 12 as an Integer becomes 12.0, and null passes
                // through.
                Double currencyAmountArg = currencyAmountArg_ == null ? null : currencyAmountArg_.doubleValue();
                try {
                  api.reportOrder(transactionIdArg, currencyTypeArg, currencyAmountArg);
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
            new BasicMessageChannel<>(binaryMessenger, "dev.flutter.pigeon.QDASReportInfo.reportEvent", getCodec());
        if (api != null) {
          channel.setMessageHandler(
              (message, reply) -> {
                ArrayList<Object> wrapped = new ArrayList<Object>();
                ArrayList<Object> args = (ArrayList<Object>) message;
                String reportKeyArg = (String) args.get(0);
                String reportLevelArg = (String) args.get(1);
                // All three event fields are taken as Strings by position; a shorter list fails on
                // the index read before the try.
                String reportPlanArg = (String) args.get(2);
                try {
                  api.reportEvent(reportKeyArg, reportLevelArg, reportPlanArg);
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
            new BasicMessageChannel<>(binaryMessenger, "dev.flutter.pigeon.QDASReportInfo.reportError", getCodec());
        if (api != null) {
          channel.setMessageHandler(
              (message, reply) -> {
                ArrayList<Object> wrapped = new ArrayList<Object>();
                ArrayList<Object> args = (ArrayList<Object>) message;
                String reportInfoArg = (String) args.get(0);
                // Position 0 is the report text and position 1 its type, matching the parameter
                // order of reportError.
                String reportTypeArg = (String) args.get(1);
                try {
                  api.reportError(reportInfoArg, reportTypeArg);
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
            new BasicMessageChannel<>(binaryMessenger, "dev.flutter.pigeon.QDASReportInfo.reportLogin", getCodec());
        if (api != null) {
          channel.setMessageHandler(
              (message, reply) -> {
                ArrayList<Object> wrapped = new ArrayList<Object>();
                ArrayList<Object> args = (ArrayList<Object>) message;
                // The user id and channel are forwarded as sent; nulls stay null.
                String useridArg = (String) args.get(0);
                String fromChannelArg = (String) args.get(1);
                try {
                  api.reportLogin(useridArg, fromChannelArg);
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
            new BasicMessageChannel<>(binaryMessenger, "dev.flutter.pigeon.QDASReportInfo.reportLogout", getCodec());
        if (api != null) {
          channel.setMessageHandler(
              (message, reply) -> {
                ArrayList<Object> wrapped = new ArrayList<Object>();
                try {
                  // No arguments are read, so any message content is ignored.
                  api.reportLogout();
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
            new BasicMessageChannel<>(binaryMessenger, "dev.flutter.pigeon.QDASReportInfo.reportRegister", getCodec());
        if (api != null) {
          channel.setMessageHandler(
              (message, reply) -> {
                ArrayList<Object> wrapped = new ArrayList<Object>();
                ArrayList<Object> args = (ArrayList<Object>) message;
                String accountIdArg = (String) args.get(0);
                String accountProviderArg = (String) args.get(1);
                // The third element is cast to a map of Object values, so nested lists and maps
                // from the codec pass through unchanged.
                Map<String, Object> reportInfoArg = (Map<String, Object>) args.get(2);
                try {
                  api.reportRegister(accountIdArg, accountProviderArg, reportInfoArg);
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
            new BasicMessageChannel<>(binaryMessenger, "dev.flutter.pigeon.QDASReportInfo.reportCustomEvent", getCodec());
        if (api != null) {
          channel.setMessageHandler(
              (message, reply) -> {
                ArrayList<Object> wrapped = new ArrayList<Object>();
                ArrayList<Object> args = (ArrayList<Object>) message;
                String reportKeyArg = (String) args.get(0);
                // Generic erasure means this cast does not check the entry types. Mismatched
                // values only fail when the api reads them.
                Map<String, String> reportInfoArg = (Map<String, String>) args.get(1);
                try {
                  api.reportCustomEvent(reportKeyArg, reportInfoArg);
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
            new BasicMessageChannel<>(binaryMessenger, "dev.flutter.pigeon.QDASReportInfo.reportAdvertise", getCodec());
        if (api != null) {
          channel.setMessageHandler(
              (message, reply) -> {
                ArrayList<Object> wrapped = new ArrayList<Object>();
                try {
                  // Called with no arguments; the reply is a single null on success.
                  api.reportAdvertise();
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
            new BasicMessageChannel<>(binaryMessenger, "dev.flutter.pigeon.QDASReportInfo.setUid", getCodec());
        if (api != null) {
          channel.setMessageHandler(
              (message, reply) -> {
                ArrayList<Object> wrapped = new ArrayList<Object>();
                ArrayList<Object> args = (ArrayList<Object>) message;
                String uidArg = (String) args.get(0);
                try {
                  // The uid is passed as received, including null.
                  api.setUid(uidArg);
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
}
