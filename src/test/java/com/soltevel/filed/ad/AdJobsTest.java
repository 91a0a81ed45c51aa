/*
 * Checks the consent gate, the policy screen, the splash on return from the background, banner
 * refresh, the interstitial countdown, the rewarded video and the daily download count, each
 * against MainActivity on Robolectric. Time is advanced through idle(ms) calls, so the timing
 * rules are checked in milliseconds of simulated time. The ad managers are Kotlin objects reached
 * through INSTANCE. The background test overwrites AppLifecycleManager's backgroundTime to fake a
 * long absence.
 */
package com.soltevel.filed.ad;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;

import com.soltevel.filed.R;
import com.soltevel.filed.core.DownloadCountManager;
import com.soltevel.filed.ui.PrivacyPolicyActivity;
import com.soltevel.filed.ui.main.MainActivity;

import java.lang.ref.WeakReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Consent gate, policy screen, background splash, banners, interstitial, reward, count. */
@RunWith(RobolectricTestRunner.class)
public class AdJobsTest extends AdTestBase {

    /**
     * Returns the consent dialog, or null once the fragment tagged privacy_policy_dialog is gone,
     * as it is after Agree.
     */
    private static AlertDialog privacyDialog(MainActivity a) {
        DialogFragment f = (DialogFragment) a.getSupportFragmentManager()
                .findFragmentByTag("privacy_policy_dialog");
        return f == null ? null : (AlertDialog) f.getDialog();
    }

    @Test
    public void agreeStoresConsentStartsSdkAndLoadsBanners() {
        MainActivity a = main(false).get();
        AlertDialog d = privacyDialog(a);
        // Three seconds pass with the dialog unanswered, yet no banner loads and the SDK stays
        // unready: ads wait for consent.
        idle(3000);
        ViewGroup top = a.findViewById(R.id.ivTopBanner);
        assertEquals("no ad before consent", 0, top.getChildCount());
        assertFalse(GromoreAdManager.INSTANCE.isSdkReady());

        // No permission is requested before Agree, so the request is tied to consent.
        assertNull(shadowOf(a).getLastRequestedPermission());
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Two seconds after Agree, the SDK is ready and both banners have loaded.
        idle(2000);
        assertNotNull("permission asked after Agree", shadowOf(a).getLastRequestedPermission());
        assertNull(privacyDialog(a));
        assertTrue(AdPrivacyGuard.INSTANCE.isAccepted(ctx));
        assertTrue(GromoreAdManager.INSTANCE.isSdkReady());
        assertEquals(1, top.getChildCount());
        assertEquals(1, ((ViewGroup) a.findViewById(R.id.ivBottomBanner)).getChildCount());
    }

    @Test
    public void disagreeFinishes() {
        MainActivity a = main(false).get();
        // Disagree must finish the activity once posted work runs.
        privacyDialog(a).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(0);
        assertTrue(a.isFinishing());
    }

    @Test
    public void privacyMenuShowsPolicyText() {
        MainActivity a = main(false).get();
        Toolbar toolbar = a.findViewById(R.id.toolbar);
        // The menu item is sent to onOptionsItemSelected directly, without opening the overflow
        // menu.
        a.onOptionsItemSelected(toolbar.getMenu().findItem(R.id.privacy_policy_menu));
        Intent next = nextStarted(a, PrivacyPolicyActivity.class);
        PrivacyPolicyActivity p = Robolectric.buildActivity(PrivacyPolicyActivity.class, next).setup().get();
        TextView text = p.findViewById(R.id.privacy_policy_text);
        // The policy screen shows the full resource text, unchanged.
        assertEquals(ctx.getString(R.string.privacy_policy_content), text.getText().toString());
    }

    /**
     * Plays ProcessLifecycleOwner's ON_STOP / ON_START around ms in the background (androidx.startup
     * attaches it once per JVM, to the first test's Application only).
     */
    private Intent away(ActivityController<MainActivity> c, long ms) throws Exception {
        // The activity is stopped before the background call, in the order a real app leaving the
        // screen would follow.
        c.pause().stop();
        AppLifecycleManager.INSTANCE.onEnterBackground();
        set(AppLifecycleManager.class, "backgroundTime", System.currentTimeMillis() - ms);
        // With backgroundTime set ms into the past, this restart is judged as a return after that
        // long an absence.
        c.restart().start();
        AppLifecycleManager.INSTANCE.onEnterForeground();
        c.resume();
        idle(0);
        // Returns the splash intent if the return started one, otherwise null.
        return nextStarted(c.get(), SplashActivity.class);
    }

