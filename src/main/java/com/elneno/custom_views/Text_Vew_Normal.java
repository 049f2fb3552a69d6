/*
 * A text view that sets the regular typeface in both constructors, for instances created in code
 * or inflated from XML.
 */
package com.elneno.custom_views;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class Text_Vew_Normal extends AppCompatTextView {

    public Text_Vew_Normal(Context context) {
        super(context);
        setTypeface(Fonts.get(context, Fonts.REGULAR));
    }

    public Text_Vew_Normal(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(Fonts.get(context, Fonts.REGULAR));
    }
}
