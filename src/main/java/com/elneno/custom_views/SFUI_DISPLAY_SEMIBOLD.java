/*
 * A text view that sets the semibold typeface in both constructors, so the font applies whether it
 * is created in code or inflated.
 */
package com.elneno.custom_views;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class SFUI_DISPLAY_SEMIBOLD extends AppCompatTextView {

    public SFUI_DISPLAY_SEMIBOLD(Context context) {
        super(context);
        setTypeface(Fonts.get(context, Fonts.SEMIBOLD));
    }

    public SFUI_DISPLAY_SEMIBOLD(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(Fonts.get(context, Fonts.SEMIBOLD));
    }
}
