/*
 * A TextView used as a screen's title line; setTitle only sets its text.
 */
package com.ralrimex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A screen's title line.
 */
public class BaseTitle extends TextView {

    public BaseTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTitle(String title) {
        setText(title);
    }
}
