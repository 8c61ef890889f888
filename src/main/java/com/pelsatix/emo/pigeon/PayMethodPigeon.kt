// Pigeon message classes for PayMethodPigeon: the host API answers Dart on one channel per method
// ("dev.flutter.pigeon.<Api>.<method>"), the Flutter API sends to Dart with a reply callback.
package com.pelsatix.emo.pigeon

import android.util.Log
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MessageCodec
import io.flutter.plugin.common.StandardMessageCodec

/**
 * Success reply: exactly one element, and null is allowed.
 */
private fun wrapResult(result: Any?): List<Any?> {
  return listOf(result)
}

/**
 * Here the class name comes first and the exception text second. The third entry carries the cause
 * and stack trace.
 */
private fun wrapError(exception: Throwable): List<Any?> {
  return listOf(
    exception.javaClass.simpleName,
    exception.toString(),
    "Cause: " + exception.cause + ", Stacktrace: " + Log.getStackTraceString(exception)
  )
}

class PayMethodPigeon {
  /** Payments asked for by Dart. */
  interface HostPayMethodApi {
    fun useAliAppletsPay(payData: String?): String
    fun useAppletsPay(money: String, coin: String, orderId: String): String

    companion object {
      /** The codec used by HostPayMethodApi. */
      val codec: MessageCodec<Any?> by lazy {
        @Suppress("UNCHECKED_CAST")
        StandardMessageCodec() as MessageCodec<Any?>
      }

      /** Sets up an instance of `HostPayMethodApi` to handle messages through the `binaryMessenger`; a null api removes the handlers. */
      @Suppress("UNCHECKED_CAST")
      fun setup(binaryMessenger: BinaryMessenger, api: HostPayMethodApi?) {
        run {
          val channel = BasicMessageChannel<Any?>(binaryMessenger, "dev.flutter.pigeon.HostPayMethodApi.useAliAppletsPay", codec)
          if (api != null) {
            channel.setMessageHandler { message, reply ->
              val args = message as List<Any?>
              // payData may be null. A non-String value throws before the try, so it is not sent
              // back as an error reply.
              val payDataArg = args[0] as String?
              var wrapped: List<Any?>
              try {
                wrapped = wrapResult(api.useAliAppletsPay(payDataArg))
              } catch (exception: Throwable) {
                wrapped = wrapError(exception)
              }
              reply.reply(wrapped)
            }
          } else {
            channel.setMessageHandler(null)
          }
        }
        run {
          val channel = BasicMessageChannel<Any?>(binaryMessenger, "dev.flutter.pigeon.HostPayMethodApi.useAppletsPay", codec)
          if (api != null) {
            channel.setMessageHandler { message, reply ->
              val args = message as List<Any?>
              // These three are non-null: a null from Dart makes the cast throw outside the try.
              // The order is money, coin, order id.
              val moneyArg = args[0] as String
              val coinArg = args[1] as String
              val orderIdArg = args[2] as String
              var wrapped: List<Any?>
              try {
                wrapped = wrapResult(api.useAppletsPay(moneyArg, coinArg, orderIdArg))
              } catch (exception: Throwable) {
                wrapped = wrapError(exception)
              }
              reply.reply(wrapped)
            }
          } else {
            channel.setMessageHandler(null)
          }
        }
      }
    }
  }

  /** Pay results for Dart to show. */
  @Suppress("UNCHECKED_CAST")
  class FlutterPayMethodApi(private val binaryMessenger: BinaryMessenger) {
    companion object {
      /** The codec used by FlutterPayMethodApi. */
      val codec: MessageCodec<Any?> by lazy {
        StandardMessageCodec() as MessageCodec<Any?>
      }
    }

    fun showToast(message: String?, callback: () -> Unit) {
      val channel = BasicMessageChannel<Any?>(binaryMessenger, "dev.flutter.pigeon.FlutterPayMethodApi.showToast", codec)
      // The message is a one-element list, and null is allowed. The callback runs whatever Dart
      // replies.
      channel.send(listOf(message)) {
        callback()
      }
    }
  }
}
