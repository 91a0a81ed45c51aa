/*
 * Robolectric tests of the main screen's toolbar menu and start-up prompts: the settings round
 * trip that hides the browser menu item, the browser's address handling and launcher-alias
 * switching, the about dialog, and the notification-permission and battery-optimisation questions.
 * Before each test a reflective write clears RepositoryHelper's static settingsRepo. start then
 * commits the privacy-consent flag to the default shared preferences, builds MainActivity through
 * its full setup and drains the main looper. clickMenu sends a toolbar item to
 * onOptionsItemSelected and drains the looper again, so started intents and shown dialogs can be
 * checked right after.
 */
package com.soltevel.filed.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.SwitchPreferenceCompat;
import androidx.test.core.app.ApplicationProvider;

import com.soltevel.filed.R;
import com.soltevel.filed.core.RepositoryHelper;
import com.soltevel.filed.ui.browser.BrowserActivity;
import com.soltevel.filed.ui.settings.SettingsActivity;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** Settings, browser, about, permissions and the battery question. */
@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {
    /**
     * The application context of the current test; preferences written through it are in place
     * before the activities the test builds afterwards.
     */
    private final Context context = ApplicationProvider.getApplicationContext();

    @Before
    public void dropSettingsOfEarlierTests() throws Exception {
        // The repository is a process-wide singleton; each test has a new application.
        Field repo = RepositoryHelper.class.getDeclaredField("settingsRepo");
        // The first null passed to set is the receiver, which a static field ignores; the second
        // clears the cached repository.
        repo.setAccessible(true);
        repo.set(null, null);
    }

    private ActivityController<MainActivity> start(boolean consented) {
        // commit writes synchronously, so the flag is stored before buildActivity runs onCreate.
        // The permission and battery tests pass true; the menu, browser and about tests pass
        // false.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean("privacy_policy_accepted", consented).commit();
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        // Runs work that setup posted to the main thread, such as fragment transactions, so
        // dialogs and requests exist before the test asserts.
        shadowOf(Looper.getMainLooper()).idle();
        return c;
    }

    private static boolean browserItemVisible(MainActivity a) {
        Toolbar toolbar = a.findViewById(R.id.toolbar);
        // Reads the item from the toolbar's own menu, so the result reflects what the activity set
        // on that toolbar.
        return toolbar.getMenu().findItem(R.id.browser_menu).isVisible();
    }

    private static void clickMenu(MainActivity a, int id) {
        Toolbar toolbar = a.findViewById(R.id.toolbar);
        // Calls the handler directly instead of clicking the view; the idle after it lets any
        // started activity or dialog show up.
        a.onOptionsItemSelected(toolbar.getMenu().findItem(id));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void hideBrowserIconSettingHidesMenuItemOnReturn() {
        ActivityController<MainActivity> c = start(false);
        assertTrue(browserItemVisible(c.get()));
        clickMenu(c.get(), R.id.settings_menu);
        // Robolectric only records this intent, which is why the test builds SettingsActivity
        // itself from it below.
        Intent next = shadowOf(c.get()).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), next.getComponent().getClassName());

        // Pausing and stopping stands for leaving the screen; restart, start and resume below
        // stand for coming back, so the item must be updated on return, not only at creation.
        c.pause().stop();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, next).setup().get();
        PreferenceFragmentCompat f = (PreferenceFragmentCompat)
                settings.getSupportFragmentManager().getFragments().get(0);
        SwitchPreferenceCompat hide = f.findPreference(context.getString(R.string.pref_key_browser_hide_menu_icon));
        // Toggles the switch, which writes its new value to the shared preferences.
        hide.performClick();
        c.restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(browserItemVisible(c.get()));
    }

    @Test
    public void browserOpensTypedAddressAndSettingsSwitchComponents() {
        BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class).setup().get();
        ((EditText) browser.findViewById(R.id.address_input)).setText("127.0.0.1:8080/page.html");
        browser.findViewById(R.id.go_button).performClick();
        WebView web = browser.findViewById(R.id.web_view);
        assertEquals("http://127.0.0.1:8080/page.html", shadowOf(web).getLastLoadedUrl());

        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean(context.getString(R.string.pref_key_browser_launcher_icon), true)
                .putBoolean(context.getString(R.string.pref_key_browser_disable_from_system), true)
                .commit();
        // Both switches are committed before start, so the activity sees them during setup; the
        // launcher alias then ends up enabled and the view alias disabled.
        start(false);
        PackageManager pm = context.getPackageManager();
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, pm.getComponentEnabledSetting(
                new ComponentName(context, "com.soltevel.filed.ui.browser.BrowserLauncherAlias")));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, pm.getComponentEnabledSetting(
                new ComponentName(context, "com.soltevel.filed.ui.browser.BrowserViewAlias")));
    }

    @Test
    public void aboutShowsVersionAndLinkedDescription() {
        MainActivity a = start(false).get();
        clickMenu(a, R.id.about_menu);
        Dialog d = ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag("about_dialog")).getDialog();
        assertTrue(d.isShowing());
        // 1.0 is the version name of the app under test.
        assertEquals("1.0", ((TextView) d.findViewById(R.id.about_version)).getText().toString());
        CharSequence description = ((TextView) d.findViewById(R.id.about_description)).getText();
        // At least one URLSpan means the description text carries a link.
        assertTrue(((Spanned) description).getSpans(0, description.length(), URLSpan.class).length > 0);
    }

    @Test
    public void deniedPermissionIsNotAskedAgain() {
        ActivityController<MainActivity> c = start(true);
        ShadowActivity.PermissionsRequest request = shadowOf(c.get()).getLastRequestedPermission();
        assertNotNull(request);
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, request.requestedPermissions[0]);
        // Answers the request as denied, as if the user refused.
        c.get().onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED});
        c.pause().stop().destroy();

        // The second activity runs against the same application and preferences, so the denial
        // must outlast the destroyed instance; a null last request means no prompt at all.
        ActivityController<MainActivity> again = start(true);
        assertNull(shadowOf(again.get()).getLastRequestedPermission());
    }

    @Test
    public void batteryQuestionIsAskedOnceAndOpensSystemRequest() {
        ActivityController<MainActivity> c = start(true);
        DialogFragment battery = (DialogFragment)
                c.get().getSupportFragmentManager().findFragmentByTag("battery_dialog");
        assertNotNull(battery);
        // The positive button is taken from the AlertDialog the fragment shows.
        Button yes = ((AlertDialog) battery.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE);
        yes.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent request = shadowOf(c.get()).getNextStartedActivity();
        // Skips any other intents started before, until the battery request; if none matches,
        // request ends null and the assert fails.
        while (request != null && !Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS.equals(request.getAction())) {
            request = shadowOf(c.get()).getNextStartedActivity();
        }
        assertNotNull(request);
        c.pause().stop().destroy();

        MainActivity again = start(true).get();
        // No dialog under the tag in the new activity shows the question is asked only once.
        assertNull(again.getSupportFragmentManager().findFragmentByTag("battery_dialog"));
    }
}
