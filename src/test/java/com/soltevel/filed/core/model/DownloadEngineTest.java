/*
 * Robolectric tests that run DownloadEngine against a local TestServer, with a fresh temp folder
 * for each test. await() polls the engine's store until a status arrives. The tests check the
 * bytes, headers and metadata of a finished download; that a 404 and a malformed URL both end in
 * error; that a pause stops writes and only a non-restore resume continues with a Range request;
 * and that a new engine restores a row left running and reruns it.
 */
package com.soltevel.filed.core.model;

import static com.soltevel.filed.core.model.DownloadInfo.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.soltevel.filed.ui.adddownload.AddDownloadParams;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Adding (the engine's part), pause/resume, restore, and the engine's error paths. */
@RunWith(RobolectricTestRunner.class)
public class DownloadEngineTest {
    private final Context context = ApplicationProvider.getApplicationContext();
    /**
     * The singleton outlives tests, so its store also holds rows from earlier tests, and add() has
     * to take the newest row.
     */
    private final DownloadEngine engine = DownloadEngine.getInstance(context);
    private final TestServer server = new TestServer();
    /**
     * JUnit creates one instance per test, so each test gets its own empty folder and its own
     * server.
     */
    private final File dir = Files.createTempDirectory("dl").toFile();

    public DownloadEngineTest() throws Exception {}

    @After
    public void tearDown() {
        server.close();
    }

    /**
     * Each 20 ms round runs the main looper's pending tasks, so posted store and LiveData updates
     * can land; the loop fails with "timed out" once 5 s of wall time have passed.
     */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 5000; !condition.getAsBoolean(); Thread.sleep(20)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    public static AddDownloadParams params(String url, File dir, String name) {
        AddDownloadParams params = new AddDownloadParams();
        params.setUrl(url);
        params.setDirName(dir.getPath());
        params.setFileName(name);
        return params;
    }

    /**
     * Relies on addDownload having appended its row by the time it returns, since the id is that
     * of the last row in the store.
     */
    private long add(AddDownloadParams params) {
        engine.addDownload(params);
        List<DownloadInfo> all = engine.store.getAll();
        return all.get(all.size() - 1).id;
    }

    private int status(long id) {
        return engine.store.get(id).status;
    }

    @Test
    public void addFetchesUrlIntoFolderWithReferer() throws Exception {
        // The "sub" folder does not exist yet; the file is expected to appear inside it.
        AddDownloadParams params = params(server.url("/file/x"), new File(dir, "sub"), "a.zip");
        params.setReferer("http://referer.test/");
        long id = add(params);
        await(() -> status(id) == STATUS_FINISHED);
        assertArrayEquals(TestServer.BODY, Files.readAllBytes(new File(dir, "sub/a.zip").toPath()));
        // The server records only Referer and Range headers, so this single entry shows one plain
        // request with no Range.
        assertEquals(List.of("Referer: http://referer.test/"), server.headers);
        DownloadInfo info = engine.store.get(id);
        // 64 * 1024 is the full BODY length, so received and total both equal the whole body.
        assertEquals(List.of(64 * 1024L, 64 * 1024L, "application/zip"), List.of(info.receivedBytes, info.totalBytes, info.mimeType));
    }

    @Test
    public void notFoundAndMalformedUrlEndInError() throws Exception {
        long missing = add(params(server.url("/missing/x"), dir, "m.bin"));
        long malformed = add(params("not a link", dir, "n.bin"));
        await(() -> status(missing) == STATUS_ERROR && status(malformed) == STATUS_ERROR);
        // The 404 reply must not leave a file behind.
        assertFalse(new File(dir, "m.bin").exists());
    }

    @Test
    public void pauseAllStopsTransferAndOnlyResumeAllContinuesIt() throws Exception {
        long id = add(params(server.url("/slow/x"), dir, "s.bin"));
        File file = new File(dir, "s.bin");
        // Waiting for the first bytes makes the pause hit mid-transfer on the slow route.
        await(() -> file.length() > 0);
        engine.pauseAllDownloads();
        assertEquals(STATUS_PAUSED, status(id));
        // Once the stored count matches the bytes on disk, the later Range offset and the file
        // size agree.
        await(() -> engine.store.get(id).receivedBytes == file.length());
        long size = file.length();
        // 200 ms covers ten of the slow route's 20 ms chunk gaps, so an unchanged length shows the
        // transfer has stopped.
        Thread.sleep(200);
        assertEquals(size, file.length());
        assertTrue(size < TestServer.BODY.length);

        engine.resumeDownloads(true); // the restore path leaves what the user paused
        Thread.sleep(100);
        assertEquals(STATUS_PAUSED, status(id));
        engine.resumeDownloads(false);
        await(() -> status(id) == STATUS_FINISHED);
        assertArrayEquals(TestServer.BODY, Files.readAllBytes(file.toPath()));
        // The resume sends exactly one Range request, starting at the bytes already on disk; for
        // example, 30720 bytes on disk give "Range: bytes=30720-".
        assertEquals(List.of("Range: bytes=" + size + "-"), server.headers);
    }

    @Test
    public void restoreListsSavedDownloadsAndRunsAgainTheRunningOne() throws Exception {
        // Left by a process that stopped mid-download; this server ignores Range.
        DownloadInfo info = new DownloadInfo();
        info.url = server.url("/norange/x");
        info.dirName = dir.getPath();
        info.fileName = "r.bin";
        info.status = STATUS_RUNNING;
        // 7 is the length of the "partial" bytes written below, so the stored count matches the
        // file.
        info.receivedBytes = 7;
        long id = engine.store.insert(info);
        Files.write(new File(dir, "r.bin").toPath(), "partial".getBytes());

        // A second engine over the same store plays the part of a restarted process.
        DownloadEngine restarted = new DownloadEngine(context);
        restarted.restoreDownloads();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, restarted.getDownloads().getValue().size());
        await(() -> restarted.store.get(id).status == STATUS_FINISHED);
        // /norange/ answers a Range request with the whole body and a 200, so the file can equal
        // BODY only if the engine writes from the start instead of appending to the 7 bytes.
        assertArrayEquals(TestServer.BODY, Files.readAllBytes(new File(dir, "r.bin").toPath()));
        assertEquals(List.of("Range: bytes=7-"), server.headers);
    }
}
