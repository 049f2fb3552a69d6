/*
 * Displays the activity_swap layout and nothing else, with no state, listeners or network calls.
 */
package com.elneno.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.elneno.R;

public class SwapActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_swap);
    }
}