    @Test
    public void firstReturnAfter45sShowsSplashThatClosesBack() throws Exception {
        AppLifecycleManager.INSTANCE.onEnterForeground(); // the cold start, before any Activity resumes
        assertTrue(AppLifecycleManager.INSTANCE.isInForeground());
        ActivityController<MainActivity> c = main(true);
        // 50 s away is over the 45 s limit, so a splash starts, flagged from_background.
        Intent splashIntent = away(c, 50_000);
        assertTrue(splashIntent.getBooleanExtra("from_background", false));
        // 20 s away is under the limit, so no splash starts.
        assertNull("under 45 s", away(c, 20_000));

        // Built from the background intent, the splash shows one ad, finishes within two seconds
        // and starts nothing, so the user lands back on the activity underneath rather than on a
        // new MainActivity.
        SplashActivity s = Robolectric.buildActivity(SplashActivity.class, splashIntent).setup().get();
        idle(0);
        assertEquals(1, ((ViewGroup) s.findViewById(R.id.fl_ad_container)).getChildCount());
        idle(2000);
        assertTrue(s.isFinishing());
        assertNull(shadowOf(s).getNextStartedActivity());
    }

    @Test
    public void bannersRefreshOnlyInForegroundAndClearOnDestroy() {
        ActivityController<MainActivity> c = main(true);
        ViewGroup top = c.get().findViewById(R.id.ivTopBanner);
        // first is the banner loaded at start; comparing against it shows whether a refresh
        // replaced it.
        View first = top.getChildAt(0);
        c.pause();
        // While paused, 31 s passes with no refresh, so the same view stays.
        idle(31_000);
        assertSame(first, top.getChildAt(0));
        c.resume();
        // After resume, 31 s is enough for a refresh to swap in a new view.
        idle(31_000);
        assertNotSame(first, top.getChildAt(0));
        BannerAdManager.INSTANCE.loadBannerAd(c.get(), top, "top"); // still pending at destroy
        // Destroy must remove the shown banner and drop the pending load, leaving no views and an
        // ad count of zero.
        c.pause().stop().destroy();
        idle(0);
        assertEquals(0, top.getChildCount());
        assertEquals(0, BannerAdManager.INSTANCE.getAdCount());
    }

    @Test
    public void interstitialShowsAfterCountdownAndCloseRestartsIt() throws Exception {
        main(true);
        // At 44 s the countdown has not finished; at 45.5 s an interstitial is loaded.
        idle(44_000);
        assertFalse(InterstitialAdManager.INSTANCE.isAdLoaded());
        idle(1_500);
        assertTrue(InterstitialAdManager.INSTANCE.isAdLoaded());
        // Within another second it has shown and closed.
        idle(1_000);
        assertFalse("closed", InterstitialAdManager.INSTANCE.isAdLoaded());
        // Closing restarts the 45 s countdown, so another ad is loaded 45 s later.
        idle(45_000);
        assertTrue("next countdown ran", InterstitialAdManager.INSTANCE.isAdLoaded());
        idle(1_000);
        // A manual load, then the activity reference is cleared as if the activity had been
        // collected; once the load completes with no activity to show in, the ad is dropped.
        InterstitialAdManager.INSTANCE.manualLoadAd();
        ((WeakReference<?>) get(InterstitialAdManager.class, "mActivityRef")).clear(); // collected mid-load
        idle(0);
        assertFalse("unshowable ad dropped", InterstitialAdManager.INSTANCE.isAdLoaded());
    }

    @Test
    public void fabWithoutCountWatchesVideoForOneDownload() {
        ActivityController<MainActivity> c = main(true);
        MainActivity a = c.get();
        // The first tap with a zero count opens the rewarded video. A second tap straight after is
        // refused with a toast asking to retry after some seconds, instead of opening another
        // video.
        a.findViewById(R.id.add_fab).performClick();
        Intent video = nextStarted(a, RewardedVideoActivity.class);
        a.findViewById(R.id.add_fab).performClick();
        assertNull(nextStarted(a, RewardedVideoActivity.class));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("秒后再试"));

        // MainActivity is paused while the video screen is in front; resuming it later brings the
        // badge up to date.
        c.pause();
        RewardedVideoActivity r = Robolectric.buildActivity(RewardedVideoActivity.class, video).setup().get();
        // Three seconds lets the video finish, which grants one download and closes the screen.
        idle(3000);
        assertEquals(1, DownloadCountManager.INSTANCE.getCount());
        assertTrue(r.isFinishing());
        c.resume();
        TextView badge = a.findViewById(R.id.tvDownloadCount);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("1", badge.getText().toString());
    }

    @Test
    public void newDayResetsCountAndHidesBadge() {
        // A count of 3 stored under a past date must reset to 0 when read, and the badge must be
        // hidden.
        ctx.getSharedPreferences("download_count_prefs", 0).edit()
                .putInt("download_count", 3).putString("download_date", "20000101").commit();
        MainActivity a = main(true).get();
        assertEquals(0, DownloadCountManager.INSTANCE.getCount());
        assertEquals(View.GONE, a.findViewById(R.id.tvDownloadCount).getVisibility());
    }
}
