/*
 * A text view that sets the bold typeface in both constructors; this font file is read only once
 * through Fonts.
 */
package com.elneno.custom_views;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class Text_Vew_Bold extends AppCompatTextView {

    public Text_Vew_Bold(Context context) {
        super(context);
        setTypeface(Fonts.get(context, Fonts.BOLD));
    }

    public Text_Vew_Bold(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(Fonts.get(context, Fonts.BOLD));
    }
}
