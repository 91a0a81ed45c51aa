/*
 * Robolectric tests of MainActivity's download list, run against the shared DownloadEngine and a
 * TestServer. Tab 0 holds downloads that are not yet done and tab 1 the finished ones. Drawer taps
 * filter and sort the tabs, and the choices persist into a new activity. Search narrows both tabs
 * without regard to case. The shutdown menu stops the service and finishes while leaving downloads
 * restorable. rows() reads what the tabs and drawer show as text, tapDrawer() taps drawer rows
 * with synthetic touches, and filterAndSortRules checks the Utils filters and comparators directly
 * on in-memory rows.
 */
package com.soltevel.filed.ui.main;

import static com.soltevel.filed.core.model.DownloadEngineTest.await;
import static com.soltevel.filed.core.model.DownloadInfo.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.soltevel.filed.R;
import com.soltevel.filed.core.model.*;
import com.soltevel.filed.core.utils.Utils;
import com.soltevel.filed.service.DownloadService;

import java.io.File;
import java.nio.file.Files;
import java.util.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** Tabs, drawer, search, shutdown, then the filter and sort rules. */
@RunWith(RobolectricTestRunner.class)
public class DownloadListTest {
    private final Context context = ApplicationProvider.getApplicationContext();
    private final TestServer server = new TestServer();
    private final File dir = Files.createTempDirectory("dl").toFile();

    public DownloadListTest() throws Exception {}

    @Before
    public void setUp() {
        // The factory behind AndroidViewModel keeps the first test's application (robolectric#6251).
        ReflectionHelpers.setStaticField(ViewModelProvider.AndroidViewModelFactory.class, "_instance", null);
    }

    @After
    public void tearDown() {
        server.close();
    }

    /**
     * The 5 ms pause gives each download a distinct dateAdded, so order by date is fixed.
     */
    private void add(String path, String name) throws InterruptedException {
        DownloadEngine.getInstance(context).addDownload(DownloadEngineTest.params(server.url(path), dir, name));
        Thread.sleep(5); // distinct dates added
    }

