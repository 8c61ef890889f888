package cn.v6.v6library;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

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

    public static void initial(Context context) {
        sContext = context;
    }

    public static Context getContext() {
        return sContext;
    }

    public static void setApplication(Application application) {
        sApplication = application;
        if (sContext == null) {
            sContext = application;
        }
        // The first activity created becomes the main activity until it is destroyed, unless the
        // main activity hands itself over through setMainActivity.
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                if (sMainActivity == null) {
                    setMainActivity(activity);
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (sMainActivity == activity) {
                    sMainActivity = null;
                    if (sLifecycleOwner == activity) {
                        sLifecycleOwner = null;
                    }
                }
            }
        });
    }

    public static Application getApplication() {
        return sApplication;
    }

    /**
     * Sets the main activity; when it is a LifecycleOwner it also becomes the lifecycle owner.
     */
    public static void setMainActivity(Activity activity) {
        sMainActivity = activity;
        if (activity instanceof LifecycleOwner) {
            sLifecycleOwner = (LifecycleOwner) activity;
        }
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
