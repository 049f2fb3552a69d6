/*
 * First of two picture-choice steps in a multi-screen flow. The user taps one of two images, and
 * the choice is stored as the pair A1/B1, either "1"/"0" or "0"/"1". Next checks that a choice was
 * made, then forwards it to MySelfSelectPicture2Activity together with the date of birth, address,
 * location and type values received from the previous screen. The back image closes this step with
 * a fade.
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

public class MySelfSelectPicture1Activity extends AppCompatActivity implements View.OnClickListener {
    MySelfSelectPicture1Activity context;
    ImageView img_self_one, img_self_two,
            img_self_one_selected, img_self_two_seleted, img_back, btn_next;
    /**
     * A1 and B1 hold the choice as the strings "1" and "0". Both stay empty until an image is
     * tapped, which is how Choose_Images tells whether a choice was made.
     */
    String type_myself_picture_A1 = "", type_myself_picture_B1 = "",
            type_for_IM = "", type_for_looking_for = "", get_dateofbirth_picker = " ";
    String edit_search_address = "";
    public String curent_lat = "", current_lang = "", state = "", country = "", city_name = "", curret_area = "";
    String image_path = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_self_select_picture1);
        // On KitKat and later, FLAG_LAYOUT_NO_LIMITS lets the layout extend under the system bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
        Installization();
        EventListeners();
    }

    /**
     * Reads every value the previous screen passed. A missing extra makes getStringExtra return
     * null, and that null is forwarded as it is.
     */
    private void Installization() {
        context = this;
        type_myself_picture_A1 = "";
        type_myself_picture_B1 = "";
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
        // The selected versions also get listeners, but onClick has no case for them. Tapping an
        // already chosen image therefore leaves the choice as it is.
        img_self_one_selected.setOnClickListener(this);
        img_self_two.setOnClickListener(this);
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
                // setOnClickListener makes a view clickable, so this branch runs on each tap that
                // reaches it. Tapping the first image gives A1 "1" and B1 "0".
                if (img_self_one.isClickable()) {
                    type_myself_picture_A1 = "1";
                    type_myself_picture_B1 = "0";
                }
                // Swaps the tapped image for its selected version and restores the other option,
                // so only one of the two ever shows as chosen.
                img_self_one_selected.setVisibility(View.VISIBLE);
                img_self_one.setVisibility(View.GONE);
                img_self_two.setVisibility(View.VISIBLE);
                img_self_two_seleted.setVisibility(View.GONE);

                break;
            case R.id.img_self_two:
                if (img_self_two.isClickable()) {
                    type_myself_picture_B1 = "1";
                    type_myself_picture_A1 = "0";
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
                // Called right after finish so the close uses the fade animations instead of the
                // default transition.
                overridePendingTransition(R.anim.main_faidin, R.anim.main_faidout);

                break;

        }

    }

    private void Choose_Images() {
        // Only A1 needs checking, because either tap sets it to "1" or "0". An empty A1 means
        // neither image was tapped.
        if (type_myself_picture_A1.isEmpty()) {
            Toast.makeText(context, R.string.please_select_your_choice, Toast.LENGTH_SHORT).show();
        } else {
            Intent next = new Intent(this, MySelfSelectPicture2Activity.class);
            // These keys must match what MySelfSelectPicture2Activity reads, since that screen
            // rebuilds its state from them.
            next.putExtra("type_myself_picture_A1", type_myself_picture_A1);
            next.putExtra("type_myself_picture_B1", type_myself_picture_B1);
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
