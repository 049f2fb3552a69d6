/*
 * Shows a language picker. Tapping English or French sets the app locale through LocaleHelper,
 * saves "en" or "fr" under Constant.language, highlights that button and relabels the screen in
 * that language. Start then opens SignInActivity with a fade. onCreate must bind the views in
 * Installization before EventListeners makes this activity the click handler for all three
 * buttons.
 */
package com.elneno.activities;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.elneno.R;
import com.elneno.custom_views.Button_Normal;
import com.elneno.model_classes.LocaleHelper;
import com.elneno.retrofit.Constant;
import com.elneno.utils.AppController;

public class WelcomeActivity extends AppCompatActivity implements View.OnClickListener {

    Button_Normal btn_english, btn_franch;
    Button btn_start;
    TextView tv_welcome;
    WelcomeActivity context;
    Dialog dialog;
    String save_language = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // From KitKat on, the window may lay out beyond the screen area normally left to the
            // system bars.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
        // Order matters: EventListeners uses the fields set here, and they stay null until
        // findViewById has run.
        Installization();
        EventListeners();
    }

    private void Installization() {
        context = WelcomeActivity.this;

        btn_english = findViewById(R.id.btn_english);
        btn_franch = findViewById(R.id.btn_franch);
        btn_start = findViewById(R.id.btn_start);
        tv_welcome = findViewById(R.id.tv_welcome);
    }

    private void EventListeners() {
        btn_english.setOnClickListener(this);
        btn_franch.setOnClickListener(this);
        btn_start.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_english:

                // The language is both applied and stored, so later reads of Constant.language see
                // this choice.
                LocaleHelper.setLocale(WelcomeActivity.this, "en");

                AppController.getInstance().setString(Constant.language, "en");

                // Only one button carries the highlight background; the other is cleared to
                // transparent.
                btn_franch.setBackgroundColor(Color.TRANSPARENT);
                btn_english.setBackground(getResources().getDrawable(R.drawable.language_custom_bg));
                // Labels are set from literals here, so the screen switches language at once
                // without the activity being recreated.
                tv_welcome.setText("Choose your\nlanguage");
                btn_start.setText("Start");
                break;

            case R.id.btn_franch:

                LocaleHelper.setLocale(WelcomeActivity.this, "fr");

                AppController.getInstance().setString(Constant.language, "fr");

                btn_english.setBackgroundColor(Color.TRANSPARENT);
                btn_franch.setBackground(getResources().getDrawable(R.drawable.language_custom_bg));
                tv_welcome.setText("Choisissez votre\nlangue");
                btn_start.setText("Commencer");
                break;

            case R.id.btn_start:
                // This activity is not finished, so Back returns to the picker.
                startActivity(new Intent(WelcomeActivity.this, SignInActivity.class));
                overridePendingTransition(R.anim.main_faidin, R.anim.main_faidout);
                break;
        }
    }



}
