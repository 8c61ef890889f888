// Stand-in for RongCloud push's io.rong.push.platform.PushAdapter (the app's fork): it keeps the
// pass-through handler the app sets, and a pass-through push can be handed to it.
package io.rong.push.platform;

import android.content.Context;
import android.content.Intent;

public class PushAdapter {

    /** Handles one pass-through push; returns true when the message was consumed. */
    public interface PassThroughHandler {
        boolean onPassThrough(String msgType, Context context, Intent intent);
    }

    private static volatile PassThroughHandler handler;

    public static void setHandler(PassThroughHandler h) {
        handler = h;
    }

    /** Delivers a pass-through push to the handler; false when none is set. */
    public static boolean onPassThroughMessage(String msgType, Context context, Intent intent) {
        PassThroughHandler h = handler;
        return h != null && h.onPassThrough(msgType, context, intent);
    }
}
