/*
 * A button whose two constructors both set the regular typeface, so the font applies whether the
 * button is built in code or inflated from XML.
 */
package com.elneno.custom_views;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

public class Button_Normal extends AppCompatButton {

    public Button_Normal(Context context) {
        super(context);
        setTypeface(Fonts.get(context, Fonts.REGULAR));
    }

    public Button_Normal(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(Fonts.get(context, Fonts.REGULAR));
    }
}
