/*
 * Holds direct references to the 39 views of the add-download dialog, plus the view model it
 * displays. inflate builds the view tree and hands it to DialogAddDownloadBindingImpl. That
 * subclass supplies the concrete setViewModel and passes the views to the protected constructor.
 * Callers then read the public fields and set the view model. Fields and constructor parameters
 * are in alphabetical order of their names.
 */
package com.soltevel.filed.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.soltevel.filed.R;
import com.soltevel.filed.ui.adddownload.AddDownloadViewModel;
import com.soltevel.filed.ui.customview.ExpansionHeader;
import com.soltevel.filed.ui.customview.FixHintTextInputEditText;

import net.cachapa.expandablelayout.ExpandableLayout;

/**
 * Data binding for dialog_add_download.xml, written as the build tool would generate it. The
 * fields follow the order of DialogAddDownloadBindingImpl's constructor.
 */
public abstract class DialogAddDownloadBinding extends ViewDataBinding {
    /**
     * Each view field is public and final and is assigned once in the constructor, so callers
     * reach the views without findViewById. The non-null annotations rely on the layout containing
     * every one of them.
     */
    @NonNull
    public final ImageButton addUserAgent;
    @NonNull
    public final ExpandableLayout advancedLayout;
    @NonNull
    public final LinearLayout afterFetchLayout;
    /**
     * checksum and referer are typed FixHintTextInputEditText, while the other text inputs use
     * TextInputEditText. Code that needs the subclass type must go through these two fields.
     */
    @NonNull
    public final FixHintTextInputEditText checksum;
    @NonNull
    public final ImageButton checksumClipboardButton;
    @NonNull
    public final TextView checksumTitle;
    @NonNull
    public final TextInputEditText description;
    @NonNull
    public final ExpansionHeader expansionHeader;
    @NonNull
    public final ContentLoadingProgressBar fetchProgress;
    @NonNull
    public final ImageButton folderChooserButton;
    @NonNull
    public final TextView freeSpace;
    /**
     * The six TextInputLayout fields share one type, so they can be mixed up by position in the
     * constructor without any compile error.
     */
    @NonNull
    public final TextInputLayout layoutChecksum;
    @NonNull
    public final TextInputLayout layoutDescription;
    @NonNull
    public final LinearLayout layoutDownloadCount;
    @NonNull
    public final TextInputLayout layoutLink;
    @NonNull
    public final TextInputLayout layoutName;
    @NonNull
    public final TextInputLayout layoutReferer;
    @NonNull
    public final TextInputLayout layoutSavePath;
    @NonNull
    public final TextInputEditText link;
    @NonNull
    public final TextInputEditText name;
    @NonNull
    public final RelativeLayout partialSupportWarning;
    @NonNull
    public final ImageView partialSupportWarningImg;
    @NonNull
    public final TextView piecesNumber;
    @NonNull
    public final AppCompatSeekBar piecesNumberSelect;
    @NonNull
    public final TextInputEditText piecesNumberValue;
    @NonNull
    public final FixHintTextInputEditText referer;
    @NonNull
    public final ImageButton refererClipboardButton;
    @NonNull
    public final TextView refererTitle;
    /**
     * The four CheckBox fields (replaceFile, retry, uncompressArchive and
     * unmeteredConnectionsOnly) also share a type and are placed by order alone.
     */
    @NonNull
    public final CheckBox replaceFile;
    @NonNull
    public final CheckBox retry;
    @NonNull
    public final TextInputEditText savePath;
    @NonNull
    public final TextView size;
    @NonNull
    public final TextView tvDownloadCountInfo;
    @NonNull
    public final TextView tvGetMoreCount;
    @NonNull
    public final CheckBox uncompressArchive;
    @NonNull
    public final CheckBox unmeteredConnectionsOnly;
    @NonNull
    public final ImageButton urlClipboardButton;
    @NonNull
    public final Spinner userAgent;
    @NonNull
    public final TextView userAgentTitle;

    /**
     * Nullable and protected: only subclasses write it, through setViewModel, and it stays null
     * until that call.
     */
    @Nullable
    protected AddDownloadViewModel mViewModel;

