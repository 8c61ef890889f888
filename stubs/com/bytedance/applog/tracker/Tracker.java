// Stand-in for ByteDance AppLog's com.bytedance.applog.tracker.Tracker (click and touch tracking):
// it only counts what it is told; nothing is sent anywhere.
package com.bytedance.applog.tracker;

import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import java.util.concurrent.atomic.AtomicInteger;

public class Tracker {
    private static final AtomicInteger EVENTS = new AtomicInteger();

    public static void onClick(View view) {
        EVENTS.incrementAndGet();
    }

    public static void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        EVENTS.incrementAndGet();
    }

    public static void dispatchTouchEvent(MotionEvent event) {
        EVENTS.incrementAndGet();
    }
}
