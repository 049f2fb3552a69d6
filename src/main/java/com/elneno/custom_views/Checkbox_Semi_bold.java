/*
 * A checkbox that sets the semibold typeface from the shared Fonts cache in both constructors, for
 * both code-built and XML-inflated instances.
 */
package com.elneno.custom_views;

import android.content.Context;
import android.support.v7.widget.AppCompatCheckBox;
import android.util.AttributeSet;

public class Checkbox_Semi_bold extends AppCompatCheckBox {

    public Checkbox_Semi_bold(Context context) {
        super(context);
        setTypeface(Fonts.get(context, Fonts.SEMIBOLD));
    }

    public Checkbox_Semi_bold(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(Fonts.get(context, Fonts.SEMIBOLD));
    }
}
