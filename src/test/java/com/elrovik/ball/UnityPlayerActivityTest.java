/*
 * Launches UnityPlayerActivity and checks its effects through Robolectric shadows and the messages
 * logged under the "Unity" and "TalkingData" tags: view setup and lifecycle forwarding, which trim
 * and input events reach the engine, analytics calls, the store link, vibration throttling,
 * toasts, install-source detection from the Play referrer, and the level interstitial being
 * skipped for organic installs. Each test runs in a fresh sandbox, so preferences and static state
 * start empty unless a test writes them before launching.
 */
package com.elrovik.ball;

import static com.elrovik.ball.TestMyApplication.launch;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Toast;

import com.tendcloud.tenddata.TalkingDataGA;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVibrator;

@RunWith(AppRunner.class)
public class UnityPlayerActivityTest {
    /**
     * Keeps only the messages, in logged order, so a test can compare the exact sequence of calls.
     */
    static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    /**
     * Advances the main looper's clock by millis and runs each task due by then; idle(0) runs only
     * what is already due.
     */
    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * launch() idles before creating the activity; the idle(0) afterwards runs what create, start
     * and resume posted, before the test looks.
     */
    static UnityPlayerActivity launched() throws Exception {
        UnityPlayerActivity activity = (UnityPlayerActivity) launch().get();
        idle(0);
        return activity;
    }