    /**
     * _localFieldCount is passed to ViewDataBinding unchanged. The view arguments must arrive in
     * exactly the field order, because neighbours often share a type. There are, for example,
     * eight TextView and five ImageButton parameters, and a swap among them would still compile.
     */
    protected DialogAddDownloadBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
            ImageButton addUserAgent,
            ExpandableLayout advancedLayout,
            LinearLayout afterFetchLayout,
            FixHintTextInputEditText checksum,
            ImageButton checksumClipboardButton,
            TextView checksumTitle,
            TextInputEditText description,
            ExpansionHeader expansionHeader,
            ContentLoadingProgressBar fetchProgress,
            ImageButton folderChooserButton,
            TextView freeSpace,
            TextInputLayout layoutChecksum,
            TextInputLayout layoutDescription,
            LinearLayout layoutDownloadCount,
            TextInputLayout layoutLink,
            TextInputLayout layoutName,
            TextInputLayout layoutReferer,
            TextInputLayout layoutSavePath,
            TextInputEditText link,
            TextInputEditText name,
            RelativeLayout partialSupportWarning,
            ImageView partialSupportWarningImg,
            TextView piecesNumber,
            AppCompatSeekBar piecesNumberSelect,
            TextInputEditText piecesNumberValue,
            FixHintTextInputEditText referer,
            ImageButton refererClipboardButton,
            TextView refererTitle,
            CheckBox replaceFile,
            CheckBox retry,
            TextInputEditText savePath,
            TextView size,
            TextView tvDownloadCountInfo,
            TextView tvGetMoreCount,
            CheckBox uncompressArchive,
            CheckBox unmeteredConnectionsOnly,
            ImageButton urlClipboardButton,
            Spinner userAgent,
            TextView userAgentTitle) {
        // Java requires the superclass constructor to run first. It receives the binding
        // component, which inflate passes as null, along with the root view.
        super(_bindingComponent, _root, _localFieldCount);
        this.addUserAgent = addUserAgent;
        this.advancedLayout = advancedLayout;
        this.afterFetchLayout = afterFetchLayout;
        this.checksum = checksum;
        this.checksumClipboardButton = checksumClipboardButton;
        this.checksumTitle = checksumTitle;
        this.description = description;
        this.expansionHeader = expansionHeader;
        this.fetchProgress = fetchProgress;
        this.folderChooserButton = folderChooserButton;
        this.freeSpace = freeSpace;
        this.layoutChecksum = layoutChecksum;
        this.layoutDescription = layoutDescription;
        this.layoutDownloadCount = layoutDownloadCount;
        this.layoutLink = layoutLink;
        this.layoutName = layoutName;
        this.layoutReferer = layoutReferer;
        this.layoutSavePath = layoutSavePath;
        this.link = link;
        this.name = name;
        this.partialSupportWarning = partialSupportWarning;
        this.partialSupportWarningImg = partialSupportWarningImg;
        this.piecesNumber = piecesNumber;
        this.piecesNumberSelect = piecesNumberSelect;
        this.piecesNumberValue = piecesNumberValue;
        this.referer = referer;
        this.refererClipboardButton = refererClipboardButton;
        this.refererTitle = refererTitle;
        this.replaceFile = replaceFile;
        this.retry = retry;
        this.savePath = savePath;
        this.size = size;
        this.tvDownloadCountInfo = tvDownloadCountInfo;
        this.tvGetMoreCount = tvGetMoreCount;
        this.uncompressArchive = uncompressArchive;
        this.unmeteredConnectionsOnly = unmeteredConnectionsOnly;
        this.urlClipboardButton = urlClipboardButton;
        this.userAgent = userAgent;
        this.userAgentTitle = userAgentTitle;
    }

    /**
     * Implemented by the concrete subclass; the parameter accepts null.
     */
    public abstract void setViewModel(@Nullable AddDownloadViewModel viewModel);

    /**
     * The returned binding has no view model yet; callers provide one through setViewModel.
     */
    @NonNull
    public static DialogAddDownloadBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        // Inflating with attachToRoot false still uses root, when one is given, to build the root
        // view's layout params from the XML. Attaching is done separately below.
        View view = inflater.inflate(R.layout.dialog_add_download, root, false);
        if (attachToRoot) {
            // When attachToRoot is true, root must be non-null, because the view is added to it
            // here.
            root.addView(view);
        }
        // The concrete subclass receives a null binding component and the inflated view as its
        // root.
        return new DialogAddDownloadBindingImpl(null, view);
    }
}
