package com.elrovik.ball;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;
import android.util.Log;

import com.facebook.FacebookSdk;
import com.google.android.finsky.externalreferrer.GetInstallReferrerService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;

/**
 * The host's part of a device, for the start and the tests: what an installed app has there and
 * Robolectric does not. Robolectric makes this class in place of MyApplication, by its name.
 */
public class TestMyApplication extends MyApplication {
    static final String REFERRER_ACTION = "com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE";
    static final ComponentName REFERRER_SERVICE = new ComponentName("com.android.vending",
            "com.google.android.finsky.externalreferrer.GetInstallReferrerService");

    /** Before the content providers, which start the Facebook SDK, and before onCreate. */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        shadowOf(this).grantPermissions(Manifest.permission.INTERNET);
        // A device without Google Play services: the advertising id can not be bound.
        shadowOf(this).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        ShadowPackageManager packages = shadowOf(getPackageManager());
        packages.getInternalMutablePackageInfo(getPackageName()).signatures =
                new Signature[] {new Signature("3082010a0282010100c0ffee")};
        getPackageManager().setInstallerPackageName(getPackageName(), REFERRER_SERVICE.getPackageName());

        PackageInfo store = new PackageInfo();
        store.packageName = REFERRER_SERVICE.getPackageName();
        store.versionCode = 80837300;
        packages.installPackage(store);
        packages.addServiceIfNotPresent(REFERRER_SERVICE);
        packages.addIntentFilterForService(REFERRER_SERVICE, new IntentFilter(REFERRER_ACTION));
        answerReferrer(this, System.getProperty("referrer", "utm_source=google-play&utm_medium=organic"));
    }

    @Override
    public void onCreate() {
        Log.i("Host", "before MyApplication.onCreate: FacebookSdk initialized " + FacebookSdk.isInitialized()
                + ", app id " + FacebookSdk.getApplicationId());
        super.onCreate();
    }

    /**
     * Starts the manifest's launcher activity as Android does: after the work that the app's
     * start posted to the main looper, through create, start and resume.
     */
    public static ActivityController<? extends Activity> launch() throws ClassNotFoundException {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(Looper.getMainLooper()).idle();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup();
    }

    /** The Play Store's referrer service answers app with this referrer from now on. */
    static void answerReferrer(Application app, String referrer) {
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(REFERRER_ACTION).setComponent(REFERRER_SERVICE), REFERRER_SERVICE,
                new GetInstallReferrerService(referrer));
    }
}
