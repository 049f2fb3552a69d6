/*
 * One step of a picture-choice flow. It receives two score strings and the profile data gathered
 * on earlier screens as Intent extras, lets the user pick one of two images, and forwards
 * everything to QuestionAnswer4Activity. onCreate reads the extras and binds the views in
 * Installization, then EventListeners routes every click to the single onClick. A tap on either
 * image stores both updated scores in methodical and flexible. The continue button moves on only
 * once methodical is non-empty, so a choice must be made first.
 */
package com.elneno.activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;

import com.elneno.R;

public class MyselfActivity extends AppCompatActivity implements View.OnClickListener {
    //set class and Layout
    MyselfActivity context;

    //set image view
    ImageView img_methodical, img_methodical_selected, img_flexible, img_flexible_selected, btn_myself, img_back;
    /**
     * Running scores handed in by the previous screen; they must hold integer text, because
     * onClick parses them with Integer.parseInt.
     */
    String type_myself_picture_A2 = "";
    String type_myself_picture_B2 = "";
    /**
     * Outgoing scores. They stay empty until an image is tapped, and choose_images uses that as
     * its "nothing chosen" test.
     */
    String methodical = "";
    String flexible = "";

    String type_for_IM = "";
    String type_for_looking_for = "";
    //set normal variable from previous screen
    String get_dateofbirth_picker = " ";

    /**
     * Passed through unchanged to the next screen. state and curret_area are not read from the
     * Intent here and are not forwarded.
     */
    String edit_search_address = "";
    public String curent_lat = "";
    public String current_lang = "";
    public String state = "";
    public String country = "";
    public String city_name = "";
    public String curret_area = "";
    String image_path = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myself);

        // Lets the window draw past the screen edges, under the system bars, on API 19 and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }

        Installization();
        EventListeners();
    }


    private void Installization() {
        context = this;

        // getStringExtra returns null when an extra is absent, and that null replaces the field's
        // default.
        type_myself_picture_A2 = getIntent().getStringExtra("type_myself_picture_A2");
        type_myself_picture_B2 = getIntent().getStringExtra("type_myself_picture_B2");
        get_dateofbirth_picker = getIntent().getStringExtra("get_dateofbirth_picker");
        edit_search_address = getIntent().getStringExtra("edit_search_address");
        curent_lat = getIntent().getStringExtra("curent_lat");
        current_lang = getIntent().getStringExtra("current_lang");
        city_name = getIntent().getStringExtra("city_name");
        country = getIntent().getStringExtra("country");

        type_for_IM = getIntent().getStringExtra("type_for_IM");
        type_for_looking_for = getIntent().getStringExtra("type_for_looking_for");
        image_path = getIntent().getStringExtra("image_path");
        btn_myself = findViewById(R.id.btn_myself);
        img_methodical = findViewById(R.id.img_methodical);
        img_methodical_selected = findViewById(R.id.img_methodical_selected);

        img_flexible = findViewById(R.id.img_flexible);
        img_flexible_selected = findViewById(R.id.img_flexible_selected);

        img_back = findViewById(R.id.img_back);
    }

    private void EventListeners() {

        btn_myself.setOnClickListener(this);
        img_methodical.setOnClickListener(this);
        img_methodical_selected.setOnClickListener(this);

        img_flexible.setOnClickListener(this);
        img_flexible_selected.setOnClickListener(this);

        img_back.setOnClickListener(this);
    }


    /**
     * All taps land here. Each image has a plain and a selected view, and their visibility is
     * toggled so that only one highlighted picture shows at a time.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_myself:

                Animation animation_order_now = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.buttonback);
                btn_myself.startAnimation(animation_order_now);
                choose_images();
                break;

            case R.id.img_back:

                Animation animation_order_logo = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.buttonback);
                img_back.startAnimation(animation_order_logo);
                finish();

                overridePendingTransition(R.anim.main_faidin, R.anim.main_faidout);

                break;


            case R.id.img_methodical:
                if (img_methodical.isClickable()) {
                    // The chosen image adds one to its own score and keeps the other as it was;
                    // for example, A2 "3" and B2 "2" give methodical "4" and flexible "2".
                    methodical = String.valueOf(Integer.parseInt(type_myself_picture_A2) + 1);
                    flexible = String.valueOf(Integer.parseInt(type_myself_picture_B2) + 0);
                }
                // Shows the highlighted version of this image and restores the plain version of
                // the other one.
                img_methodical_selected.setVisibility(View.VISIBLE);
                img_methodical.setVisibility(View.GONE);
                img_flexible.setVisibility(View.VISIBLE);
                img_flexible_selected.setVisibility(View.GONE);
                break;

            case R.id.img_flexible:
                if (img_flexible.isClickable()) {
                    // Mirrors the methodical case: with A2 "3" and B2 "2" this gives methodical
                    // "3" and flexible "3".
                    methodical = String.valueOf(Integer.parseInt(type_myself_picture_A2) + 0);
                    flexible = String.valueOf(Integer.parseInt(type_myself_picture_B2) + 1);
                }
                img_flexible_selected.setVisibility(View.VISIBLE);
                img_flexible.setVisibility(View.GONE);
                img_methodical.setVisibility(View.VISIBLE);
                img_methodical_selected.setVisibility(View.GONE);

                break;
        }

    }

    private void choose_images() {
        // Any image tap sets both scores together, so checking methodical alone is enough to know
        // a choice was made.
        if (methodical.isEmpty()) {
            Toast.makeText(context, R.string.please_select_your_choice, Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(MyselfActivity.this, QuestionAnswer4Activity.class);
            intent.putExtra("methodical", methodical);
            intent.putExtra("flexible", flexible);
            intent.putExtra("get_dateofbirth_picker", get_dateofbirth_picker);
            intent.putExtra("edit_search_address", edit_search_address);
            intent.putExtra("curent_lat", curent_lat);
            intent.putExtra("current_lang", current_lang);
            intent.putExtra("city_name", city_name);
            intent.putExtra("country", country);
            intent.putExtra("type_for_IM", type_for_IM);

            intent.putExtra("type_for_looking_for", type_for_looking_for);
            intent.putExtra("image_path", image_path);
            startActivity(intent);
            // Uses the fade transition for the newly started screen; this screen stays on the back
            // stack underneath.
            overridePendingTransition(R.anim.main_faidin, R.anim.main_faidout);
        }
    }


}
