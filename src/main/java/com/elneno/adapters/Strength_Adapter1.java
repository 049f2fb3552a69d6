package com.elneno.adapters;

import android.content.Context;

import com.elneno.model_classes.StrengthName;

import java.util.ArrayList;

/**
 * The strengths list of the profile screen (ProfileFragment): the same rows as Strength_Adapter.
 */
public class Strength_Adapter1 extends Strength_Adapter {

    public Strength_Adapter1(Context context, ArrayList<StrengthName> strengthNameArrayList) {
        super(context, strengthNameArrayList);
    }
}
