// Stand-in for Flutter's io.flutter.embedding.engine.plugins.activity.ActivityAware (the embedding is not served by any registry).
package io.flutter.embedding.engine.plugins.activity;

/** A plugin that wants the activity its engine is shown in. */
public interface ActivityAware {

    void onAttachedToActivity(ActivityPluginBinding binding);

    void onDetachedFromActivityForConfigChanges();

    void onReattachedToActivityForConfigChanges(ActivityPluginBinding binding);

    void onDetachedFromActivity();
}
