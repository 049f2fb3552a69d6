/*
 * Second picture-choice step. It reads the A1/B1 choice made on the first step and adds the pick
 * made here to it, giving the running totals A2 and B2. Next requires a pick on this screen, then
 * forwards A2/B2 to MyselfActivity with the unchanged date of birth, address, location and type
 * values. The earlier A1/B1 themselves are not passed on. The back image closes this step with a
 * fade.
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

public class MySelfSelectPicture2Activity extends AppCompatActivity implements View.OnClickListener {
    MySelfSelectPicture2Activity context;
    ImageView img_self_one, img_self_two,
            img_self_one_selected, img_self_two_seleted, img_back, btn_next;
    /**
     * A2 and B2 stay empty until an image is tapped on this screen. A1 and B1 arrive from the
     * first step as "1"/"0" or "0"/"1".
     */
    String type_myself_picture_A1 = "", type_myself_picture_B1 = "",
            type_myself_picture_A2 = "", type_myself_picture_B2 = "", type_for_IM = "",
            type_for_looking_for = "", get_dateofbirth_picker = " ";
    String edit_search_address = "";
    public String curent_lat = "", current_lang = "", state = "", country = "", city_name = "", curret_area = "";
    String image_path = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_self_select_picture2);

        // On KitKat and later, FLAG_LAYOUT_NO_LIMITS lets the layout extend under the system bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
        Installization();
        EventListeners();
    }

    /**
     * A1 and B1 must arrive as integer strings, because the tap handlers parse them. A missing or
     * non-numeric value makes Integer.parseInt throw NumberFormatException.
     */
    private void Installization() {
        context = this;

        type_myself_picture_A1 = getIntent().getStringExtra("type_myself_picture_A1");
        type_myself_picture_B1 = getIntent().getStringExtra("type_myself_picture_B1");
        get_dateofbirth_picker = getIntent().getStringExtra("get_dateofbirth_picker");
        edit_search_address = getIntent().getStringExtra("edit_search_address");
        curent_lat = getIntent().getStringExtra("curent_lat");
        current_lang = getIntent().getStringExtra("current_lang");
        city_name = getIntent().getStringExtra("city_name");
        country = getIntent().getStringExtra("country");
        type_for_IM = getIntent().getStringExtra("type_for_IM");
        type_for_looking_for = getIntent().getStringExtra("type_for_looking_for");
        image_path = getIntent().getStringExtra("image_path");


        img_self_one = findViewById(R.id.img_self_one);
        img_self_one_selected = findViewById(R.id.img_self_one_selected);
        img_self_two = findViewById(R.id.img_self_two);
        img_self_two_seleted = findViewById(R.id.img_self_two_seleted);
        img_back = findViewById(R.id.img_back);
        btn_next = findViewById(R.id.btn_next);

    }

    private void EventListeners() {
        btn_next.setOnClickListener(this);
        img_self_one.setOnClickListener(this);
        img_self_one_selected.setOnClickListener(this);
        img_self_two.setOnClickListener(this);
        // The selected versions have listeners but no case in onClick, so tapping the chosen image
        // keeps the current totals.
        img_self_two_seleted.setOnClickListener(this);

        img_back.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next:

                Animation animBtn1 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.buttonback);
                btn_next.startAnimation(animBtn1);
                Choose_Images();
                break;

            case R.id.img_self_one:
                if (img_self_one.isClickable()) {
                    // Adds this pick to the earlier one. With A1 "1" and B1 "0", choosing the
                    // first image gives A2 "2" and B2 "0"; with A1 "0" and B1 "1" it gives "1" and
                    // "1". Since A1 plus B1 is 1, A2 plus B2 is always 2.
                    type_myself_picture_A2 = String.valueOf(Integer.parseInt(type_myself_picture_A1) + 1);
                    type_myself_picture_B2 = String.valueOf(Integer.parseInt(type_myself_picture_B1) + 0);
                }
                img_self_one_selected.setVisibility(View.VISIBLE);
                img_self_one.setVisibility(View.GONE);
                img_self_two.setVisibility(View.VISIBLE);
                img_self_two_seleted.setVisibility(View.GONE);

                break;
            case R.id.img_self_two:
                if (img_self_two.isClickable()) {
                    // The second image adds one to B instead. For example, A1 "1" and B1 "0" give
                    // A2 "1" and B2 "1", and A1 "0" and B1 "1" give "0" and "2".
                    type_myself_picture_A2 = String.valueOf(Integer.parseInt(type_myself_picture_A1) + 0);
                    type_myself_picture_B2 = String.valueOf(Integer.parseInt(type_myself_picture_B1) + 1);
                }
                img_self_two.setVisibility(View.GONE);
                img_self_two_seleted.setVisibility(View.VISIBLE);
                img_self_one_selected.setVisibility(View.GONE);
                img_self_one.setVisibility(View.VISIBLE);

                break;
            case R.id.img_back:
                Animation animBtn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.buttonback);
                img_back.startAnimation(animBtn);
                finish();
                overridePendingTransition(R.anim.main_faidin, R.anim.main_faidout);

                break;

        }

    }

    private void Choose_Images() {
        // Either tap sets A2, so an empty A2 means no pick on this screen. The first step's choice
        // alone is not enough to continue.
        if (type_myself_picture_A2.isEmpty()) {
            Toast.makeText(context, R.string.please_select_your_choice, Toast.LENGTH_SHORT).show();
        } else {
            // Only the combined A2 and B2 are forwarded; MyselfActivity does not receive A1 or B1.
            Intent next = new Intent(this, MyselfActivity.class);
            next.putExtra("type_myself_picture_A2", type_myself_picture_A2);
            next.putExtra("type_myself_picture_B2", type_myself_picture_B2);
            next.putExtra("get_dateofbirth_picker", get_dateofbirth_picker);
            next.putExtra("edit_search_address", edit_search_address);
            next.putExtra("curent_lat", curent_lat);
            next.putExtra("current_lang", current_lang);
            next.putExtra("city_name", city_name);
            next.putExtra("country", country);
            next.putExtra("type_for_IM", type_for_IM);
            next.putExtra("type_for_looking_for", type_for_looking_for);
            next.putExtra("image_path", image_path);
            startActivity(next);
            overridePendingTransition(R.anim.main_faidin, R.anim.main_faidout);
        }
    }

}
