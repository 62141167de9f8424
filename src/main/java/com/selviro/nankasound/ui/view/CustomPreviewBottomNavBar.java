/*
 * Subclass of the picture library's preview bottom bar that adds no behaviour of its own; its
 * three constructors pass creation from code, from XML attributes and with a default style
 * straight to the superclass.
 */
package com.selviro.nankasound.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.luck.picture.lib.widget.PreviewBottomNavBar;

public class CustomPreviewBottomNavBar extends PreviewBottomNavBar {
    public CustomPreviewBottomNavBar(Context context) {
        super(context);
    }

    public CustomPreviewBottomNavBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomPreviewBottomNavBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
