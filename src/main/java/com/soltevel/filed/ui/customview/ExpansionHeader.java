package com.soltevel.filed.ui.customview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** A clickable section title; its click listener expands or collapses the section below it. */
public class ExpansionHeader extends AppCompatTextView {
    public ExpansionHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
