/*
 * Robolectric tests fix the timing and state rules that the ad managers and the download count
 * follow. A banner resumed with little time left keeps its old view for a full wait. An expired
 * rewarded ad only closes. A second rewarded load during a load is refused. The count survives a
 * same-day check and cannot go below zero. Each test relies on AdTestBase to reset the singleton
 * ad state and to read or backdate private fields by reflection.
 */
package com.soltevel.filed.ad;

import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.soltevel.filed.R;
import com.soltevel.filed.core.DownloadCountManager;
import com.soltevel.filed.ui.main.MainActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The rules the ad jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class AdRulesTest extends AdTestBase {

    @Test
    public void bannerResumedWithUnder3sLeftWaitsAFullPeriod() throws Exception {
        ActivityController<MainActivity> c = main(true);
        ViewGroup top = c.get().findViewById(R.id.ivTopBanner);
        View first = top.getChildAt(0);
        // Every banner's timer start is backdated by 28 s, so 2 s of its period are left when the
        // activity resumes.
        for (Object info : (List<?>) get(BannerAdManager.class, "adList")) {
            set(info, "timerStartTime", System.currentTimeMillis() - 28_000);
        }
        // A pause followed by a resume makes the manager reschedule its banner timer from the
        // backdated start times.
        c.pause().resume();
        // After 5 s of looper time the original child must still be in place, so the resume did
        // not keep the 2 s remainder; by 31 s in total it must have changed.
        idle(5_000);
        assertSame("2 s were left, but the wait restarted", first, top.getChildAt(0));
        idle(26_000);
        assertNotSame(first, top.getChildAt(0));
    }

    /**
     * A plain Activity is enough for the rewarded manager, but consent must be stored and the SDK
     * started before the activity is built.
     */
    private Activity consentedActivity() {
        consent();
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void expiredRewardedAdClosesWithoutReward() throws Exception {
        Activity a = consentedActivity();
        RewardedVideoManager m = RewardedVideoManager.INSTANCE;
        m.loadRewardedVideo(a, (ok, msg) -> Unit.INSTANCE);
        // Running the posted tasks completes the load, so cachedAd is filled before it is read.
        idle(0);
        // The cached ad's expiration is set 1 ms in the past, so showRewardedVideo meets an ad
        // that has already expired.
        Object ad = get(RewardedVideoManager.class, "cachedAd");
        set(ad, "expirationTimestamp", System.currentTimeMillis() - 1);
        List<String> events = new ArrayList<>();
        m.showRewardedVideo(a, (valid, amount, name, info, transId) -> {
            events.add("reward");
            return Unit.INSTANCE;
        }, () -> {
            events.add("close");
            return Unit.INSTANCE;
        });
        // Three seconds of looper time lets any posted callback run; only the close callback may
        // fire, and the cache must end up empty.
        idle(3000);
        assertEquals(Arrays.asList("close"), events);
        assertFalse(m.hasRewardedVideo());
    }

    @Test
    public void rewardedLoadWhileLoadingIsRefused() {
        Activity a = consentedActivity();
        List<String> results = new ArrayList<>();
        // Both loads are issued before the looper runs, so the second arrives while the first is
        // still pending. Its refusal is reported at once and comes before the first load's
        // success, which arrives only after idle(0).
        for (int i = 0; i < 2; i++) {
            RewardedVideoManager.INSTANCE.loadRewardedVideo(a, (ok, msg) -> {
                results.add(ok + " " + msg);
                return Unit.INSTANCE;
            });
        }
        idle(0);
        assertEquals(Arrays.asList("false 广告正在加载中", "true 广告缓存成功"), results);
    }

    @Test
    public void sameDayKeepsCountAndConsumeStopsAtZero() {
        DownloadCountManager m = DownloadCountManager.INSTANCE;
        m.checkAndResetIfNewDay();
        m.increment();
        m.checkAndResetIfNewDay();
        assertEquals(1, m.getCount());
        // The count goes from 1 to 0 on the first consume; the second consume finds 0, returns
        // false and leaves the count at 0.
        assertTrue(m.consume());
        assertFalse(m.consume());
        assertEquals(0, m.getCount());
    }
}
