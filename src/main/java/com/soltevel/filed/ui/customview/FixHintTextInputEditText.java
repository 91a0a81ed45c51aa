package com.soltevel.filed.ui.customview;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.textfield.TextInputEditText;

/**
 * A TextInputEditText for fields whose hint is set in code after inflation (e.g. the referer); it
 * is placed in a TextInputLayout with the floating hint off, so the hint shows inside the field.
 */
public class FixHintTextInputEditText extends TextInputEditText {
    public FixHintTextInputEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
