/*
 * A radio button that sets the regular typeface in both constructors, so instances made in code
 * and instances inflated from XML look alike.
 */
package com.elneno.custom_views;

import android.content.Context;
import android.support.v7.widget.AppCompatRadioButton;
import android.util.AttributeSet;

public class Radio_Button_Normal extends AppCompatRadioButton {

    public Radio_Button_Normal(Context context) {
        super(context);
        setTypeface(Fonts.get(context, Fonts.REGULAR));
    }

    public Radio_Button_Normal(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(Fonts.get(context, Fonts.REGULAR));
    }
}
