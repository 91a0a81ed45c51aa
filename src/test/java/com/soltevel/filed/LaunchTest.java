/*
 * Launches the app as a user would, under Robolectric, and checks the first two starts. The
 * launcher intent must name SplashActivity. afterSplash runs that splash, advances the clock and
 * returns the MainActivity intent it started, which the test then builds. On the first start no
 * splash ad shows and a privacy dialog appears; after its positive button is clicked, the next
 * splash shows one ad and MainActivity shows its tabs, toolbar, button, pager and drawer. Visible
 * texts are printed at both stages, and a PNG screenshot is written.
 */
package com.soltevel.filed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.startup.InitializationProvider;
import androidx.test.core.app.ApplicationProvider;

import com.google.android.material.tabs.TabLayout;
import com.soltevel.filed.ad.SplashActivity;
import com.soltevel.filed.ui.main.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command: the manifest's Application, then the launcher activity,
 * then the activity it starts, first on a fresh install and again after Agree. Prints the visible
 * texts and writes target/screenshot.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchTest {

    @Test
    public void launcherShowsMainScreenThenSplashAdOnceConsented() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        assertTrue(context instanceof MainApplication);
        // androidx.startup initializers run through this provider, which Robolectric does not
        // start by itself, so it is set up before any activity.
        Robolectric.setupContentProvider(InitializationProvider.class);

        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertNotNull(launch);
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        // With no consent stored yet, the splash must show zero ads before handing over to
        // MainActivity.
        MainActivity first = Robolectric.buildActivity(MainActivity.class, afterSplash(launch, 0)).setup().get();
        // Idling the main looper runs posted work, such as committing the dialog fragment, before
        // the fragment is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment privacy = (DialogFragment) first.getSupportFragmentManager()
                .findFragmentByTag("privacy_policy_dialog");
        print("First start", first, privacy);
        ((AlertDialog) privacy.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Same launcher intent, now after Agree: this time the splash must show exactly one ad.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, afterSplash(launch, 1)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        TabLayout tabs = main.findViewById(R.id.download_list_tabs);
        // Two tabs, queued first and then completed, with titles from string resources.
        assertEquals(2, tabs.getTabCount());
        assertEquals(context.getString(R.string.fragment_title_queued), tabs.getTabAt(0).getText());
        assertEquals(context.getString(R.string.fragment_title_completed), tabs.getTabAt(1).getText());
        // isShown needs the view and every ancestor to be visible and attached, so these checks
        // also cover the layout around each view.
        assertTrue(main.findViewById(R.id.toolbar).isShown());
        assertTrue(main.findViewById(R.id.add_fab).isShown());
        assertTrue(main.findViewById(R.id.download_list_viewpager).isShown());
        RecyclerView drawer = main.findViewById(R.id.drawer_items_list);
        // A non-zero item count shows the drawer's groups were filled during setup.
        assertTrue("drawer has groups", drawer.getAdapter().getItemCount() > 0);
        print("After consent", main, null);
        System.out.println("Screenshot: " + screenshot(main).getAbsolutePath());
    }

    /** Runs the launcher's splash with the number of ads it should show; returns what it starts. */
    private static Intent afterSplash(Intent launch, int ads) {
        // The splash is built from the launch intent, and its posted work runs before the ad
        // container's children are counted.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup adContainer = splash.findViewById(R.id.fl_ad_container);
        assertEquals("splash ads", ads, adContainer.getChildCount());
        // Ten seconds of simulated time lets the splash's timers run out, so it finishes and
        // starts the next screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue("splash closed", splash.isFinishing());
        // getNextStartedActivity consumes the recorded intent, so it is read once and handed to
        // the caller.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    /**
     * Gathers the texts of the activity window, then of the dialog's window when a dialog is
     * given, because a dialog draws in its own window outside the activity's decor view.
     */
    private static void print(String when, MainActivity main, DialogFragment dialog) {
        StringBuilder texts = new StringBuilder();
        collectTexts(main.getWindow().getDecorView(), texts);
        if (dialog != null) collectTexts(dialog.getDialog().getWindow().getDecorView(), texts);
        System.out.println(when + ", " + main.getClass().getSimpleName() + " shows:\n" + texts);
    }

    private static void collectTexts(View v, StringBuilder out) {
        // A hidden view hides its whole subtree, so the walk returns without visiting its
        // children.
        if (!v.isShown()) return;
        // Empty texts are skipped; each kept text goes on its own line, indented by two spaces.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.append("  ").append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collectTexts(g.getChildAt(i), out);
        }
    }

    private static File screenshot(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; xhdpi is 2 pixels per dp, so the
        // configured 360dp width comes out as 720 pixels.
        Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // draw renders the view tree into the bitmap through the Canvas, with no screen involved.
        root.draw(new Canvas(bmp));
        // The path is relative to the working directory, and the target folder must already exist
        // or the stream fails to open.
        File out = new File("target/screenshot.png");
        try (FileOutputStream fos = new FileOutputStream(out)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        return out;
    }
}
