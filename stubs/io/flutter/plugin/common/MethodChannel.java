// Stand-in for Flutter's io.flutter.plugin.common.MethodChannel (the embedding is not served by any registry).
// Only the handler and result types the project's plugins implement and call.
package io.flutter.plugin.common;

public class MethodChannel {

    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result);
    }

    /** The answer to one method call. */
    public interface Result {
        /**
         * Flutter's Result also has success and error.
         */
        void notImplemented();
    }
}
