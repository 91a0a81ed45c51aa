package com.soltevel.filed.ui.adddownload;

import android.app.Application;
import android.os.Environment;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableInt;
import androidx.lifecycle.AndroidViewModel;

import java.io.File;

/** State of the add screen, bound to dialog_add_download through DialogAddDownloadBinding. */
public class AddDownloadViewModel extends AndroidViewModel {
    /** The engine fetches a download over one connection. */
    private static final int MAX_NUM_PIECES = 1;

    public final AddDownloadParams params = new AddDownloadParams();
    public final ObservableBoolean showClipboardButton = new ObservableBoolean();
    public final ObservableBoolean enableUncompressArchive = new ObservableBoolean();
    public final ObservableInt maxNumPieces = new ObservableInt(MAX_NUM_PIECES);

    public AddDownloadViewModel(@NonNull Application application) {
        super(application);
        // The app's own Download folder needs no storage permission; without external storage,
        // the internal files folder.
        File dir = application.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = application.getFilesDir();
        }
        params.setDirName(dir.getAbsolutePath());
        params.setStorageFreeSpace(dir.getUsableSpace());
    }
}
