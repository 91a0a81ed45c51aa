/*
 * Robolectric tests of AddDownloadActivity. Text typed into its views must reach the view model's
 * AddDownloadParams through data binding. Add must hand the download to the engine, spend one
 * count and finish the activity. A blank link must show an error and keep both the count and the
 * activity. Fields in params must show in the views, and the retry checkbox must write back. Each
 * test first adds one count so that an add is allowed.
 */
package com.soltevel.filed.ui.adddownload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.textfield.TextInputLayout;
import com.soltevel.filed.R;
import com.soltevel.filed.core.DownloadCountManager;
import com.soltevel.filed.core.model.DownloadEngine;
import com.soltevel.filed.core.model.DownloadInfo;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The add screen bound through DialogAddDownloadBindingImpl, and its Add action. */
@RunWith(RobolectricTestRunner.class)
public class AddDownloadActivityTest {
    private static AddDownloadActivity openWithCount() {
        // One count is added before launch; the tests then expect it to drop to 0 after an add, or
        // to stay at 1 after a refusal.
        DownloadCountManager.INSTANCE.increment();
        return Robolectric.buildActivity(AddDownloadActivity.class).setup().get();
    }

    private static void type(AddDownloadActivity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void typedDownloadReachesTheEngineAndSpendsOneCount() {
        AddDownloadActivity activity = openWithCount();
        // The activity as owner returns its own view model, so params is the object the bound
        // views write into.
        AddDownloadParams params = new ViewModelProvider(activity).get(AddDownloadViewModel.class).params;

        // Nothing listens there: the fetch itself is DownloadEngineTest's.
        String url = "http://127.0.0.1:1/f";
        type(activity, R.id.link, url);
        type(activity, R.id.name, "got.txt");
        // Expanding the header shows the advanced layout, which holds the description field.
        activity.findViewById(R.id.expansion_header).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.advanced_layout).getVisibility());
        type(activity, R.id.description, "notes");
        // These checks run with no looper idle, so the binding must write back as soon as the text
        // changes.
        assertEquals(url, params.getUrl());
        assertEquals("got.txt", params.getFileName());
        assertEquals("notes", params.getDescription());

        activity.findViewById(R.id.add_button).performClick();
        // The count is spent before the looper runs; the engine's list is read only after idle(),
        // because its LiveData value is posted.
        assertEquals(0, DownloadCountManager.INSTANCE.getCount());
        assertTrue(activity.isFinishing());
        idle();
        List<DownloadInfo> all = DownloadEngine.getInstance(activity).getDownloads().getValue();
        DownloadInfo info = all.get(all.size() - 1);
        assertEquals(List.of(url, params.getDirName(), "got.txt"),
                List.of(info.url, info.dirName, info.fileName));
    }

    @Test
    public void emptyLinkIsRefusedWithoutSpending() {
        AddDownloadActivity activity = openWithCount();
        // A link made only of spaces counts as empty.
        type(activity, R.id.link, "  ");

        activity.findViewById(R.id.add_button).performClick();

        assertNotNull(((TextInputLayout) activity.findViewById(R.id.layout_link)).getError());
        assertEquals(1, DownloadCountManager.INSTANCE.getCount());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void paramsShowInViewsAndCheckBoxesWriteBack() {
        AddDownloadActivity activity = openWithCount();
        AddDownloadViewModel viewModel = new ViewModelProvider(activity).get(AddDownloadViewModel.class);
        TextView savePath = activity.findViewById(R.id.save_path);
        assertEquals(viewModel.params.getDirName(), savePath.getText().toString());

        // Clicking the checkbox must set retry in params through the binding.
        activity.findViewById(R.id.retry).performClick();
        assertTrue(viewModel.params.isRetry());
    }
}
