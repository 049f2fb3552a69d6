/*
 * Runs one step of a multi-screen profile flow. Earlier answers arrive as intent extras, are held
 * in String fields, and are passed on unchanged, together with this screen's result, to
 * QuestionAnswerActivity1. The person picks either an extroverted or an introverted image. Each
 * pick swaps which image of each pair is visible and computes two counters from the incoming A2
 * and B2 values. The forward button moves on only after one of the two images has been picked. The
 * back button simply finishes the screen.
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

public class TendencyActivity extends AppCompatActivity implements View.OnClickListener {
    ImageView img_extroverted, img_introverted, img_extroverted_selected, img_introverted_selected, img_back;
    ImageView btn_following_tendancy;
    TendencyActivity context;
    /**
     * The field initial values apply only until Installization overwrites them with extras.
     * getStringExtra returns null for any extra that is missing.
     */
    String type_for_IM = "";

    String type_for_looking_for = "";
    String get_dateofbirth_picker = " ";
    String edit_search_address = "";
    public String curent_lat = "";
    public String current_lang = "";
    public String state = "";
    public String country = "";
    public String city_name = "";
    public String curret_area = "";
    String image_path = "";
    String type_tedancy_picture_A1 = "";
    String type_tedancy_picture_B1 = "";
    String type_tedancy_picture_A2 = "";
    String type_tedancy_picture_B2 = "";
    /**
     * The two counters this screen computes. They stay empty until an image is tapped, and an
     * empty value is what validation_to_select_images checks.
     */
    String type_extroverted = "";
    String type_introverted = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tendency);
        // FLAG_LAYOUT_NO_LIMITS lets the window extend past the screen edges, so the layout can
        // draw under the system bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
        Installization();
        EventListeners();
    }

    private void Installization() {
        context = this;
        Intent i = getIntent();
        get_dateofbirth_picker = i.getStringExtra("get_dateofbirth_picker");
        edit_search_address = i.getStringExtra("edit_search_address");
        curent_lat = i.getStringExtra("curent_lat");
        current_lang = i.getStringExtra("current_lang");
        city_name = i.getStringExtra("city_name");
        country = i.getStringExtra("country");
        type_for_IM = i.getStringExtra("type_for_IM");
        type_for_looking_for = i.getStringExtra("type_for_looking_for");
        image_path = i.getStringExtra("image_path");
        // A2 and B2 must hold integer text, because the image taps parse them with
        // Integer.parseInt, which throws on null or non-numeric input.
        type_tedancy_picture_A2 = i.getStringExtra("type_tedancy_picture_A2");
        type_tedancy_picture_B2 = i.getStringExtra("type_tedancy_picture_B2");
        img_extroverted = findViewById(R.id.img_extroverted);
        img_extroverted_selected = findViewById(R.id.img_extroverted_selected);
        img_introverted = findViewById(R.id.img_introverted);
        img_introverted_selected = findViewById(R.id.img_introverted_selected);
        img_back = findViewById(R.id.img_back);
        btn_following_tendancy = findViewById(R.id.btn_following_tendancy);
    }

    private void EventListeners() {
        btn_following_tendancy.setOnClickListener(this);
        img_extroverted.setOnClickListener(this);
        img_extroverted_selected.setOnClickListener(this);
        img_introverted.setOnClickListener(this);
        img_introverted_selected.setOnClickListener(this);
        img_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_following_tendancy:
                Animation myAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.buttonback);
                btn_following_tendancy.startAnimation(myAnim);
                validation_to_select_images();
                break;
            case R.id.img_extroverted:
                // A view becomes clickable once a click listener is set, so in practice the
                // counters are recomputed on every tap.
                if (img_extroverted.isClickable()) {
                    // The extroverted pick adds 1 to A2 and leaves B2 as it is. For example, A2
                    // "3" and B2 "2" give an extroverted value of "4" and an introverted value of
                    // "2".
                    type_extroverted = String.valueOf(Integer.parseInt(type_tedancy_picture_A2) + 1);
                    type_introverted = String.valueOf(Integer.parseInt(type_tedancy_picture_B2) + 0);
                }
                // Shows the selected version of the extroverted image and the plain version of the
                // introverted one. The selected images have the listener but no case in this
                // switch, so tapping them does nothing.
                img_extroverted_selected.setVisibility(View.VISIBLE);
                img_extroverted.setVisibility(View.GONE);
                img_introverted.setVisibility(View.VISIBLE);
                img_introverted_selected.setVisibility(View.GONE);
                break;
            case R.id.img_introverted:
                if (img_introverted.isClickable()) {
                    // The introverted pick is the mirror image. With A2 "3" and B2 "2", the
                    // extroverted value is "3" and the introverted value is "3".
                    type_extroverted = String.valueOf(Integer.parseInt(type_tedancy_picture_A2) + 0);
                    type_introverted = String.valueOf(Integer.parseInt(type_tedancy_picture_B2) + 1);
                }
                img_introverted.setVisibility(View.GONE);
                img_introverted_selected.setVisibility(View.VISIBLE);
                img_extroverted_selected.setVisibility(View.GONE);
                img_extroverted.setVisibility(View.VISIBLE);
                break;
            case R.id.img_back:
                Animation myAnim1 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.buttonback);
                img_back.startAnimation(myAnim1);
                finish();
                overridePendingTransition(R.anim.main_faidin, R.anim.main_faidout);
                break;
        }
    }

    private void validation_to_select_images() {
        // Either image tap sets both counters together, so checking only one of them is enough to
        // know a choice was made.
        if (type_extroverted.isEmpty()) {
            Toast.makeText(context, R.string.please_select_your_choice, Toast.LENGTH_SHORT).show();
        } else {
            // Forwards every carried value under the same key it arrived with, and adds the two
            // new counters. This screen stays on the back stack.
            Intent intent = new Intent(this, QuestionAnswerActivity1.class);
            intent.putExtra("type_tedancy_picture_A1", type_tedancy_picture_A1);
            intent.putExtra("type_tedancy_picture_B1", type_tedancy_picture_B1);
            intent.putExtra("get_dateofbirth_picker", get_dateofbirth_picker);
            intent.putExtra("edit_search_address", edit_search_address);
            intent.putExtra("curent_lat", curent_lat);
            intent.putExtra("current_lang", current_lang);
            intent.putExtra("city_name", city_name);
            intent.putExtra("country", country);
            intent.putExtra("type_for_IM", type_for_IM);
            intent.putExtra("type_for_looking_for", type_for_looking_for);
            intent.putExtra("image_path", image_path);
            intent.putExtra("type_tedancy_picture_A2", type_tedancy_picture_A2);
            intent.putExtra("type_tedancy_picture_B2", type_tedancy_picture_B2);
            intent.putExtra("type_extroverted", type_extroverted);
            intent.putExtra("type_introverted", type_introverted);
            startActivity(intent);
            overridePendingTransition(R.anim.main_faidin, R.anim.main_faidout);
        }
    }
}
