// Stand-in for Flutter's io.flutter.plugin.platform.PlatformViewRegistry (the embedding is not served by any registry).
package io.flutter.plugin.platform;

/** Where plugins register the factories of their view types. */
public interface PlatformViewRegistry {

    /** Returns false when the view type already has a factory. */
    boolean registerViewFactory(String viewTypeId, PlatformViewFactory factory);
}
