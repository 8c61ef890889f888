// Stand-in for Flutter's io.flutter.plugin.common.MethodCall (the embedding is not served by any registry).
package io.flutter.plugin.common;

/** A method name and its arguments, as a method channel delivers them. */
public final class MethodCall {
    public final String method;
    public final Object arguments;

    public MethodCall(String method, Object arguments) {
        this.method = method;
        this.arguments = arguments;
    }
}
