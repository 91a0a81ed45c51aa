/*
 * Shared setup for the ad tests: it clears the static state of the ad singletons before each test
 * and offers helpers that store consent, launch MainActivity, advance the paused main looper,
 * search started intents and read or write private fields by reflection. consent() must run before
 * an activity is built, and main(true) calls it first for that reason.
 */
package com.soltevel.filed.ad;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import androidx.test.core.app.ApplicationProvider;

import com.soltevel.filed.MainApplication;
import com.soltevel.filed.ui.main.MainActivity;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Shared start-up for the ad tests; the ad managers are objects whose state outlives a test. */
abstract class AdTestBase {
    final Context ctx = ApplicationProvider.getApplicationContext();

    /**
     * The state is written through private field names, so renaming any of these fields makes
     * every ad test fail with NoSuchFieldException.
     */
    @Before
    public void resetAdState() throws Exception {
        set(GromoreAdManager.class, "isInitialized", false);
        set(GromoreAdManager.class, "isStarted", false);
        set(AppLifecycleManager.class, "isFirstLaunch", true);
        set(AppLifecycleManager.class, "isAppInForeground", false);
        set(AppLifecycleManager.class, "currentActivity", null);
        // Ads cached by an earlier test are dropped, so each test starts with nothing loaded.
        InterstitialAdManager.INSTANCE.destroy();
        RewardedVideoManager.INSTANCE.clearCache();
    }

    /** Consent given earlier: stored, SDK started as MainApplication does. */
    void consent() {
        // commit() writes synchronously, so the flag is stored before the SDK start on the next
        // line.
        PreferenceManager.getDefaultSharedPreferences(ctx).edit()
                .putBoolean("privacy_policy_accepted", true).commit();
        MainApplication.initAdSdkAfterConsent();
    }

    ActivityController<MainActivity> main(boolean consented) {
        if (consented) consent();
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        // A zero-length idle runs the tasks already due on the main looper without moving its
        // clock.
        idle(0);
        return c;
    }

    static void idle(long ms) {
        // idleFor moves the paused looper's clock forward by ms and runs every task that falls due
        // in that span; for example, idle(5_000) plays 5 s of scheduled work.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static Intent nextStarted(Activity a, Class<?> cls) {
        Intent i;
        // The started-activity queue is drained as it is searched, so intents that do not match
        // are consumed; null means the queue ran out without a match.
        while ((i = shadowOf(a).getNextStartedActivity()) != null) {
            if (i.getComponent() != null && cls.getName().equals(i.getComponent().getClassName())) return i;
        }
        return null;
    }

    /** A declared field of an object, or a static one when target is a Class. */
    static Field field(Object target, String name) throws Exception {
        // getDeclaredField looks only at the class itself, not its superclasses; a Class target
        // selects its static field, while any other object uses its runtime class.
        Field f = (target instanceof Class ? (Class<?>) target : target.getClass()).getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    static void set(Object target, String name, Object value) throws Exception {
        // A null receiver is passed for static fields, matching the lookup in field().
        field(target, name).set(target instanceof Class ? null : target, value);
    }

    static Object get(Class<?> cls, String name) throws Exception {
        return field(cls, name).get(null);
    }
}
