package com.elrovik.ball;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The start (README): the app as Android starts it, from its manifest to the launcher activity,
 * then 11 s of app time, so that the ad caching (100 ms) and the banner (10 s) run. It is not
 * part of the test run.
 */
@RunWith(AppRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        TestMyApplication.launch();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
    }
}
