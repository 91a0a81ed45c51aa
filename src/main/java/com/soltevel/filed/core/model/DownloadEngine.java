package com.soltevel.filed.core.model;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.soltevel.filed.ui.adddownload.AddDownloadParams;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Runs downloads over HTTP, one worker thread each, and keeps them in {@link DownloadStore}.
 * {@link #getDownloads()} carries the whole list again after every change.
 */
public class DownloadEngine {
    private static final long PROGRESS_SAVE_INTERVAL_MS = 500;

    private static DownloadEngine instance;

    private final Context appContext;
    final DownloadStore store;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    /** The latest task of each download started in this process; guarded by this. */
    private final Map<Long, Task> tasks = new HashMap<>();
    private final MutableLiveData<List<DownloadInfo>> downloads = new MutableLiveData<>();

    /** One engine per application; a new application (a new process) gets a new engine. */
    public static synchronized DownloadEngine getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        if (instance == null || instance.appContext != appContext) {
            instance = new DownloadEngine(appContext);
        }
        return instance;
    }

    DownloadEngine(Context appContext) {
        this.appContext = appContext;
        store = new DownloadStore(appContext);
        notifyChanged();
    }

    public LiveData<List<DownloadInfo>> getDownloads() {
        return downloads;
    }

    public void addDownload(AddDownloadParams params) {
        DownloadInfo info = new DownloadInfo();
        info.url = params.getUrl();
        info.dirName = params.getDirName();
        info.fileName = TextUtils.isEmpty(params.getFileName())
                ? URLUtil.guessFileName(info.url, null, null)
                : params.getFileName();
        info.referer = params.getReferer();
        info.mimeType = mimeTypeOf(info.fileName);
        info.dateAdded = System.currentTimeMillis();
        info.id = store.insert(info);
        start(info.id);
    }

    /** Lists the stored downloads again and runs again those that were running when the app stopped. */
    public void restoreDownloads() {
        notifyChanged();
        resumeDownloads(true);
    }

    public synchronized void pauseAllDownloads() {
        for (Task task : tasks.values()) {
            if (task.paused) continue;
            task.paused = true;
            HttpURLConnection connection = task.connection;
            if (connection != null) connection.disconnect();
            store.updateStatus(task.id, DownloadInfo.STATUS_PAUSED);
        }
        notifyChanged();
    }

    /** Stops the running transfers but keeps their stored status, so restoreDownloads() runs them again. */
    public synchronized void stopAllDownloads() {
        for (Task task : tasks.values()) {
            task.paused = true;
            HttpURLConnection connection = task.connection;
            if (connection != null) connection.disconnect();
        }
    }

    /**
     * Starts every stored download that is queued or was running and is not running now.
     *
     * @param onlyInterrupted true to leave the downloads the user paused as they are; false to
     *     resume those too
     */
    public synchronized void resumeDownloads(boolean onlyInterrupted) {
        for (DownloadInfo info : store.getAll()) {
            boolean resume = info.status == DownloadInfo.STATUS_QUEUED
                    || info.status == DownloadInfo.STATUS_RUNNING
                    || (!onlyInterrupted && info.status == DownloadInfo.STATUS_PAUSED);
            Task task = tasks.get(info.id);
            if (resume && (task == null || task.paused)) start(info.id);
        }
    }

    private synchronized void start(long id) {
        Task previous = tasks.get(id);
        Task task = new Task(id, previous == null ? null : previous.future);
        tasks.put(id, task);
        store.updateStatus(id, DownloadInfo.STATUS_RUNNING);
        notifyChanged();
        task.future = executor.submit(task);
    }

    private synchronized void finish(Task task, int status) {
        // A paused task keeps the PAUSED status pause wrote, unless it got to the end anyway.
        if (!task.paused || status == DownloadInfo.STATUS_FINISHED) store.updateStatus(task.id, status);
        if (tasks.get(task.id) == task) tasks.remove(task.id);
        notifyChanged();
    }

    private synchronized void notifyChanged() {
        downloads.postValue(store.getAll());
    }

    private static String mimeTypeOf(String fileName) {
        int dot = fileName.lastIndexOf('.');
        if (dot < 0) return null;
        String extension = fileName.substring(dot + 1).toLowerCase(Locale.ROOT);
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
    }

    private class Task implements Runnable {
        final long id;
        /** The task that ran this download before a pause; it must end before this one writes. */
        final Future<?> previous;
        volatile boolean paused;
        volatile HttpURLConnection connection;
        volatile Future<?> future;
        /** Set once the server has answered; -1 until then. */
        long received = -1;
        long total = -1;

        Task(long id, Future<?> previous) {
            this.id = id;
            this.previous = previous;
        }

        @Override
        public void run() {
            if (previous != null) {
                try {
                    previous.get();
                } catch (Exception ignored) {
                    // The previous task only has to be over.
                }
            }
            int status = download();
            if (received >= 0) store.updateProgress(id, received, total);
            finish(this, status);
        }

        private int download() {
            DownloadInfo info = store.get(id);
            if (info == null || paused) return DownloadInfo.STATUS_PAUSED;
            File file = new File(info.dirName, info.fileName);
            // Only a download that has stored progress goes on from its file; a new one overwrites.
            long offset = info.receivedBytes > 0 && file.exists() ? file.length() : 0;
            HttpURLConnection c = null;
            try {
                c = (HttpURLConnection) new URL(info.url).openConnection();
                connection = c;
                if (!TextUtils.isEmpty(info.referer)) c.setRequestProperty("Referer", info.referer);
                if (offset > 0) c.setRequestProperty("Range", "bytes=" + offset + "-");
                int code = c.getResponseCode();
                if (code == HttpURLConnection.HTTP_OK) {
                    // The server sends the whole file: start again from the beginning.
                    offset = 0;
                } else if (code == 416 && offset > 0) {
                    // Range Not Satisfiable: the file already holds the whole download.
                    received = total = offset;
                    return DownloadInfo.STATUS_FINISHED;
                } else if (code != HttpURLConnection.HTTP_PARTIAL) {
                    return DownloadInfo.STATUS_ERROR;
                }
                String length = c.getHeaderField("Content-Length");
                total = length == null ? -1 : offset + Long.parseLong(length);
                received = offset;
                store.updateProgress(id, received, total);
                File dir = file.getParentFile();
                if (dir != null) dir.mkdirs();
                long lastSave = System.currentTimeMillis();
                try (InputStream in = c.getInputStream();
                        OutputStream out = new FileOutputStream(file, offset > 0)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while (!paused && (n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        received += n;
                        if (System.currentTimeMillis() - lastSave >= PROGRESS_SAVE_INTERVAL_MS) {
                            store.updateProgress(id, received, total);
                            notifyChanged();
                            lastSave = System.currentTimeMillis();
                        }
                    }
                }
                if (!paused && total < 0) total = received;
                return paused ? DownloadInfo.STATUS_PAUSED : DownloadInfo.STATUS_FINISHED;
            } catch (Exception e) {
                // A pause disconnects, which breaks the read; any other failure is an error.
                return paused ? DownloadInfo.STATUS_PAUSED : DownloadInfo.STATUS_ERROR;
            } finally {
                if (c != null) c.disconnect();
            }
        }
    }
}
