// Stand-in for Flutter's io.flutter.plugin.platform.PlatformView (the embedding is not served by any registry).
package io.flutter.plugin.platform;

import android.view.View;

/** A native view that Flutter places among its own widgets. */
public interface PlatformView {

    View getView();

    void dispose();
}