    private static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Tab 0 or 1 as "name status" rows; -1 the drawer, a selected item marked " *". */
    private static List<String> rows(MainActivity a, int tab) {
        // The looper runs first, so pending LiveData updates reach the adapters before the rows
        // are read.
        shadowOf(Looper.getMainLooper()).idle();
        // The two tabs are the fragments tagged "f0" and "f1"; the drawer has its own list.
        RecyclerView list = tab < 0 ? a.findViewById(R.id.drawer_items_list)
                : a.getSupportFragmentManager().findFragmentByTag("f" + tab).requireView().findViewById(R.id.download_list);
        List<String> rows = new ArrayList<>();
        // Only attached children are read, so rows scrolled out of view are not counted.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.add(tab < 0 ? ((TextView) row).getText() + (row instanceof CheckedTextView && ((CheckedTextView) row).isChecked() ? " *" : "")
                    : ((TextView) row.findViewById(R.id.download_name)).getText() + " "
                            + ((TextView) row.findViewById(R.id.download_status)).getText());
        }
        return rows;
    }

    private static void tapDrawer(MainActivity a, String text) {
        RecyclerView list = a.findViewById(R.id.drawer_items_list);
        // All drawer rows are taken to be as tall as the first, and 10 px down lands inside the
        // row; for example, index 3 with 48 px rows gives y = 154.
        int y = rows(a, -1).indexOf(text) * list.getChildAt(0).getHeight() + 10;
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point 50 ms apart make a tap.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, y, 0));
    }

    @Test
    public void tabsListDownloadsByStateAsTheyChange() throws Exception {
        MainActivity a = start();
        add("/missing/x", "broken.bin");
        add("/slow/x", "slow.bin");
        // While slow.bin runs, both downloads sit in tab 0 with the newer one first; once it
        // finishes, it moves to tab 1 and only broken.bin stays in tab 0.
        await(() -> rows(a, 0).equals(List.of("slow.bin Running", "broken.bin Error")));
        await(() -> rows(a, 0).equals(List.of("broken.bin Error")) && rows(a, 1).equals(List.of("slow.bin Finished")));
    }

    @Test
    public void drawerChoicesFilterAndSortTabsAndPersist() throws Exception {
        add("/file/x", "a.mp3");
        add("/file/x", "c.zip");
        add("/file/x", "b.mp3");
        MainActivity a = start();
        await(() -> rows(a, 1).size() == 3);
        // These taps in order pick Audio, collapse the Category group, expand Sort by and pick
        // Name, Z to A, which leaves the two mp3 files in reverse name order.
        for (String row : new String[] {"Audio", "Category", "Sort by", "Name, Z to A"}) tapDrawer(a, row);
        assertEquals(List.of("b.mp3 Finished", "a.mp3 Finished"), rows(a, 1));

        MainActivity again = start(); // Category collapsed, Sort by expanded
        assertEquals(List.of("b.mp3 Finished", "a.mp3 Finished"), rows(again, 1));
        // A " *" suffix marks a checked drawer row, so the sort choice was restored.
        assertTrue(rows(again, -1).contains("Name, Z to A *"));
        // Expanding Category again shows that Audio is still checked.
        tapDrawer(again, "Category");
        assertTrue(rows(again, -1).contains("Audio *"));
    }

    @Test
    public void searchNarrowsBothTabsAndClosingRestores() throws Exception {
        add("/file/x", "Report.pdf");
        add("/missing/x", "report-old.pdf");
        add("/file/x", "photo.png");
        MainActivity a = start();
        // report-old.pdf gets a 404, so it waits in tab 0 while the other two finish in tab 1.
        await(() -> rows(a, 1).size() == 2 && rows(a, 0).size() == 1);
        MenuItem item = ((Toolbar) a.findViewById(R.id.toolbar)).getMenu().findItem(R.id.search);
        item.expandActionView();
        ((SearchView) item.getActionView()).setQuery("rEPORT", false);
        assertEquals(List.of("Report.pdf Finished"), rows(a, 1));
        assertEquals(List.of("report-old.pdf Error"), rows(a, 0));
        item.collapseActionView();
        // Collapsing the search view brings back both finished rows.
        assertEquals(2, rows(a, 1).size());
    }

    @Test
    public void shutdownFromMenuStopsDownloadsForRestoreStopsServiceAndFinishes() throws Exception {
        MainActivity a = start();
        add("/slow/x", "slow.bin");
        await(() -> new File(dir, "slow.bin").length() > 0);
        a.onOptionsItemSelected(((Toolbar) a.findViewById(R.id.toolbar)).getMenu().findItem(R.id.shutdown_app_menu));
        // The intent that the shutdown started is run through a real DownloadService, which must
        // then stop itself.
        DownloadService service = Robolectric.buildService(DownloadService.class,
                shadowOf(a).getNextStartedService()).create().startCommand(0, 1).get();
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertTrue(a.isFinishing());
        // Restoring on the shared engine reruns the stopped transfer, which then finishes.
        DownloadEngine.getInstance(context).restoreDownloads(); // as the next start does
        await(() -> rows(a, 1).equals(List.of("slow.bin Finished")));
        assertEquals(1, server.headers.size()); // the Range of the rerun: the transfer had stopped
    }

    @Test
    public void filterAndSortRules() {
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        // Three rows that differ in type, status, size and date added: today, yesterday and 0.
        Object[][] specs = {{"b.mp3", "audio/mpeg", STATUS_FINISHED, 10L, System.currentTimeMillis()},
            {"a.doc", "application/msword", STATUS_PAUSED, 30L, yesterday.getTimeInMillis()},
            {"C.zip", "application/zip", STATUS_ERROR, 20L, 0L}};
        List<DownloadInfo> all = new ArrayList<>();
        for (Object[] spec : specs) {
            DownloadInfo info = new DownloadInfo();
            info.fileName = (String) spec[0];
            info.mimeType = (String) spec[1];
            info.status = (int) spec[2];
            info.totalBytes = (long) spec[3];
            info.dateAdded = (long) spec[4];
            all.add(info);
        }
        // {category, status, date added} item ids, then the index of the one download they keep
        for (int[] f : new int[][] {{5, 0, 0, 2}, {0, 3, 0, 1}, {0, 0, 1, 0}, {0, 0, 2, 1}}) {
            List<DownloadInfo> kept = new ArrayList<>(all);
            // A row is kept only if all three drawer filters accept it; each case must keep
            // exactly the one download named by its last number.
            kept.removeIf(i -> !Utils.getDrawerGroupCategoryFilter(context, f[0]).accept(i)
                    || !Utils.getDrawerGroupStatusFilter(context, f[1]).accept(i)
                    || !Utils.getDrawerGroupDateAddedFilter(context, f[2]).accept(i));
            assertEquals(List.of(all.get(f[3])), kept);
        }
        // sorting item id, then the resulting order
        for (int[] o : new int[][] {{0, 1, 0, 2}, {3, 1, 2, 0}, {5, 0, 1, 2}}) {
            List<DownloadInfo> sorted = new ArrayList<>(all);
            sorted.sort(Utils.getDrawerGroupItemSorting(context, o[0]));
            // For example, {5, 0, 1, 2} must leave the order b.mp3, a.doc, C.zip unchanged.
            assertEquals(List.of(all.get(o[1]), all.get(o[2]), all.get(o[3])), sorted);
        }
    }
}
