/*
 * Shows one tab of downloads in a RecyclerView fed by DownloadsViewModel. newInstance stores which
 * tab it is in the arguments bundle, so the choice survives recreation. onViewCreated reads it
 * back and observes the matching LiveData, handing each emitted list to
 * DownloadListAdapter.setItems.
 */
package com.soltevel.filed.ui.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soltevel.filed.R;

/** One tab of the download list: the queued or the completed downloads. */
public class DownloadListFragment extends Fragment {
    private static final String ARG_COMPLETED = "completed";

    public static DownloadListFragment newInstance(boolean completed) {
        DownloadListFragment fragment = new DownloadListFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_COMPLETED, completed);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_download_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        DownloadListAdapter adapter = new DownloadListAdapter();
        RecyclerView list = view.findViewById(R.id.download_list);
        list.setLayoutManager(new LinearLayoutManager(requireContext()));
        list.setAdapter(adapter);

        // Scoped to the activity, so both tabs share one instance with the same filters, sorting
        // and search.
        DownloadsViewModel viewModel = new ViewModelProvider(requireActivity()).get(DownloadsViewModel.class);
        // Observing with the view lifecycle owner stops updates once the view is destroyed, even
        // while the fragment itself stays in the pager.
        viewModel.getDownloads(requireArguments().getBoolean(ARG_COMPLETED))
                .observe(getViewLifecycleOwner(), adapter::setItems);
    }
}
