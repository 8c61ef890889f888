/*
 * Static holder that code without its own Context reads from. Each value stays null until the
 * matching setter runs, and each setter overwrites the previous value.
 */
package cn.v6.v6library;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

/**
 * Holds the application context, the application, and the main activity with its lifecycle
 * owner for code that has no context of its own.
 */
public final class ContextHolder {

    private static Context sContext;
    private static Application sApplication;
    private static Activity sMainActivity;
    private static LifecycleOwner sLifecycleOwner;

    private ContextHolder() {
    }

    /**
     * Sets the context unconditionally; setApplication fills it only when it is still empty, so
     * this call wins whichever runs first.
     */
    public static void initial(Context context) {
        sContext = context;
    }

    public static Context getContext() {
        return sContext;
    }

    public static void setApplication(Application application) {
        sApplication = application;
        // The application becomes the context only if initial hasn't supplied one.
        if (sContext == null) {
            sContext = application;
        }
    }

    public static Application getApplication() {
        return sApplication;
    }

    public static void setMainActivity(Activity activity) {
        sMainActivity = activity;
    }

    public static Activity getMainActivity() {
        return sMainActivity;
    }

    public static void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        sLifecycleOwner = lifecycleOwner;
    }

    public static LifecycleOwner getLifecycleOwner() {
        return sLifecycleOwner;
    }
}
