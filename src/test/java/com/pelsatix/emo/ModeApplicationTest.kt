/*
 * Checks that a pass-through push, handed to PushAdapter with the app as context, starts
 * MainActivity in a new task.
 */
package com.pelsatix.emo

import android.content.Intent
import com.qingchen.espace.MainActivity
import io.rong.push.platform.PushAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ModeApplicationTest {

    @Test
    fun passThroughPushStartsMainActivityInANewTask() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is ModeApplication)
        assertTrue(PushAdapter.onPassThroughMessage("1", app, Intent()))
        val started = shadowOf(app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, started.component!!.className)
        // The flag is masked because other flags may be set too. Starting an activity from an
        // application context needs FLAG_ACTIVITY_NEW_TASK.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.flags and Intent.FLAG_ACTIVITY_NEW_TASK)
    }
}
