/*
 * An edit text whose two constructors set the regular typeface, so typed text and hints use that
 * font in code and XML.
 */
package com.elneno.custom_views;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

public class SFUI_REGULAR_EDITTEXT extends AppCompatEditText {

    public SFUI_REGULAR_EDITTEXT(Context context) {
        super(context);
        setTypeface(Fonts.get(context, Fonts.REGULAR));
    }

    public SFUI_REGULAR_EDITTEXT(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(Fonts.get(context, Fonts.REGULAR));
    }
}
