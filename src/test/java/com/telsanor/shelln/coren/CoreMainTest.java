/*
 * Drives CoreMain's ad routing through a launched UnityPlayerActivity. The main looper's clock is
 * advanced by hand, so each posted ad load, show and close runs only when a test idles. Results
 * are read from four places: the log lines written by the ad SDK classes, the Unity player and
 * TalkingData; the views placed in a layout; the activity that gets started; and the "what/arg1"
 * strings that recorder collects. Tests set slot and platform entries through CoreMain's static
 * setters before they ask for an ad.
 */
package com.telsanor.shelln.coren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.elrovik.ball.AppRunner;
import com.elrovik.ball.TestMyApplication;
import com.elrovik.ball.UnityPlayerActivity;
import com.mylib.ad.mul.lib.R;
import com.telsanor.basemuln.activityn.ShowadActivity;
import com.telsanor.fbmuln.proto.FbLaunchService;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(AppRunner.class)
public class CoreMainTest {
    /** The messages that a callback gets, each as "what/arg1". */
    final List<String> messages = new ArrayList<>();
    /**
     * Returning false leaves the message unhandled, so a Handler built with this callback still
     * passes it on to its own handleMessage.
     */
    final Handler.Callback recorder = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // For example, what -1 with arg1 0 is stored as "-1/0".
            messages.add(msg.what + "/" + msg.arg1);
            return false;
        }
    };

    /**
     * Runs every main-looper task that falls due within the next millis, including tasks those
     * tasks post; idle(0) runs only what is already due.
     */
    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static UnityPlayerActivity launched() throws Exception {
        return (UnityPlayerActivity) TestMyApplication.launch().get();
    }

    /**
     * Only the message texts for one tag, in the order they were logged.
     */
    static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    /** What the ad SDKs showed, in order. */
    static List<String> shown() {
        // Matches the " shown " text that the interstitial and rewarded ads log when show() takes
        // a loaded ad; the log keeps growing within a test until ShadowLog.clear().
        return ShadowLog.getLogs().stream().map(item -> item.msg).filter(msg -> msg.contains(" shown "))
                .collect(Collectors.toList());
    }

    @Test
    public void bannerShowsAtTheBottomOfTheUnityViewAndReloadsAfterAClick() throws Exception {
        UnityPlayerActivity activity = launched();
        // Ten seconds lets the posted banner load report back and the window lay out before any
        // sizes are read.
        idle(10000);

        FrameLayout container = activity.findViewById(R.id.container);
        // The container hangs off the first child of the content view, the view the game draws in,
        // not off the content view itself.
        assertSame(((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0), container.getParent());
        assertEquals(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, ((FrameLayout.LayoutParams) container.getLayoutParams()).gravity);
        View banner = container.getChildAt(0);
        assertTrue(banner instanceof com.google.android.gms.ads.AdView);
        // After the window's layout: a strip of the banner's height at the bottom, the game above it.
        int unityHeight = ((View) container.getParent()).getHeight();
        assertTrue(banner.getHeight() > 0 && banner.getHeight() < unityHeight);
        assertEquals(banner.getHeight(), container.getHeight());
        // For example, an 800 px game view with a 90 px banner puts the container's top at 710 and
        // makes its height 90.
        assertEquals(unityHeight - banner.getHeight(), container.getTop());

        banner.performClick();
        // A click sets a reload one second later: at 999 ms the clicked banner is still in place,
        // and at 1000 ms a new AdView replaces it.
        idle(999);
        assertSame(banner, container.getChildAt(0));
        idle(1);
        assertTrue(container.getChildAt(0) instanceof com.google.android.gms.ads.AdView);
        assertNotSame(banner, container.getChildAt(0));

        // A later main screen's Unity view takes the banner over.
        UnityPlayerActivity next = launched();
        idle(10000);
        assertSame(((ViewGroup) next.findViewById(android.R.id.content)).getChildAt(0), container.getParent());
    }

    @Test
    public void gameInterstitialFromFacebookShowsThroughShowadActivity() throws Exception {
        UnityPlayerActivity activity = launched();
        idle(100);
        CoreMain.setInIntMul(2, 0);

        activity.showIntAd("2");
        // idle(0) runs the posted start of ShowadActivity, which hosts the Facebook interstitial.
        idle(0);
        Intent host = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ShowadActivity.class.getName(), host.getComponent().getClassName());
        // Readiness turns false as soon as the show is set going, well before the shown line
        // appears.
        assertFalse(FbLaunchService.getInstance().IsReadyIntAd());
        // The shown line needs 400 ms after the start: there is none at 399 ms and one at 400 ms.
        idle(399);
        assertEquals(Arrays.asList(), shown());
        idle(1);
        assertTrue(shown().get(0), shown().get(0).startsWith("InterstitialAd shown YOUR_FB_PLACEMENT_ID_"));
        // Closed, so the next one is loaded for the same slot.
        assertTrue(FbLaunchService.getInstance().IsReadyIntAd());
    }

    @Test
    public void interstitialFallsBackToTheOtherPlatformThenReportsNoneReady() throws Exception {
        launched();
        idle(100);
        CoreMain.setInIntMul(2, 0);

        // There is no idling between the three calls, so each one sees the state the earlier calls
        // left before any posted show has run.
        CoreMain.showIntAd(0, recorder);
        CoreMain.showIntAd(0, recorder);
        CoreMain.showIntAd(0, recorder);
        idle(500);
        assertEquals(2, shown().size());
        assertTrue(shown().toString(), shown().get(0).startsWith("InterstitialAd shown YOUR_ADMOB_UNIT_ID_"));
        assertTrue(shown().toString(), shown().get(1).startsWith("InterstitialAd shown YOUR_FB_PLACEMENT_ID_"));
        // The third call's -1/0 is recorded first. It is followed by the what-3 messages, whose
        // arg1 values 2 then 1 line up with the AdMob then Facebook shown lines.
        assertEquals(Arrays.asList("-1/0", "3/2", "3/1"), messages);
    }

    @Test
    public void rewardedVideoIsReadyThenRewardsAndClosesEachTime() throws Exception {
        UnityPlayerActivity activity = launched();
        idle(100);

        // The ready check is read after idle(0), which gives any posted reply time to run.
        activity.isCatchAd();
        idle(0);
        assertTrue(logs("Unity").contains("UnitySendMessage AndroidHelper.AdReadyCallback 1"));
        for (int show = 0; show < 2; show++) {
            // Logs are cleared each round, so logs() and shown() see only this round's lines;
            // running two rounds shows that a closed ad is followed by a ready one.
            ShadowLog.clear();
            activity.showRwAd("5");
            idle(0);
            // Exactly these two Unity lines appear, complete then close, in the order
            // RewardedVideoAd.play reports them.
            assertEquals(Arrays.asList("UnitySendMessage AndroidHelper.AdCompleteCallback 2",
                    "UnitySendMessage AndroidHelper.AdCloseCallback 3"), logs("Unity"));
            assertTrue(shown().get(0), shown().get(0).startsWith("RewardedVideoAd shown YOUR_FB_PLACEMENT_ID_"));
        }
    }

    @Test
    public void rewardedVideoWithNothingReadyFailsAndCachesAgain() throws Exception {
        // There is no idling after launch, so nothing posted to the main looper since then has
        // run.
        UnityPlayerActivity activity = launched();

        activity.showRwAd("7");
        idle(0);
        // The item logged carries the "7" that was passed in, with a count of 1.
        assertTrue(logs("TalkingData").contains("onUse 激励无填充7 1"));
        assertTrue(logs("Unity").contains("UnitySendMessage AndroidHelper.AdErrorCallback -1"));

        CoreMain.showRwAd(activity, recorder);
        // This is read before idling: the -1/0 reaches the callback during the call itself.
        assertEquals(Arrays.asList("-1/0"), messages);
        idle(0);
        assertTrue(CoreMain.isCacheAd());
    }

    @Test
    public void failedAdIsRetriedOnceOnTheOtherPlatform() throws Exception {
        launched();
        CoreMain.setInNaMul(2, 0);
        // Slot 30's platform "1" entry has an empty id, so its load fails; its platform "2" entry
        // has an AdMob unit id.
        CoreMain.setAdInInfo(30, "1", "5", "");
        CoreMain.setAdInInfo(30, "2", "5", "YOUR_ADMOB_UNIT_ID_30");

        CoreMain.getAdObj(30, recorder);
        idle(0);
        // The failure is retried on platform 2, which loads and reports what 1 with arg1 2, all
        // within one idle(0).
        assertEquals(Arrays.asList("1/2"), messages);

        messages.clear();
        CoreMain.setAdInInfo(30, "2", "5", "");
        CoreMain.getAdObj(30, recorder);
        idle(0);
        // With both ids empty, the one retry fails too: a single -1 with arg1 2 arrives and no
        // further attempt follows.
        assertEquals(Arrays.asList("-1/2"), messages);
    }

    @Test
    public void bannerTakesUnitType1Then5Then2() throws Exception {
        launched();
        // Before any entry is added here, types 1 and 5 have no entry for "0" and type 2 has one
        // on platform "2". For type 4, the result's platform differs from the one passed, in both
        // cases shown.
        assertNull(CoreMain.getAdInfoByTp(1, "0"));
        assertNull(CoreMain.getAdInfoByTp(5, "0"));
        assertEquals("2", CoreMain.getAdInfoByTp(2, "0").m_AdPTp);
        assertEquals("2", CoreMain.getAdInfoByTp(4, "1").m_AdPTp);
        assertEquals("1", CoreMain.getAdInfoByTp(4, "2").m_AdPTp);
        FrameLayout layout = new FrameLayout(RuntimeEnvironment.getApplication());

        CoreMain.setAdInInfo(41, "1", "5", "YOUR_FB_PLACEMENT_ID_41");
        CoreMain.showBannerAd(layout);
        idle(0);
        // The banner sits one level down, inside a ViewGroup that is now the fresh layout's first
        // child.
        assertTrue(((ViewGroup) layout.getChildAt(0)).getChildAt(0) instanceof com.facebook.ads.AdView);

        // A type 1 entry now takes precedence over the type 5 Facebook entry, so the banner
        // switches to AdMob unit 40.
        CoreMain.setAdInInfo(40, "2", "1", "YOUR_ADMOB_UNIT_ID_40");
        CoreMain.showBannerAd(layout);
        idle(0);
        assertTrue(logs("AdMob").contains("AdView loaded YOUR_ADMOB_UNIT_ID_40"));
        assertTrue(((ViewGroup) layout.getChildAt(0)).getChildAt(0) instanceof com.google.android.gms.ads.AdView);
    }
}
