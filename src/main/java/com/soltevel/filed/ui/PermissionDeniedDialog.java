package com.soltevel.filed.ui;

/** Tells the user that a permission was denied; its answers reach MainActivity's SharedViewModel. */
public class PermissionDeniedDialog extends BaseAlertDialog {
}
