/*
 * Checks that ShowadActivity finishes itself exactly 500 ms after onCreate, by moving the main
 * looper's clock to just before that moment and then onto it.
 */
package com.telsanor.basemuln.activityn;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.elrovik.ball.AppRunner;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(AppRunner.class)
public class ShowadActivityTest {
    @Test
    public void finishesItself500msAfterCreate() {
        ShowadActivity activity = Robolectric.buildActivity(ShowadActivity.class).create().get();

        // After 499 ms only tasks due by then have run, so a 500 ms delay is still pending.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(499));
        assertFalse(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertTrue(activity.isFinishing());
    }
}