    /**
     * Holds the install keys "installpt" and "isfrinit" that the install tests read, write or
     * clear.
     */
    static SharedPreferences installPrefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("Ed_Ad_set", Activity.MODE_PRIVATE);
    }

    @Test
    public void mainScreenIsTheUnityViewAndPassesItsLifecycleOn() throws Exception {
        // Uses the controller rather than launched(), so the test can drive pause and resume
        // itself.
        ActivityController<? extends Activity> app = launch();
        UnityPlayerActivity activity = (UnityPlayerActivity) app.get();

        assertTrue(activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
        assertSame(activity.mUnityPlayer, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
        assertTrue(activity.mUnityPlayer.isFocused());
        // Cleared so that only the lines from the pause and resume below remain.
        ShadowLog.clear();
        app.pause().resume();
        assertEquals(Arrays.asList("pause", "resume"), logs("Unity"));
        assertTrue(activity.m_isShow);
    }

    @Test
    public void onlyCriticalTrimAndEachInputEventReachTheEngine() throws Exception {
        UnityPlayerActivity activity = launched();
        ShadowLog.clear();

        // RUNNING_LOW logs nothing, while RUNNING_CRITICAL logs "lowMemory"; after that, the key
        // down, the key up and the touch are each injected once.
        activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW);
        activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL);
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // replaceAll cuts each message at its first comma, leaving only the event kind and action
        // to compare.
        assertEquals(Arrays.asList("lowMemory", "injectEvent KeyEvent { action=ACTION_DOWN", "injectEvent KeyEvent { action=ACTION_UP",
                "injectEvent MotionEvent { action=ACTION_DOWN"), logs("Unity").stream()
                .map(msg -> msg.replaceAll(",.*", "")).collect(Collectors.toList()));
        // The back key reaches the engine without finishing the activity.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void gameAnalyticsReachTalkingData() throws Exception {
        UnityPlayerActivity activity = launched();
        String account = TalkingDataGA.getDeviceId(activity);
        ShadowLog.clear();

        // SetUserLv logs setAccount and setAccountType before setLevel; a failed mission logs its
        // reason, a completed one logs none, and UseTools logs a count of 1.
        activity.SetUserLv("7");
        activity.StartMission("level7");
        activity.EndMission("level7", false, "timeout");
        activity.EndMission("level8", true, "");
        activity.UseTools("bomb");
        assertEquals(Arrays.asList("setAccount " + account, "setAccountType " + account + " ANONYMOUS",
                "setLevel " + account + " 7", "onBegin level7", "onFailed level7 timeout", "onCompleted level8",
                "onUse bomb 1"), logs("TalkingData"));
    }

    @Test
    public void storePageOpensInThePlayStore() throws Exception {
        UnityPlayerActivity activity = launched();

        activity.skipMarket();
        idle(0);
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.elrovik.ball", store.getDataString());
        assertEquals("com.android.vending", store.getPackage());
        // An empty package name starts no activity.
        activity.launchAppDetail("", "com.android.vending");
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void shockVibratesThePatternThenEverySixthCallBuzzes() throws Exception {
        UnityPlayerActivity activity = launched();
        ShadowVibrator vibrator = shadowOf((Vibrator) activity.getSystemService(Activity.VIBRATOR_SERVICE));
        // Trace: call 1 plays this pattern; calls 2 to 5 come within the window and are dropped,
        // so the pattern stays the same; call 6, still within the window, plays {0, 100} in place
        // of its own pattern.
        long[] pattern = {0, 40, 80, 40};

        activity.StartShock(pattern, -1);
        assertArrayEquals(pattern, vibrator.getPattern());
        for (int call = 2; call <= 5; call++) {
            activity.StartShock(new long[] {0, 1}, -1);
        }
        assertArrayEquals(pattern, vibrator.getPattern());
        activity.StartShock(pattern, -1);
        assertArrayEquals(new long[] {0, 100}, vibrator.getPattern());

        // After the 600 ms window the next call plays its own pattern again.
        idle(600);
        long[] next = {0, 30};
        activity.StartShock(next, -1);
        assertArrayEquals(next, vibrator.getPattern());
    }

    @Test
    public void toastIsShort() throws Exception {
        UnityPlayerActivity activity = launched();

        activity.showToast("Saved");
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
    }

    @Test
    public void firstLaunchReportsTheInstallSource() throws Exception {
        // With the default referrer that TestMyApplication binds, the first launch reports
        // installPt 0 and game server "organic", and stores installpt 0 and isfrinit true.
        UnityPlayerActivity activity = launched();
        String account = TalkingDataGA.getDeviceId(activity);

        String analytics = logs("TalkingData").toString();
        assertTrue(analytics, analytics.contains("onEvent install {"));
        assertTrue(analytics, analytics.contains("installPt=0"));
        assertTrue(analytics, analytics.contains("installReferrer=utm_source=google-play&utm_medium=organic"));
        assertTrue(analytics, analytics.contains("installPg=com.android.vending"));
        // The trailing newline is part of the expected logged text.
        assertTrue(analytics, analytics.contains("siejvgn=7fOJxM10CXPb/iN5XF2+wGsraXc=\n"));
        assertTrue(analytics, analytics.contains("setGameServer " + account + " organic"));
        assertEquals(0, installPrefs().getInt("installpt", -1));
        assertTrue(installPrefs().getBoolean("isfrinit", false));
    }

    @Test
    public void referrersAreClassifiedBySource() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Each row gives a referrer, the expected installPt and the expected label:
        // "adsplayload=1" together with "youtubeads=1" gives 2, "youtubeads=1" alone gives 3, and
        // a google-play source with medium cpc still counts as 0, organic.
        String[][] cases = {
                {"utm_source=facebook_ads&utm_campaign=x", "1", "fb"},
                {"utm_source=x&adsplayload=1&youtubeads=1", "2", "adw"},
                {"utm_source=x&youtubeads=1", "3", "ytb"},
                {"utm_source=google-play&utm_medium=cpc", "0", "organic"},
        };
        for (String[] source : cases) {
            // Clearing the preferences makes each launch a first launch, and answerReferrer
            // switches the referrer the bound service returns.
            installPrefs().edit().clear().commit();
            TestMyApplication.answerReferrer(app, source[0]);
            ShadowLog.clear();
            launched();

            String analytics = logs("TalkingData").toString();
            assertTrue(analytics, analytics.contains("installPt=" + source[1]));
            // The list string ends in "]", so this checks that the last TalkingData message ends
            // with the label.
            assertTrue(analytics, analytics.contains(" " + source[2] + "]"));
            // A Facebook install is not stored.
            assertEquals(source[1].equals("1") ? -1 : Integer.parseInt(source[1]), installPrefs().getInt("installpt", -1));
        }
    }

    /**
     * m_ptInd is read by reflection to get the install source the activity settled on.
     */
    static int installSource(UnityPlayerActivity activity) throws Exception {
        Field field = UnityPlayerActivity.class.getDeclaredField("m_ptInd");
        field.setAccessible(true);
        return field.getInt(activity);
    }

    @Test
    public void laterLaunchesReadTheStoredSource() throws Exception {
        // With isfrinit already true, the launch sends no install event, and with no installpt
        // stored the source reads as 1.
        installPrefs().edit().putBoolean("isfrinit", true).commit();
        UnityPlayerActivity activity = launched();
        assertFalse(logs("TalkingData").toString().contains("onEvent install"));
        assertEquals(1, installSource(activity));

        installPrefs().edit().putInt("installpt", 3).commit();
        // A second launch in the same sandbox makes a new activity, which reads the stored 3.
        assertEquals(3, installSource(launched()));
    }

    @Test
    public void organicInstallsSkipTheLevelInterstitial() throws Exception {
        UnityPlayerActivity activity = launched();
        // Gives the ad caching, which runs 100 ms after start, time to run.
        idle(200);

        for (int i = 0; i < 20; i++) {
            // The default referrer makes this an organic install (installPt 0), so none of these
            // 20 calls may show an interstitial.
            activity.showIntAd("1");
        }
        idle(1000);
        assertFalse(logs("FacebookAds").toString().contains("shown"));
        assertFalse(logs("AdMob").toString().contains("shown"));
    }
}
