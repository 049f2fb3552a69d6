/*
 * Shows one button whose tap starts MainActivity in a new task and closes this screen. onCreate
 * sets the layout, then gives the button its font, and only then attaches the click listener.
 */
package com.elneno.activities;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import com.elneno.R;

/**
 * Shown once CreateProfile has succeeded (the id and personality type are stored by then). Its
 * button replaces the task with MainActivity.
 */
public class CongratulationActivity extends AppCompatActivity implements View.OnClickListener {
    Button btn_go_home;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_congratulation);
        Installization();
        EventListeners();
    }

    private void Installization() {
        btn_go_home = findViewById(R.id.btn_go_home);
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/SFUI_DISPLAY_REGULAR.otf");
        btn_go_home.setTypeface(typeface);
    }

    private void EventListeners() {
        btn_go_home.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_go_home:
                Intent intent = new Intent(this, MainActivity.class);
                // With NEW_TASK, CLEAR_TASK removes every activity already in the task, so Back
                // from MainActivity cannot return to this screen or any earlier one.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
                        Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                // Sets the fade used for the switch just started, so it must come after
                // startActivity.
                overridePendingTransition(R.anim.main_faidin, R.anim.main_faidout);
                finish();
                break;
        }
    }
}
