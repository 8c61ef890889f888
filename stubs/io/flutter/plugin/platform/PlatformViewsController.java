// Stand-in for Flutter's io.flutter.plugin.platform.PlatformViewsController (the embedding is not served by any
// registry). Keeps the registered factories and creates the views the Dart side asks for.
package io.flutter.plugin.platform;

import android.content.Context;
import android.util.SparseArray;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

public class PlatformViewsController {
    private final Map<String, PlatformViewFactory> factories = new HashMap<>();
    private final SparseArray<PlatformView> views = new SparseArray<>();
    private final PlatformViewRegistry registry = (viewTypeId, factory) -> {
        if (factories.containsKey(viewTypeId)) {
            return false;
        }
        factories.put(viewTypeId, factory);
        return true;
    };

    public PlatformViewRegistry getRegistry() {
        return registry;
    }

    /**
     * Creates view {@code viewId} of a registered type, as Dart's create call does: the creation arguments
     * arrive encoded and are decoded with the factory's codec.
     */
    public PlatformView createView(Context context, String viewType, int viewId, ByteBuffer encodedArgs) {
        PlatformViewFactory factory = factories.get(viewType);
        if (factory == null) {
            throw new IllegalStateException("Trying to create a platform view of unregistered type: " + viewType);
        }
        if (views.get(viewId) != null) {
            throw new IllegalStateException("Trying to create an already created platform view, view id: " + viewId);
        }
        Object args = null;
        if (encodedArgs != null) {
            encodedArgs.position(0);
            args = factory.getCreateArgsCodec().decodeMessage(encodedArgs);
        }
        PlatformView view = factory.create(context, viewId, args);
        views.put(viewId, view);
        return view;
    }

    public PlatformView getView(int viewId) {
        return views.get(viewId);
    }

    /** Disposes one view, as Dart's dispose call does. */
    public void disposeView(int viewId) {
        PlatformView view = views.get(viewId);
        if (view != null) {
            views.remove(viewId);
            view.dispose();
        }
    }

    /** Disposes every view; the engine does this when it is destroyed. */
    public void onDetachedFromJNI() {
        while (views.size() > 0) {
            disposeView(views.keyAt(0));
        }
    }
}
