// Stand-in for Flutter's io.flutter.embedding.engine.plugins.PluginRegistry (the embedding is not served by any registry).
package io.flutter.embedding.engine.plugins;

/** The plugins attached to one engine. */
public interface PluginRegistry {

    /** Attaches the plugin to the engine; a second plugin of the same class is ignored. */
    void add(FlutterPlugin plugin);
}
