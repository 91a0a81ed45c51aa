package com.soltevel.filed.ui.main;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import com.soltevel.filed.core.model.DownloadEngine;
import com.soltevel.filed.core.model.DownloadFilter;
import com.soltevel.filed.core.model.DownloadInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * The engine's downloads split into the queued and the completed tab, each filtered by the drawer's
 * category, status and date-added choices and the search text, and ordered by its sorting.
 */
public class DownloadsViewModel extends AndroidViewModel {
    private final MediatorLiveData<List<DownloadInfo>> queued = new MediatorLiveData<>();
    private final MediatorLiveData<List<DownloadInfo>> completed = new MediatorLiveData<>();
    private List<DownloadInfo> downloads = Collections.emptyList();
    private DownloadFilter categoryFilter = DownloadFilter.ALL;
    private DownloadFilter statusFilter = DownloadFilter.ALL;
    private DownloadFilter dateAddedFilter = DownloadFilter.ALL;
    private Comparator<DownloadInfo> sorting;
    private String searchQuery;

    public DownloadsViewModel(@NonNull Application application) {
        super(application);
        LiveData<List<DownloadInfo>> source = DownloadEngine.getInstance(application).getDownloads();
        queued.addSource(source, this::onDownloadsChanged);
        completed.addSource(source, this::onDownloadsChanged);
    }

    /** @param completed false for the downloads not finished yet, true for the finished ones */
    public LiveData<List<DownloadInfo>> getDownloads(boolean completed) {
        return completed ? this.completed : queued;
    }

    // In the setters below, force applies the change to the lists at once; without it the change
    // shows with the next list update (the first one comes when a tab starts observing).

    public void setCategoryFilter(DownloadFilter filter, boolean force) {
        categoryFilter = filter;
        if (force) refresh();
    }

    public void setStatusFilter(DownloadFilter filter, boolean force) {
        statusFilter = filter;
        if (force) refresh();
    }

    public void setDateAddedFilter(DownloadFilter filter, boolean force) {
        dateAddedFilter = filter;
        if (force) refresh();
    }

    public void setSort(Comparator<DownloadInfo> sorting, boolean force) {
        this.sorting = sorting;
        if (force) refresh();
    }

    public void setSearchQuery(String query) {
        searchQuery = query;
        refresh();
    }

    public void resetSearch() {
        setSearchQuery(null);
    }

    private void onDownloadsChanged(List<DownloadInfo> list) {
        // Both tabs' lists take the same source: the second delivery of a list is already applied.
        if (list == downloads) return;
        downloads = list;
        refresh();
    }

    private void refresh() {
        List<DownloadInfo> queuedList = new ArrayList<>();
        List<DownloadInfo> completedList = new ArrayList<>();
        String query = searchQuery == null ? "" : searchQuery.toLowerCase(Locale.ROOT);
        for (DownloadInfo info : downloads) {
            if (!categoryFilter.accept(info)
                    || !statusFilter.accept(info)
                    || !dateAddedFilter.accept(info)
                    || !info.fileName.toLowerCase(Locale.ROOT).contains(query)) {
                continue;
            }
            if (info.status == DownloadInfo.STATUS_FINISHED) completedList.add(info);
            else queuedList.add(info);
        }
        if (sorting != null) {
            Collections.sort(queuedList, sorting);
            Collections.sort(completedList, sorting);
        }
        queued.setValue(queuedList);
        completed.setValue(completedList);
    }
}
