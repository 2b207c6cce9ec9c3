package com.ralrimex.widget;

import android.view.View;
import android.widget.PopupWindow;

/**
 * A popup window that shows and hides with the given animation style.
 */
public class BasePopupWindow extends PopupWindow {

    public BasePopupWindow(View contentView, int width, int height, int animationStyle) {
        super(contentView, width, height);
        setAnimationStyle(animationStyle);
    }
}
