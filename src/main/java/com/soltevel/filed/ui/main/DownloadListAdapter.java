/*
 * Binds DownloadInfo entries to item_download rows, showing the file name and a status label.
 * setItems swaps in the new list and redraws every row without diffing. Each bind looks up the
 * status names from resources again.
 */
package com.soltevel.filed.ui.main;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.soltevel.filed.R;
import com.soltevel.filed.core.model.DownloadInfo;

import java.util.ArrayList;
import java.util.List;

/** Rows of name and status. */
public class DownloadListAdapter extends RecyclerView.Adapter<DownloadListAdapter.ViewHolder> {
    /**
     * Starts empty, so getItemCount is 0 until the first list arrives.
     */
    private List<DownloadInfo> items = new ArrayList<>();

    public void setItems(List<DownloadInfo> items) {
        // Stored without copying; DownloadsViewModel builds a new list on each refresh.
        this.items = items;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_download, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        DownloadInfo info = items.get(position);
        holder.name.setText(info.fileName);
        // R.array.download_status_names follows the DownloadInfo.STATUS_* values.
        String[] statusNames = holder.itemView.getResources().getStringArray(R.array.download_status_names);
        // The status is used directly as the array index. A value outside the array's range throws
        // ArrayIndexOutOfBoundsException.
        holder.status.setText(statusNames[info.status]);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView status;

        ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.download_name);
            status = itemView.findViewById(R.id.download_status);
        }
    }
}
