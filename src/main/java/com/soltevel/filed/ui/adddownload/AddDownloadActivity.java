/*
 * Runs the add-download form. onCreate inflates the bound form into the container of the activity
 * layout and wires its header and Add button. addDownload checks the link, spends a count through
 * DownloadCountManager, and hands the view model's params to DownloadEngine. Every path past the
 * link check finishes the activity, so a refused count also closes the screen after its toast.
 */
package com.soltevel.filed.ui.adddownload;

import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import com.soltevel.filed.R;
import com.soltevel.filed.core.DownloadCountManager;
import com.soltevel.filed.core.model.DownloadEngine;
import com.soltevel.filed.databinding.DialogAddDownloadBinding;

/** The add screen: the user fills in dialog_add_download, and Add spends one count and starts the download. */
public class AddDownloadActivity extends AppCompatActivity {
    private DialogAddDownloadBinding binding;
    private AddDownloadViewModel viewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_download);

        viewModel = new ViewModelProvider(this).get(AddDownloadViewModel.class);
        binding = DialogAddDownloadBinding.inflate(getLayoutInflater(), findViewById(R.id.add_download_container), true);
        binding.setViewModel(viewModel);
        // Applies the view-model binding now rather than on the next frame, so the fields show
        // their initial values at once.
        binding.executePendingBindings();

        binding.tvDownloadCountInfo.setText(getString(R.string.add_download_count_info, DownloadCountManager.INSTANCE.getCount()));
        binding.expansionHeader.setOnClickListener(v -> binding.advancedLayout.toggle());
        findViewById(R.id.add_button).setOnClickListener(v -> addDownload());
    }

    private void addDownload() {
        String url = viewModel.params.getUrl();
        if (url == null || url.trim().isEmpty()) {
            binding.layoutLink.setError(getString(R.string.add_download_error_empty_link));
            return;
        }
        // Clears an error left by an earlier attempt with an empty link.
        binding.layoutLink.setError(null);
        // When consume returns false, no download is added.
        if (!DownloadCountManager.INSTANCE.consume()) {
            Toast.makeText(this, R.string.add_download_no_download_count, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        DownloadEngine.getInstance(this).addDownload(viewModel.params);
        finish();
    }
}
