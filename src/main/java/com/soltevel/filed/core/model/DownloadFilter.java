package com.soltevel.filed.core.model;

/** Decides whether a download is listed; the drawer's category, status and date groups give one each. */
public interface DownloadFilter {
    DownloadFilter ALL = info -> true;

    boolean accept(DownloadInfo info);
}
