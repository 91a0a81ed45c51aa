package com.soltevel.filed.core.model;

/** One download as kept in {@link DownloadStore}. A totalBytes of -1 means the size is not known. */
public class DownloadInfo {
    public static final int STATUS_QUEUED = 0;
    public static final int STATUS_RUNNING = 1;
    public static final int STATUS_PAUSED = 2;
    public static final int STATUS_FINISHED = 3;
    public static final int STATUS_ERROR = 4;

    public long id;
    public String url;
    public String dirName;
    public String fileName;
    public String referer;
    public String mimeType;
    public int status = STATUS_QUEUED;
    public long totalBytes = -1;
    public long receivedBytes;
    public long dateAdded;
}
