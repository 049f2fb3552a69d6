/*
 * First of two picture-choice screens: it shows two person images, records which one the user
 * taps, and passes that choice on with the profile data it received. Installization copies the
 * incoming extras into fields and finds the views, and EventListeners routes every tap to onClick.
 * A tap on either image swaps it for its selected version, restores the other, and sets
 * type_person_picture_A1 and type_person_picture_B1 to "1" and "0" or the reverse. btn_next runs
 * choose_images, which starts PersonSelectedPicture2Activity with both flags and every forwarded
 * extra once a choice exists.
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

public class PersonSelectPicture1Activity extends AppCompatActivity implements View.OnClickListener {

    PersonSelectPicture1Activity context;

    /**
     * Each person has a plain image and a selected image, and onClick keeps exactly one of each
     * pair visible.
     */
    ImageView img_preson_one, img_preson_two, btn_next, img_back, img_preson_one_selected, img_preson_two_seleted;

    /**
     * Both flags stay empty until an image is tapped, and choose_images treats an empty A1 as
     * "nothing chosen yet".
     */
    String type_person_picture_A1 = "", type_person_picture_B1 = "",
            type_for_IM = "", type_for_looking_for = "", get_dateofbirth_picker = " ",
            edit_search_address = "";

    public String curent_lat = "", current_lang = "";

    public String state = "", country = "", city_name = "", curret_area = "";


    String image_path = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_select_picture1);
        // FLAG_LAYOUT_NO_LIMITS lets the window draw beyond the screen's normal bounds, and it is
        // applied only on KitKat and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        }

        // Installization must run first, because EventListeners sets listeners on the views it
        // finds; in the other order those fields would still be null.
        Installization();
        EventListeners();

    }

    private void Installization() {
        context = this;
        // Resetting the flags here means a recreated screen starts with no choice made.
        type_person_picture_A1 = "";
        type_person_picture_B1 = "";
        // getStringExtra returns null for a missing key, so these fields can hold null instead of
        // their "" defaults. This screen only forwards them.
        get_dateofbirth_picker = getIntent().getStringExtra("get_dateofbirth_picker");
        edit_search_address = getIntent().getStringExtra("edit_search_address");
        curent_lat = getIntent().getStringExtra("curent_lat");
        current_lang = getIntent().getStringExtra("current_lang");
        city_name = getIntent().getStringExtra("city_name");
        country = getIntent().getStringExtra("country");
        type_for_IM = getIntent().getStringExtra("type_for_IM");
        type_for_looking_for = getIntent().getStringExtra("type_for_looking_for");
        image_path = getIntent().getStringExtra("image_path");

        btn_next = findViewById(R.id.btn_next);
        img_preson_one = findViewById(R.id.img_preson_one);
        img_preson_one_selected = findViewById(R.id.img_preson_one_selected);

        img_preson_two = findViewById(R.id.img_preson_two);
        img_preson_two_seleted = findViewById(R.id.img_preson_two_seleted);

        img_back = findViewById(R.id.img_back);
    }

    private void EventListeners() {
        btn_next.setOnClickListener(this);

        img_preson_one.setOnClickListener(this);

        // The selected images get this listener too, but onClick has no case for their ids.
        // Tapping an already chosen image therefore changes nothing.
        img_preson_one_selected.setOnClickListener(this);

        img_preson_two.setOnClickListener(this);

        img_preson_two_seleted.setOnClickListener(this);


        img_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.btn_next:
                Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.buttonback);

                btn_next.startAnimation(animation);
                choose_images();
                break;

            case R.id.img_preson_one:
                // setOnClickListener marks a view clickable, so this holds for taps routed here.
                if (img_preson_one.isClickable()) {
                    type_person_picture_A1 = "1";
                    type_person_picture_B1 = "0";
                }

                // Person one now shows as selected. Person two is reset to its plain image, so a
                // later tap on it switches the choice.
                img_preson_one_selected.setVisibility(View.VISIBLE);
                img_preson_one.setVisibility(View.GONE);

                img_preson_two.setVisibility(View.VISIBLE);
                img_preson_two_seleted.setVisibility(View.GONE);
                break;


            case R.id.img_preson_two:
                // Choosing person two flips the flags, so A1 is "0" but still non-empty and counts
                // as a choice.
                if (img_preson_two.isClickable()) {
                    type_person_picture_B1 = "1";
                    type_person_picture_A1 = "0";
                }

                img_preson_two.setVisibility(View.GONE);
                img_preson_two_seleted.setVisibility(View.VISIBLE);

                img_preson_one_selected.setVisibility(View.GONE);
                img_preson_one.setVisibility(View.VISIBLE);
                break;


            case R.id.img_back:
                animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.buttonback);

                img_back.startAnimation(animation);
                // finish returns to the previous screen without passing anything back.
                finish();

                overridePendingTransition(R.anim.main_faidin, R.anim.main_faidout);
                break;
        }
    }

    private void choose_images() {

        // Any image tap sets A1 to "1" or "0". Only an untouched screen leaves it empty, and then
        // the toast shows and no navigation happens.
        if (type_person_picture_A1.isEmpty()) {
            Toast.makeText(context, R.string.please_select_your_choice, Toast.LENGTH_SHORT).show();
        } else {
            // Example: tapping person two gives A1 "0" and B1 "1", and these go to the next screen
            // with the ten received extras.
            Intent intent = new Intent(PersonSelectPicture1Activity.this, PersonSelectedPicture2Activity.class);
            intent.putExtra("type_person_picture_A1", type_person_picture_A1);
            intent.putExtra("type_person_picture_B1", type_person_picture_B1);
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
            overridePendingTransition(R.anim.main_faidin, R.anim.main_faidout);
        }


    }
}
