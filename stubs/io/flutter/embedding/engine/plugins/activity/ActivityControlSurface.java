// Stand-in for Flutter's io.flutter.embedding.engine.plugins.activity.ActivityControlSurface (the embedding is not
// served by any registry): how the hosting activity tells the engine's ActivityAware plugins about itself.
package io.flutter.embedding.engine.plugins.activity;

import android.app.Activity;

public interface ActivityControlSurface {

    void attachToActivity(Activity activity);

    void detachFromActivity();
}
