/*
 * Runs one step of a multi-screen profile flow in which the user picks one of two pictures.
 * Profile, location and earlier score values arrive as intent extras and are held in fields.
 * Tapping a picture derives the A2/B2 scores from the incoming A1/B1 and swaps the selected and
 * unselected images. The next button forwards every received extra, plus A2 and B2, to
 * TendencyActivity once a picture has been chosen.
 */
package com.elneno.activities;

import android.annotation.SuppressLint;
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

public class SelectPicture2Activity extends AppCompatActivity implements View.OnClickListener {
    ImageView btn_next;
    ImageView img_one, img_one_selected;
    ImageView img_two, img_two_seleted;
    ImageView img_back;
    SelectPicture2Activity context;
    String type_for_IM = "";
    String type_for_looking_for = "";

    /**
     * Filled from the incoming intent in Installization, which replaces these defaults with null
     * when an extra is absent, and passed on unchanged by select_images.
     */
    String get_dateofbirth_picker = " ";
    String edit_search_address = "";
    public String curent_lat = "";
    public String current_lang = "";
    public String state = "";
    public String country = "";
    public String city_name = "";
    public String curret_area = "";
    String image_path = "";
    /**
     * A1 and B1 are the scores received from the earlier step, and must parse as integers before a
     * picture is tapped. A2 and B2 are derived here from them.
     */
    String type_tedancy_picture_A1 = "";
    String type_tedancy_picture_B1 = "";
    String type_tedancy_picture_A2 = "";
    String type_tedancy_picture_B2 = "";

    String value_of_A2 = "";
    String value_of_B2 = "";

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_picture2);
        // From KitKat on, the window may draw past the screen bounds and under the system bars.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
        Installization();
        EventListeners();
    }

    private void Installization() {
        context = SelectPicture2Activity.this;
        // An empty A2 is how select_images tells that no picture has been chosen yet.
        type_tedancy_picture_A2 = "";
        type_tedancy_picture_B2 = "";

        get_dateofbirth_picker = getIntent().getStringExtra("get_dateofbirth_picker");
        edit_search_address = getIntent().getStringExtra("edit_search_address");
        curent_lat = getIntent().getStringExtra("curent_lat");
        current_lang = getIntent().getStringExtra("current_lang");
        city_name = getIntent().getStringExtra("city_name");
        country = getIntent().getStringExtra("country");
        type_for_IM = getIntent().getStringExtra("type_for_IM");
        type_for_looking_for = getIntent().getStringExtra("type_for_looking_for");
        image_path = getIntent().getStringExtra("image_path");
        type_tedancy_picture_A1 = getIntent().getStringExtra("type_tedancy_picture_A1");
        type_tedancy_picture_B1 = getIntent().getStringExtra("type_tedancy_picture_B1");

        btn_next = findViewById(R.id.btn_next);

        img_one = findViewById(R.id.img_one);
        img_one_selected = findViewById(R.id.img_one_selected);

        img_two = findViewById(R.id.img_two);
        img_two_seleted = findViewById(R.id.img_two_seleted);

        img_back = findViewById(R.id.img_back);
    }

    /**
     * All six views share this activity's onClick, which tells them apart by id.
     */
    private void EventListeners() {
        btn_next.setOnClickListener(this);
        img_one.setOnClickListener(this);
        img_one_selected.setOnClickListener(this);

        img_two.setOnClickListener(this);
        img_two_seleted.setOnClickListener(this);

        img_back.setOnClickListener(this);
    }

    /**
     * The selected images, img_one_selected and img_two_seleted, have no case, so tapping them
     * changes nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next:
                Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.buttonback);
                btn_next.startAnimation(animation);
                select_images();
                break;
            case R.id.img_back:
                Animation animationback = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.buttonback);
                img_back.startAnimation(animationback);
                // The fade transition is set after finish so that it plays as this screen closes.
                finish();
                overridePendingTransition(R.anim.main_faidin,R.anim.main_faidout);
                break;
            case R.id.img_one:
                if(img_one.isClickable()){
                    // Picking the first picture adds one to A1 and keeps B1, e.g. A1 "3" and B1
                    // "5" give A2 "4" and B2 "5". Each tap recomputes from A1/B1, so repeated taps
                    // never add up. A non-numeric A1 or B1 makes parseInt throw
                    // NumberFormatException.
                    type_tedancy_picture_A2 = String.valueOf(Integer.parseInt(type_tedancy_picture_A1) + 1);
                    type_tedancy_picture_B2 = String.valueOf(Integer.parseInt(type_tedancy_picture_B1) + 0);
                }
                // Shows the selected version of picture one and resets picture two to its
                // unselected look, so at most one choice is displayed at a time.
                img_one_selected.setVisibility(View.VISIBLE);
                img_one.setVisibility(View.GONE);

                img_two.setVisibility(View.VISIBLE);
                img_two_seleted.setVisibility(View.GONE);


                break;

            case R.id.img_two:
                if(img_two.isClickable()){
                    // Picking the second picture keeps A1 and adds one to B1, e.g. A1 "3" and B1
                    // "5" give A2 "3" and B2 "6". Switching between pictures overwrites both
                    // values.
                    type_tedancy_picture_A2 = String.valueOf(Integer.parseInt(type_tedancy_picture_A1) + 0);
                    type_tedancy_picture_B2 = String.valueOf(Integer.parseInt(type_tedancy_picture_B1) + 1);
                }
                // Mirrors the first case: picture two shows as selected and picture one returns to
                // unselected.
                img_two.setVisibility(View.GONE);
                img_two_seleted.setVisibility(View.VISIBLE);

                img_one_selected.setVisibility(View.GONE);
                img_one.setVisibility(View.VISIBLE);


                break;

        }
    }

    private void select_images() {

        // A2 stays empty until a picture is tapped, so the user gets a prompt and stays on this
        // screen.
        if(type_tedancy_picture_A2.isEmpty()){
            Toast.makeText(context, R.string.please_select_your_choice, Toast.LENGTH_SHORT).show();
        }else{
            // Passes along both the A1/B1 inputs and the new A2/B2 so the next screen has every
            // score from both steps.
            Intent intent = new Intent(SelectPicture2Activity.this, TendencyActivity.class);
            intent.putExtra("type_tedancy_picture_A1" , type_tedancy_picture_A1);
            intent.putExtra("type_tedancy_picture_B1" , type_tedancy_picture_B1);
            intent.putExtra("get_dateofbirth_picker" , get_dateofbirth_picker);
            intent.putExtra("edit_search_address" , edit_search_address);
            intent.putExtra("curent_lat" , curent_lat);
            intent.putExtra("current_lang" , current_lang);
            intent.putExtra("city_name" , city_name);
            intent.putExtra("country" , country);
            intent.putExtra("type_for_IM" , type_for_IM);
            intent.putExtra("type_for_looking_for" , type_for_looking_for);
            intent.putExtra("image_path" , image_path);

            intent.putExtra("type_tedancy_picture_A2" , type_tedancy_picture_A2);
            intent.putExtra("type_tedancy_picture_B2" , type_tedancy_picture_B2);

            startActivity(intent);
            overridePendingTransition(R.anim.main_faidin,R.anim.main_faidout);
        }
    }


}
