/*
 * Keeps the add-download dialog's views and an AddDownloadViewModel in step in both directions.
 * Values flow out through executeBindings, which reads the view model's params object and three
 * observables, then writes only to the views whose bits are set in mDirtyFlags. Edits flow back
 * through the inverse listeners, which copy text fields and checkbox states into viewModel.params.
 * Change notifications from the four registered observables arrive in onFieldChange, which maps
 * each one to a bit and returns true so that a rebind is scheduled. After construction,
 * mDirtyFlags is read and written only under the instance lock, and executeBindings snapshots and
 * clears it before it touches any view.
 */
package com.soltevel.filed.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableInt;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.soltevel.filed.BR;
import com.soltevel.filed.R;
import com.soltevel.filed.ui.adddownload.AddDownloadParams;
import com.soltevel.filed.ui.adddownload.AddDownloadViewModel;

/**
 * Binds a layout held in 40 view slots. Slots 18 to 39 are views found only by id through
 * sViewsWithIds. The 18 views cleared in the constructor, which include the root, are the ones
 * driven by expressions.
 */
public class DialogAddDownloadBindingImpl extends DialogAddDownloadBinding  {

    /**
     * Null because no included layouts are passed to mapBindings.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array, so mapBindings can place views that
        // have an id but no binding expression. The slot numbers must match the indices that the
        // constructor casts.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.layoutDownloadCount, 18);
        sViewsWithIds.put(R.id.tvDownloadCountInfo, 19);
        sViewsWithIds.put(R.id.tvGetMoreCount, 20);
        sViewsWithIds.put(R.id.layout_link, 21);
        sViewsWithIds.put(R.id.fetch_progress, 22);
        sViewsWithIds.put(R.id.layout_name, 23);
        sViewsWithIds.put(R.id.layout_save_path, 24);
        sViewsWithIds.put(R.id.folder_chooser_button, 25);
        sViewsWithIds.put(R.id.after_fetch_layout, 26);
        sViewsWithIds.put(R.id.partial_support_warning, 27);
        sViewsWithIds.put(R.id.partial_support_warning_img, 28);
        sViewsWithIds.put(R.id.expansion_header, 29);
        sViewsWithIds.put(R.id.advanced_layout, 30);
        sViewsWithIds.put(R.id.layout_description, 31);
        sViewsWithIds.put(R.id.pieces_number, 32);
        sViewsWithIds.put(R.id.user_agent_title, 33);
        sViewsWithIds.put(R.id.user_agent, 34);
        sViewsWithIds.put(R.id.add_user_agent, 35);
        sViewsWithIds.put(R.id.checksum_title, 36);
        sViewsWithIds.put(R.id.layout_checksum, 37);
        sViewsWithIds.put(R.id.referer_title, 38);
        sViewsWithIds.put(R.id.layout_referer, 39);
    }
    // Inverse bindings: push edits from the views back into viewModel.params
    private InverseBindingListener checksumandroidTextAttrChanged = new InverseBindingListener() {
        // Reads the checksum field's current text and stores it through setChecksum. When
        // mViewModel or its params is null, the edit is dropped because there is nowhere to store
        // it.
        @Override
        public void onChange() {
            java.lang.String text = TextViewBindingAdapter.getTextString(checksum);
            AddDownloadViewModel viewModel = mViewModel;
            if (viewModel != null) {
                AddDownloadParams params = viewModel.params;
                if (params != null) {
                    params.setChecksum(text);
                }
            }
        }
    };
    /**
     * Same pattern for the description field: the text goes to params.setDescription when both the
     * view model and params exist.
     */
    private InverseBindingListener descriptionandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            java.lang.String text = TextViewBindingAdapter.getTextString(description);
            AddDownloadViewModel viewModel = mViewModel;
            if (viewModel != null) {
                AddDownloadParams params = viewModel.params;
                if (params != null) {
                    params.setDescription(text);
                }
            }
        }
    };
    /**
     * Copies the link field's text into params.setUrl. The params object then reports a url
     * change, which sets bit 0x20 and schedules a rebind of the link view.
     */
    private InverseBindingListener linkandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            java.lang.String text = TextViewBindingAdapter.getTextString(link);
            AddDownloadViewModel viewModel = mViewModel;
            if (viewModel != null) {
                AddDownloadParams params = viewModel.params;
                if (params != null) {
                    params.setUrl(text);
                }
            }
        }
    };
    /**
     * Copies the name field's text into params.setFileName, guarded by the same two null checks.
     */
    private InverseBindingListener nameandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            java.lang.String text = TextViewBindingAdapter.getTextString(name);
            AddDownloadViewModel viewModel = mViewModel;
            if (viewModel != null) {
                AddDownloadParams params = viewModel.params;
                if (params != null) {
                    params.setFileName(text);
                }
            }
        }
    };
    /**
     * Copies the referer field's text into params.setReferer. This is the last of the five text
     * fields that write back; savePath has no listener here, so it is display-only in this
     * binding.
     */
    private InverseBindingListener refererandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            java.lang.String text = TextViewBindingAdapter.getTextString(referer);
            AddDownloadViewModel viewModel = mViewModel;
            if (viewModel != null) {
                AddDownloadParams params = viewModel.params;
                if (params != null) {
                    params.setReferer(text);
                }
            }
        }
    };
    /**
     * The checkbox listeners read isChecked at the moment of the change and push the boolean into
     * the matching params setter. replaceFile goes to setReplaceFile.
     */
    private InverseBindingListener replaceFileandroidCheckedAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean checked = replaceFile.isChecked();
            AddDownloadViewModel viewModel = mViewModel;
            if (viewModel != null) {
                AddDownloadParams params = viewModel.params;
                if (params != null) {
                    params.setReplaceFile(checked);
                }
            }
        }
    };
    /**
     * The retry checkbox state goes to params.setRetry.
     */
    private InverseBindingListener retryandroidCheckedAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean checked = retry.isChecked();
            AddDownloadViewModel viewModel = mViewModel;
            if (viewModel != null) {
                AddDownloadParams params = viewModel.params;
                if (params != null) {
                    params.setRetry(checked);
                }
            }
        }
    };
    /**
     * The uncompressArchive checkbox state goes to params.setUncompressArchive, whether or not the
     * box is currently visible.
     */
    private InverseBindingListener uncompressArchiveandroidCheckedAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean checked = uncompressArchive.isChecked();
            AddDownloadViewModel viewModel = mViewModel;
            if (viewModel != null) {
                AddDownloadParams params = viewModel.params;
                if (params != null) {
                    params.setUncompressArchive(checked);
                }
            }
        }
    };
    /**
     * The unmeteredConnectionsOnly checkbox state goes to params.setUnmeteredConnectionsOnly.
     */
    private InverseBindingListener unmeteredConnectionsOnlyandroidCheckedAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean checked = unmeteredConnectionsOnly.isChecked();
            AddDownloadViewModel viewModel = mViewModel;
            if (viewModel != null) {
                AddDownloadParams params = viewModel.params;
                if (params != null) {
                    params.setUnmeteredConnectionsOnly(checked);
                }
            }
        }
    };
    // views
    @NonNull
    private final androidx.core.widget.NestedScrollView mboundView0;
    /**
     * Starts with every bit set, so hasPendingBindings reports true even before the constructor's
     * invalidateAll replaces the value with 0x40000.
     */
    private long mDirtyFlags = -1L;

    /**
     * mapBindings walks the root view and fills a 40-element array, placing tagged views by their
     * tags and id-only views through sViewsWithIds.
     */
    public DialogAddDownloadBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 40, sIncludes, sViewsWithIds));
    }
    private DialogAddDownloadBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 is the number of observable registration slots, matching indices 0 to 3 used by
        // updateRegistration in executeBindings and by the switch in onFieldChange.
        super(bindingComponent, root, 4
            , (android.widget.ImageButton) bindings[35]
            , (net.cachapa.expandablelayout.ExpandableLayout) bindings[30]
            , (android.widget.LinearLayout) bindings[26]
            , (com.soltevel.filed.ui.customview.FixHintTextInputEditText) bindings[14]
            , (android.widget.ImageButton) bindings[15]
            , (android.widget.TextView) bindings[36]
            , (com.google.android.material.textfield.TextInputEditText) bindings[11]
            , (com.soltevel.filed.ui.customview.ExpansionHeader) bindings[29]
            , (androidx.core.widget.ContentLoadingProgressBar) bindings[22]
            , (android.widget.ImageButton) bindings[25]
            , (android.widget.TextView) bindings[5]
            , (com.google.android.material.textfield.TextInputLayout) bindings[37]
            , (com.google.android.material.textfield.TextInputLayout) bindings[31]
            , (android.widget.LinearLayout) bindings[18]
            , (com.google.android.material.textfield.TextInputLayout) bindings[21]
            , (com.google.android.material.textfield.TextInputLayout) bindings[23]
            , (com.google.android.material.textfield.TextInputLayout) bindings[39]
            , (com.google.android.material.textfield.TextInputLayout) bindings[24]
            , (com.google.android.material.textfield.TextInputEditText) bindings[1]
            , (com.google.android.material.textfield.TextInputEditText) bindings[3]
            , (android.widget.RelativeLayout) bindings[27]
            , (android.widget.ImageView) bindings[28]
            , (android.widget.TextView) bindings[32]
            , (androidx.appcompat.widget.AppCompatSeekBar) bindings[12]
            , (com.google.android.material.textfield.TextInputEditText) bindings[13]
            , (com.soltevel.filed.ui.customview.FixHintTextInputEditText) bindings[16]
            , (android.widget.ImageButton) bindings[17]
            , (android.widget.TextView) bindings[38]
            , (android.widget.CheckBox) bindings[8]
            , (android.widget.CheckBox) bindings[7]
            , (com.google.android.material.textfield.TextInputEditText) bindings[4]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[20]
            , (android.widget.CheckBox) bindings[9]
            , (android.widget.CheckBox) bindings[10]
            , (android.widget.ImageButton) bindings[2]
            , (android.widget.Spinner) bindings[34]
            , (android.widget.TextView) bindings[33]
            );
        // The bound views were located through their layout tags; those tags are cleared once the
        // views have been mapped.
        this.checksum.setTag(null);
        this.checksumClipboardButton.setTag(null);
        this.description.setTag(null);
        this.freeSpace.setTag(null);
        this.link.setTag(null);
        // The root NestedScrollView has no field in the parent type, so it is kept here from slot
        // 0.
        this.mboundView0 = (androidx.core.widget.NestedScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.name.setTag(null);
        this.piecesNumberSelect.setTag(null);
        this.piecesNumberValue.setTag(null);
        this.referer.setTag(null);
        this.refererClipboardButton.setTag(null);
        this.replaceFile.setTag(null);
        this.retry.setTag(null);
        this.savePath.setTag(null);
        this.size.setTag(null);
        this.uncompressArchive.setTag(null);
        this.unmeteredConnectionsOnly.setTag(null);
        this.urlClipboardButton.setTag(null);
        // Stores this binding on the root view so it can be looked up from that view later.
        setRootTag(root);
        // Schedules the first full bind, which fills every view and installs the inverse
        // listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment rather than OR is enough, because 0x40000 appears in every mask in
                // executeBindings and so selects all of the work by itself.
                mDirtyFlags = 0x40000L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any bit is set, including bits added by field changes after the last
            // executeBindings snapshot.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // viewModel is the only variable this binding accepts. Any other id returns false, which
        // tells the caller the variable was not consumed here.
        if (BR.viewModel == variableId) {
            setViewModel((com.soltevel.filed.ui.adddownload.AddDownloadViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.soltevel.filed.ui.adddownload.AddDownloadViewModel ViewModel) {
        // The field is assigned before the dirty bit is raised, so a rebind triggered on another
        // thread sees the new model.
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x10 is part of every mask except the listener-only 0x40000 one. Replacing the
            // view model therefore re-reads params and the three observables and moves all four
            // registrations to the new objects.
            mDirtyFlags |= 0x10L;
        }
        // Lets anything observing this binding's own viewModel property react to the swap.
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateRegistration: 0 is params, 1 is
        // showClipboardButton, 2 is enableUncompressArchive and 3 is maxNumPieces. An unknown slot
        // returns false, and no rebind happens.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelParams((com.soltevel.filed.ui.adddownload.AddDownloadParams) object, fieldId);
            case 1 :
                return onChangeViewModelShowClipboardButton((androidx.databinding.ObservableBoolean) object, fieldId);
            case 2 :
                return onChangeViewModelEnableUncompressArchive((androidx.databinding.ObservableBoolean) object, fieldId);
            case 3 :
                return onChangeViewModelMaxNumPieces((androidx.databinding.ObservableInt) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelParams(com.soltevel.filed.ui.adddownload.AddDownloadParams ViewModelParams, int fieldId) {
        // fieldId 0 means the whole params object changed. Its bit 0x1 is in every params-related
        // mask, so every params-driven view is refreshed.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.url) {
            synchronized(this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == BR.fileName) {
            synchronized(this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == BR.dirName) {
            synchronized(this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == BR.storageFreeSpace) {
            synchronized(this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == BR.totalBytes) {
            synchronized(this) {
                mDirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == BR.retry) {
            synchronized(this) {
                mDirtyFlags |= 0x400L;
            }
            return true;
        }
        else if (fieldId == BR.replaceFile) {
            synchronized(this) {
                mDirtyFlags |= 0x800L;
            }
            return true;
        }
        else if (fieldId == BR.uncompressArchive) {
            synchronized(this) {
                mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        else if (fieldId == BR.unmeteredConnectionsOnly) {
            synchronized(this) {
                mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        else if (fieldId == BR.description) {
            synchronized(this) {
                mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        else if (fieldId == BR.numPieces) {
            synchronized(this) {
                mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        else if (fieldId == BR.checksum) {
            synchronized(this) {
                mDirtyFlags |= 0x10000L;
            }
            return true;
        }
        else if (fieldId == BR.referer) {
            synchronized(this) {
                mDirtyFlags |= 0x20000L;
            }
            return true;
        }
        // A property this layout does not display sets no bit and returns false, so no rebind is
        // requested.
        return false;
    }
    private boolean onChangeViewModelShowClipboardButton(androidx.databinding.ObservableBoolean ViewModelShowClipboardButton, int fieldId) {
        // These observables report a change of their single value with fieldId 0. Any other id is
        // ignored.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelEnableUncompressArchive(androidx.databinding.ObservableBoolean ViewModelEnableUncompressArchive, int fieldId) {
        // Bit 0x4 controls only the visibility of the uncompressArchive checkbox, not its checked
        // state.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelMaxNumPieces(androidx.databinding.ObservableInt ViewModelMaxNumPieces, int fieldId) {
        // Bit 0x8 controls only the seekbar's maximum.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and zeroed inside the lock. A change reported while the views are
        // being written sets fresh bits and is handled in the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelParamsUrl = null;
        int viewModelParamsNumPieces = 0;
        java.lang.String viewModelParamsChecksum = null;
        int viewModelShowClipboardButtonGETViewVISIBLEViewGONE = 0;
        com.soltevel.filed.ui.adddownload.AddDownloadViewModel viewModel = mViewModel;
        int viewModelMaxNumPiecesGetInt1 = 0;
        boolean viewModelParamsRetry = false;
        int viewModelEnableUncompressArchiveGETViewVISIBLEViewGONE = 0;
        boolean viewModelParamsReplaceFile = false;
        long viewModelParamsStorageFreeSpace = 0;
        java.lang.String viewModelParamsReferer = null;
        java.lang.String viewModelParamsDescription = null;
        java.lang.String viewModelParamsDirName = null;
        boolean viewModelParamsUnmeteredConnectionsOnly = false;
        long viewModelParamsTotalBytes = 0;
        java.lang.String viewModelParamsFileName = null;
        boolean viewModelParamsUncompressArchive = false;
        java.lang.String viewModelParamsNumPiecesJavaLangString = null;
        AddDownloadParams viewModelParams = null;
        ObservableBoolean viewModelShowClipboardButton = null;
        boolean viewModelShowClipboardButtonGet = false;
        ObservableBoolean viewModelEnableUncompressArchive = null;
        boolean viewModelEnableUncompressArchiveGet = false;
        ObservableInt viewModelMaxNumPieces = null;
        int viewModelMaxNumPiecesGet = 0;

        // 0x7ffff covers bits 0 through 18, which is every flag that is ever stored in
        // mDirtyFlags.
        if ((dirtyFlags & 0x7ffffL) != 0) {


            // 0x7fff1 is every stored bit except 0x2, 0x4 and 0x8, so params is read whenever the
            // params object, any of its properties, the view model or a full rebind is involved.
            if ((dirtyFlags & 0x7fff1L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.params
                        viewModelParams = viewModel.params;
                    }
                    // Registering slot 0 again moves the change listener to the current params
                    // object, or drops it when params or the view model is null.
                    updateRegistration(0, viewModelParams);


                    // 0x40031 is 0x40000 (full rebind), 0x20 (url), 0x10 (view model) and 0x1
                    // (whole params). The url is re-read only in those four cases, and the same
                    // four-part shape is used for each property below.
                    if ((dirtyFlags & 0x40031L) != 0) {

                            if (viewModelParams != null) {
                                // read viewModel.params.url
                                viewModelParamsUrl = viewModelParams.getUrl();
                            }
                    }
                    // The checksum mask 0x50011 follows the same shape, with 0x10000 as the
                    // property bit.
                    if ((dirtyFlags & 0x50011L) != 0) {

                            if (viewModelParams != null) {
                                // read viewModel.params.checksum
                                viewModelParamsChecksum = viewModelParams.getChecksum();
                            }
                    }
                    if ((dirtyFlags & 0x40091L) != 0) {

                            if (viewModelParams != null) {
                                // read viewModel.params.dirName
                                viewModelParamsDirName = viewModelParams.getDirName();
                            }
                    }
                    if ((dirtyFlags & 0x40411L) != 0) {

                            if (viewModelParams != null) {
                                // read viewModel.params.retry
                                viewModelParamsRetry = viewModelParams.isRetry();
                            }
                    }
                    if ((dirtyFlags & 0x42011L) != 0) {

                            if (viewModelParams != null) {
                                // read viewModel.params.unmeteredConnectionsOnly
                                viewModelParamsUnmeteredConnectionsOnly = viewModelParams.isUnmeteredConnectionsOnly();
                            }
                    }
                    if ((dirtyFlags & 0x40051L) != 0) {

                            if (viewModelParams != null) {
                                // read viewModel.params.fileName
                                viewModelParamsFileName = viewModelParams.getFileName();
                            }
                    }
                    if ((dirtyFlags & 0x40211L) != 0) {

                            if (viewModelParams != null) {
                                // read viewModel.params.totalBytes
                                viewModelParamsTotalBytes = viewModelParams.getTotalBytes();
                            }
                    }
                    if ((dirtyFlags & 0x41011L) != 0) {

                            if (viewModelParams != null) {
                                // read viewModel.params.uncompressArchive
                                viewModelParamsUncompressArchive = viewModelParams.isUncompressArchive();
                            }
                    }
                    if ((dirtyFlags & 0x40111L) != 0) {

                            if (viewModelParams != null) {
                                // read viewModel.params.storageFreeSpace
                                viewModelParamsStorageFreeSpace = viewModelParams.getStorageFreeSpace();
                            }
                    }
                    if ((dirtyFlags & 0x44011L) != 0) {

                            if (viewModelParams != null) {
                                // read viewModel.params.description
                                viewModelParamsDescription = viewModelParams.getDescription();
                            }
                    }
                    if ((dirtyFlags & 0x40811L) != 0) {

                            if (viewModelParams != null) {
                                // read viewModel.params.replaceFile
                                viewModelParamsReplaceFile = viewModelParams.isReplaceFile();
                            }
                    }
                    if ((dirtyFlags & 0x60011L) != 0) {

                            if (viewModelParams != null) {
                                // read viewModel.params.referer
                                viewModelParamsReferer = viewModelParams.getReferer();
                            }
                    }
                    // 0x48011 uses 0x8000 as the numPieces bit. When params is null, numPieces
                    // stays 0, so the label shows "0" and the seekbar progress becomes -1.
                    if ((dirtyFlags & 0x48011L) != 0) {

                            if (viewModelParams != null) {
                                // read viewModel.params.numPieces
                                viewModelParamsNumPieces = viewModelParams.getNumPieces();
                            }


                            // read viewModel.params.numPieces.toString()
                            viewModelParamsNumPiecesJavaLangString = java.lang.String.valueOf(viewModelParamsNumPieces);
                            // read viewModel.params.numPieces - 1
                            viewModelParamsNumPieces = viewModelParamsNumPieces - 1;
                    }
            }
            // 0x40012 is the full rebind, view model and showClipboardButton bits, so this block
            // runs only for those three causes.
            if ((dirtyFlags & 0x40012L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.showClipboardButton
                        viewModelShowClipboardButton = viewModel.showClipboardButton;
                    }
                    // Slot 1 follows the current showClipboardButton observable, so a later set()
                    // on it reaches onChangeViewModelShowClipboardButton.
                    updateRegistration(1, viewModelShowClipboardButton);


                    // With a null observable, get stays false, and the computed visibility below
                    // is GONE.
                    if (viewModelShowClipboardButton != null) {
                        // read viewModel.showClipboardButton.get()
                        viewModelShowClipboardButtonGet = viewModelShowClipboardButton.get();
                    }
                if((dirtyFlags & 0x40012L) != 0) {
                    if(viewModelShowClipboardButtonGet) {
                            dirtyFlags |= 0x400000L;
                    }
                    else {
                            dirtyFlags |= 0x200000L;
                    }
                }


                    // read viewModel.showClipboardButton.get() ? View.VISIBLE : View.GONE
                    viewModelShowClipboardButtonGETViewVISIBLEViewGONE = ((viewModelShowClipboardButtonGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            if ((dirtyFlags & 0x40014L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.enableUncompressArchive
                        viewModelEnableUncompressArchive = viewModel.enableUncompressArchive;
                    }
                    // Slot 2 follows the current enableUncompressArchive observable. When it is
                    // null, the value stays false and the checkbox is hidden with GONE.
                    updateRegistration(2, viewModelEnableUncompressArchive);


                    if (viewModelEnableUncompressArchive != null) {
                        // read viewModel.enableUncompressArchive.get()
                        viewModelEnableUncompressArchiveGet = viewModelEnableUncompressArchive.get();
                    }
                if((dirtyFlags & 0x40014L) != 0) {
                    if(viewModelEnableUncompressArchiveGet) {
                            dirtyFlags |= 0x100000L;
                    }
                    else {
                            dirtyFlags |= 0x80000L;
                    }
                }


                    // read viewModel.enableUncompressArchive.get() ? View.VISIBLE : View.GONE
                    viewModelEnableUncompressArchiveGETViewVISIBLEViewGONE = ((viewModelEnableUncompressArchiveGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            if ((dirtyFlags & 0x40018L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.maxNumPieces
                        viewModelMaxNumPieces = viewModel.maxNumPieces;
                    }
                    // Slot 3 follows the current maxNumPieces observable.
                    updateRegistration(3, viewModelMaxNumPieces);


                    // The maximum is stored one less than the count, to match the zero-based
                    // progress. For example, maxNumPieces 16 gives a seekbar range of 0 to 15.
                    // With a null observable, the maximum becomes -1.
                    if (viewModelMaxNumPieces != null) {
                        // read viewModel.maxNumPieces.get()
                        viewModelMaxNumPiecesGet = viewModelMaxNumPieces.get();
                    }

                    // read viewModel.maxNumPieces.get() - 1
                    viewModelMaxNumPiecesGetInt1 = viewModelMaxNumPiecesGet - 1;
            }
        }
        // The checksum text is rewritten only when its bit, the params or view model bit, or a
        // full rebind is present. After a user edit, the written-back value arrives here again.
        if ((dirtyFlags & 0x50011L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.checksum, viewModelParamsChecksum);
        }
        // Listeners and the referer hint are set up only on a full rebind. They stay attached to
        // the views, so ordinary field changes do not reinstall them.
        if ((dirtyFlags & 0x40000L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.checksum, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, (androidx.databinding.InverseBindingListener)checksumandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.description, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, (androidx.databinding.InverseBindingListener)descriptionandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.link, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, (androidx.databinding.InverseBindingListener)linkandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.name, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, (androidx.databinding.InverseBindingListener)nameandroidTextAttrChanged);
            // The referer hint is the referer_description resource formatted with the referer
            // resource string as its one argument.
            this.referer.setHint(this.referer.getResources().getString(R.string.referer_description, new Object[]{this.referer.getResources().getString(R.string.referer)}));
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.referer, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, (androidx.databinding.InverseBindingListener)refererandroidTextAttrChanged);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.replaceFile, (android.widget.CompoundButton.OnCheckedChangeListener)null, (androidx.databinding.InverseBindingListener)replaceFileandroidCheckedAttrChanged);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.retry, (android.widget.CompoundButton.OnCheckedChangeListener)null, (androidx.databinding.InverseBindingListener)retryandroidCheckedAttrChanged);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.uncompressArchive, (android.widget.CompoundButton.OnCheckedChangeListener)null, (androidx.databinding.InverseBindingListener)uncompressArchiveandroidCheckedAttrChanged);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.unmeteredConnectionsOnly, (android.widget.CompoundButton.OnCheckedChangeListener)null, (androidx.databinding.InverseBindingListener)unmeteredConnectionsOnlyandroidCheckedAttrChanged);
        }
        // The three clipboard buttons share one VISIBLE or GONE value taken from
        // showClipboardButton.
        if ((dirtyFlags & 0x40012L) != 0) {

            this.checksumClipboardButton.setVisibility(viewModelShowClipboardButtonGETViewVISIBLEViewGONE);
            this.refererClipboardButton.setVisibility(viewModelShowClipboardButtonGETViewVISIBLEViewGONE);
            this.urlClipboardButton.setVisibility(viewModelShowClipboardButtonGETViewVISIBLEViewGONE);
        }
        // The description text is refreshed from params under its 0x4000 bit.
        if ((dirtyFlags & 0x44011L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.description, viewModelParamsDescription);
        }
        // Free space comes from params.storageFreeSpace and is passed to formatFileSize together
        // with the storage_free_space label. It stays 0 when params is null.
        if ((dirtyFlags & 0x40111L) != 0) {

            com.soltevel.filed.core.utils.BindingAdapterUtils.formatFileSize(this.freeSpace, viewModelParamsStorageFreeSpace, this.freeSpace.getResources().getString(R.string.storage_free_space));
        }
        // The link field shows params.url, which is null when params is absent.
        if ((dirtyFlags & 0x40031L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.link, viewModelParamsUrl);
        }
        // The name field shows params.fileName.
        if ((dirtyFlags & 0x40051L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.name, viewModelParamsFileName);
        }
        // The seekbar progress and the numeric label are updated together, so they always reflect
        // the same numPieces reading.
        if ((dirtyFlags & 0x48011L) != 0) {

            androidx.databinding.adapters.SeekBarBindingAdapter.setProgress(this.piecesNumberSelect, viewModelParamsNumPieces);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.piecesNumberValue, viewModelParamsNumPiecesJavaLangString);
        }
        // The maximum is set independently of the progress, under the maxNumPieces bit 0x8, so a
        // progress change does not reset the range.
        if ((dirtyFlags & 0x40018L) != 0) {

            this.piecesNumberSelect.setMax(viewModelMaxNumPiecesGetInt1);
        }
        // The referer field shows params.referer.
        if ((dirtyFlags & 0x60011L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.referer, viewModelParamsReferer);
        }
        // The checked state of replaceFile is pushed from params. When params is null, it is set
        // to false.
        if ((dirtyFlags & 0x40811L) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.replaceFile, viewModelParamsReplaceFile);
        }
        // The checked state of retry is pushed from params. When params is null, it is set to
        // false.
        if ((dirtyFlags & 0x40411L) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.retry, viewModelParamsRetry);
        }
        // savePath shows params.dirName. Because no inverse listener is attached to it, this value
        // only flows from the view model to the view.
        if ((dirtyFlags & 0x40091L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.savePath, viewModelParamsDirName);
        }
        // The download size comes from params.totalBytes and is formatted with the download_size
        // label.
        if ((dirtyFlags & 0x40211L) != 0) {

            com.soltevel.filed.core.utils.BindingAdapterUtils.formatFileSize(this.size, viewModelParamsTotalBytes, this.size.getResources().getString(R.string.download_size));
        }
        // Visibility and checked state of uncompressArchive are driven by separate bits:
        // visibility follows enableUncompressArchive (0x4), and the checked state follows params
        // (0x1000).
        if ((dirtyFlags & 0x40014L) != 0) {

            this.uncompressArchive.setVisibility(viewModelEnableUncompressArchiveGETViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x41011L) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.uncompressArchive, viewModelParamsUncompressArchive);
        }
        // The unmeteredConnectionsOnly checkbox follows params under bit 0x2000 and is set to
        // false when params is null.
        if ((dirtyFlags & 0x42011L) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.unmeteredConnectionsOnly, viewModelParamsUnmeteredConnectionsOnly);
        }
    }
}
