package com.soltevel.filed.ui.adddownload;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.textfield.TextInputLayout;
import com.soltevel.filed.R;
import com.soltevel.filed.core.DownloadCountManager;
import com.soltevel.filed.databinding.DialogAddDownloadBinding;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J9: the add screen bound through DialogAddDownloadBindingImpl, and its Add action. */
@RunWith(RobolectricTestRunner.class)
public class AddDownloadActivityTest {
    private HttpServer server;

    @After
    public void stopServer() {
        if (server != null) server.stop(0);
    }

    private static AddDownloadActivity openWithCount() {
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
    public void typedDownloadIsAddedFetchedAndSpendsOneCount() throws Exception {
        byte[] body = "served bytes".getBytes(StandardCharsets.UTF_8);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/f", exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        AddDownloadActivity activity = openWithCount();
        AddDownloadParams params = new ViewModelProvider(activity).get(AddDownloadViewModel.class).params;

        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/f";
        type(activity, R.id.link, url);
        type(activity, R.id.name, "got.txt");
        activity.findViewById(R.id.expansion_header).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.advanced_layout).getVisibility());
        type(activity, R.id.description, "notes");
        assertEquals(url, params.getUrl());
        assertEquals("got.txt", params.getFileName());
        assertEquals("notes", params.getDescription());

        activity.findViewById(R.id.add_button).performClick();
        assertEquals(0, DownloadCountManager.INSTANCE.getCount());
        assertTrue(activity.isFinishing());
        File file = new File(params.getDirName(), "got.txt");
        for (int i = 0; i < 200 && !(file.exists() && file.length() == body.length); i++) Thread.sleep(50);
        assertArrayEquals(body, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void emptyLinkIsRefusedWithoutSpending() {
        AddDownloadActivity activity = openWithCount();
        type(activity, R.id.link, "  ");

        activity.findViewById(R.id.add_button).performClick();

        assertNotNull(((TextInputLayout) activity.findViewById(R.id.layout_link)).getError());
        assertEquals(1, DownloadCountManager.INSTANCE.getCount());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void modelChangesRebindViewsAndCheckBoxesWriteBack() {
        AddDownloadActivity activity = openWithCount();
        AddDownloadViewModel viewModel = new ViewModelProvider(activity).get(AddDownloadViewModel.class);
        TextView savePath = activity.findViewById(R.id.save_path);
        View uncompress = activity.findViewById(R.id.uncompress_archive);
        assertEquals(viewModel.params.getDirName(), savePath.getText().toString());
        assertEquals(View.GONE, uncompress.getVisibility());

        viewModel.params.setFileName("a.bin");
        viewModel.params.setReplaceFile(true);
        viewModel.enableUncompressArchive.set(true);
        viewModel.maxNumPieces.set(8);
        idle();

        assertEquals("a.bin", ((TextView) activity.findViewById(R.id.name)).getText().toString());
        assertTrue(((CheckBox) activity.findViewById(R.id.replace_file)).isChecked());
        assertEquals(View.VISIBLE, uncompress.getVisibility());
        assertEquals(7, ((SeekBar) activity.findViewById(R.id.pieces_number_select)).getMax());

        activity.findViewById(R.id.retry).performClick();
        assertTrue(viewModel.params.isRetry());
    }

    @Test
    public void newViewModelTakesOverViewsEditsAndRebinds() {
        AddDownloadActivity activity = openWithCount();
        DialogAddDownloadBinding binding = DialogAddDownloadBinding.inflate(LayoutInflater.from(activity));
        AddDownloadViewModel first = new AddDownloadViewModel(activity.getApplication());
        AddDownloadViewModel second = new AddDownloadViewModel(activity.getApplication());
        first.params.setUrl("http://first/");
        second.params.setUrl("http://second/");
        binding.setViewModel(first);
        binding.executePendingBindings();
        binding.setViewModel(second);
        binding.executePendingBindings();
        assertEquals("http://second/", binding.link.getText().toString());
        idle();

        first.params.setUrl("http://stale/");
        assertFalse(binding.hasPendingBindings());
        binding.link.setText("http://typed/");
        assertEquals("http://typed/", second.params.getUrl());
        assertEquals("http://stale/", first.params.getUrl());
    }
}
