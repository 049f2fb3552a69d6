/*
 * A text view that sets the semibold typeface in both its code and XML constructors, sharing the
 * cached Typeface with the other views.
 */
package com.elneno.custom_views;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class Text_Semi_bold extends AppCompatTextView {

    public Text_Semi_bold(Context context) {
        super(context);
        setTypeface(Fonts.get(context, Fonts.SEMIBOLD));
    }

    public Text_Semi_bold(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(Fonts.get(context, Fonts.SEMIBOLD));
    }
}
