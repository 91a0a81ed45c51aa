/*
 * Carries one download request from the add form to the engine. AddDownloadViewModel sets the
 * directory and its free space when it is created, the bound form edits the text and switch
 * fields, and AddDownloadActivity checks the URL and passes the whole object to DownloadEngine.
 * Each setter stores its value and then notifies that property's BR id, so bound views re-read the
 * getter. totalBytes and numPieces have getters only, so here they keep their starting values 0
 * and 1.
 */
package com.soltevel.filed.ui.adddownload;

import androidx.databinding.BaseObservable;

import com.soltevel.filed.BR;

/**
 * What the add screen collects for a new download. Each setter notifies its BR id, so the bound
 * views refresh; the views' edits come back through the setters.
 */
public class AddDownloadParams extends BaseObservable {
    /**
     * Null until set; AddDownloadActivity refuses a null or blank value before starting.
     */
    private String url;
    private String fileName;
    private String dirName;
    /**
     * Set together with dirName by AddDownloadViewModel; setDirName itself does not update it.
     */
    private long storageFreeSpace;
    /**
     * Nothing in this class assigns it, so it reads 0.
     */
    private long totalBytes;
    /**
     * The boolean options start false until the form switches them on.
     */
    private boolean retry;
    private boolean replaceFile;
    private boolean uncompressArchive;
    private boolean unmeteredConnectionsOnly;
    private String description;
    /**
     * Starts at 1, the same as the view model's MAX_NUM_PIECES.
     */
    private int numPieces = 1;
    private String checksum;
    private String referer;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
        notifyPropertyChanged(BR.url);
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
        notifyPropertyChanged(BR.fileName);
    }

    public String getDirName() {
        return dirName;
    }

    public void setDirName(String dirName) {
        this.dirName = dirName;
        notifyPropertyChanged(BR.dirName);
    }

    public long getStorageFreeSpace() {
        return storageFreeSpace;
    }

    public void setStorageFreeSpace(long storageFreeSpace) {
        this.storageFreeSpace = storageFreeSpace;
        notifyPropertyChanged(BR.storageFreeSpace);
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    public boolean isRetry() {
        return retry;
    }

    public void setRetry(boolean retry) {
        this.retry = retry;
        notifyPropertyChanged(BR.retry);
    }

    public boolean isReplaceFile() {
        return replaceFile;
    }

    public void setReplaceFile(boolean replaceFile) {
        this.replaceFile = replaceFile;
        notifyPropertyChanged(BR.replaceFile);
    }

    public boolean isUncompressArchive() {
        return uncompressArchive;
    }

    public void setUncompressArchive(boolean uncompressArchive) {
        this.uncompressArchive = uncompressArchive;
        notifyPropertyChanged(BR.uncompressArchive);
    }

    public boolean isUnmeteredConnectionsOnly() {
        return unmeteredConnectionsOnly;
    }

    public void setUnmeteredConnectionsOnly(boolean unmeteredConnectionsOnly) {
        this.unmeteredConnectionsOnly = unmeteredConnectionsOnly;
        notifyPropertyChanged(BR.unmeteredConnectionsOnly);
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
        notifyPropertyChanged(BR.description);
    }

    public int getNumPieces() {
        return numPieces;
    }

    public String getChecksum() {
        return checksum;
    }

    public void setChecksum(String checksum) {
        this.checksum = checksum;
        notifyPropertyChanged(BR.checksum);
    }

    public String getReferer() {
        return referer;
    }

    public void setReferer(String referer) {
        this.referer = referer;
        notifyPropertyChanged(BR.referer);
    }
}
