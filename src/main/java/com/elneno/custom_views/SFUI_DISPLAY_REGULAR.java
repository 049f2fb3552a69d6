/*
 * A text view that sets the regular typeface in both its code and XML constructors, using the
 * cached Typeface from Fonts.
 */
package com.elneno.custom_views;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class SFUI_DISPLAY_REGULAR extends AppCompatTextView {

    public SFUI_DISPLAY_REGULAR(Context context) {
        super(context);
        setTypeface(Fonts.get(context, Fonts.REGULAR));
    }

    public SFUI_DISPLAY_REGULAR(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(Fonts.get(context, Fonts.REGULAR));
    }
}
