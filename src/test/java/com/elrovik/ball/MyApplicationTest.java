/*
 * Checks, under AppRunner, where each test gets a fresh sandbox, what the application's start
 * leaves behind: the Facebook SDK initialized, CoreMain holding the Application as its context,
 * the ad slots of each platform keyed by position id, two weight maps, and the TalkingData calls
 * that show up in the log under that tag. The second test checks that the ads-enabled flag goes
 * through the "Rw_Ad_set" preferences both ways, and that the init work posted at start reads a
 * saved false back.
 */
package com.elrovik.ball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.facebook.FacebookSdk;
import com.tendcloud.tenddata.TalkingDataGA;
import com.telsanor.shelln.coren.AdInfos;
import com.telsanor.shelln.coren.CoreMain;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(AppRunner.class)
public class MyApplicationTest {
    /**
     * Copies each slot's unit type into a TreeMap keyed by position id, so the string always lists
     * ids in ascending order and can be compared as one fixed text, whatever order the source map
     * iterates in.
     */
    static String unitTypes(Map<Integer, AdInfos> slots) {
        Map<Integer, String> types = new TreeMap<>();
        slots.forEach((posId, info) -> types.put(posId, info.m_AdUTp));
        return types.toString();
    }

    /**
     * Reads a static CoreMain field by reflection; get(null) works only because the field is
     * static.
     */
    static Object field(String name) throws Exception {
        Field field = CoreMain.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }

    @Test
    public void startRegistersSlotsWeightsAndAnalytics() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Runs the work the start posted to the main looper, so the assertions below see what it
        // set up.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(FacebookSdk.isInitialized());
        assertEquals("YOUR_FACEBOOK_APP_ID", FacebookSdk.getApplicationId());
        assertSame(app, CoreMain.getContext());
        // Facebook has only unit types 3 and 4 (positions 13 to 18), while AdMob also has type-2
        // slots at positions 1 to 4.
        assertEquals("{13=3, 14=3, 15=3, 16=4, 17=4, 18=4}", unitTypes(CoreMain.m_FbAdList));
        assertEquals("{1=2, 2=2, 3=2, 4=2, 13=3, 14=3, 15=3, 16=4, 17=4, 18=4}", unitTypes(CoreMain.m_AdbAdList));
        assertEquals("{1=200, 2=1}", field("m_InNaMul").toString());
        assertEquals("{1=200, 2=1}", field("m_InIntMul").toString());
        String analytics = ShadowLog.getLogsForTag("TalkingData").toString();
        assertTrue(analytics, analytics.contains("init appId=YOUR_TALKINGDATA_APP_ID"));
        assertTrue(analytics, analytics.contains("setAccount " + TalkingDataGA.getDeviceId(app)));
    }

    @Test
    public void adsFlagFalseIsSavedAndRestoredByInit() throws Exception {
        // Reading each saved value back with the opposite default proves the flag was written, not
        // merely defaulted.
        CoreMain.setOable(false);
        assertEquals(false, CoreMain.getAdEnable());
        assertEquals(false, RuntimeEnvironment.getApplication().getSharedPreferences("Rw_Ad_set", Context.MODE_PRIVATE).getBoolean("isableMul", true));
        CoreMain.setOable(true);
        assertEquals(true, CoreMain.getAdEnable());
        assertEquals(true, RuntimeEnvironment.getApplication().getSharedPreferences("Rw_Ad_set", Context.MODE_PRIVATE).getBoolean("isableMul", false));

        // The init work that the app's start posted reads back a false that an earlier run saved.
        RuntimeEnvironment.getApplication().getSharedPreferences("Rw_Ad_set", Context.MODE_PRIVATE).edit().putBoolean("isableMul", false).commit();
        // The init posted at start is still pending because this test has not idled yet, so it
        // runs now and reads the false written just above; getAdEnable turns false even though
        // setOable(true) was the last call.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(false, CoreMain.getAdEnable());
    }
}
