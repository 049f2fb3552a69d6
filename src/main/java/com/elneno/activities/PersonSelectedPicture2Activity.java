/*
 * Second picture-choice screen: it receives the first screen's "1"/"0" flags, adds this screen's
 * choice to them, and forwards the running totals to PersonActivity. Installization reads the
 * flags and the profile extras and finds the views, and EventListeners sends every tap to onClick.
 * Tapping an image shows its selected version and computes type_person_picture_A2 and
 * type_person_picture_B2 by adding one to the tapped person's count. Choose_Images shows a message
 * until A2 is set, then starts PersonActivity with the totals in place of the first screen's
 * flags, plus the unchanged profile extras.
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

public class PersonSelectedPicture2Activity extends AppCompatActivity implements View.OnClickListener {

    PersonSelectedPicture2Activity context;

    ImageView img_preson_one, img_preson_two, btn_next, img_back, img_preson_one_selected, img_preson_two_seleted;

    /**
     * A2 and B2 stay empty until an image is tapped here, and Choose_Images uses an empty A2 as
     * the sign that no choice was made.
     */
    String type_person_picture_A1 = "", type_person_picture_B1 = "", type_person_picture_A2 = "", type_person_picture_B2 = "",
            type_for_IM = "", type_for_looking_for = "", get_dateofbirth_picker = " ",
            edit_search_address = "";

    public String curent_lat = "", current_lang = "";

    public String state = "", country = "", city_name = "", curret_area = "";

    String image_path = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_selected_picture2);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        }

        Installization();
        EventListeners();

    }

    private void Installization() {
        context = this;
        // PersonSelectPicture1Activity sends these as "1" or "0", and the Integer.parseInt calls
        // in onClick need them to be present and numeric.
        type_person_picture_A1 = getIntent().getStringExtra("type_person_picture_A1");
        type_person_picture_B1 = getIntent().getStringExtra("type_person_picture_B1");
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
        // Both selected images also get this listener, but no case matches their ids, so tapping
        // them keeps the current choice.
        btn_next.setOnClickListener(this);

        img_preson_one.setOnClickListener(this);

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
                Choose_Images();
                break;

            case R.id.img_preson_one:
                if (img_preson_one.isClickable()) {
                    // Person one's count goes up by one and person two's stays the same. Example:
                    // A1 "1" and B1 "0" give A2 "2" and B2 "0".
                    type_person_picture_A2 = String.valueOf(Integer.parseInt(type_person_picture_A1) + 1);
                    type_person_picture_B2 = String.valueOf(Integer.parseInt(type_person_picture_B1) + 0);
                }

                // The tapped person shows as selected and the other reverts to its plain image, so
                // only one choice is ever displayed.
                img_preson_one_selected.setVisibility(View.VISIBLE);
                img_preson_one.setVisibility(View.GONE);

                img_preson_two.setVisibility(View.VISIBLE);
                img_preson_two_seleted.setVisibility(View.GONE);
                break;


            case R.id.img_preson_two:
                if (img_preson_two.isClickable()) {
                    // Example: A1 "1" and B1 "0" give A2 "1" and B2 "1". The two totals always add
                    // up to two, one per screen.
                    type_person_picture_A2 = String.valueOf(Integer.parseInt(type_person_picture_A1) + 0);
                    type_person_picture_B2 = String.valueOf(Integer.parseInt(type_person_picture_B1) + 1);

                }

                img_preson_two.setVisibility(View.GONE);
                img_preson_two_seleted.setVisibility(View.VISIBLE);

                img_preson_one_selected.setVisibility(View.GONE);
                img_preson_one.setVisibility(View.VISIBLE);
                break;


            case R.id.img_back:
                animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.buttonback);

                img_back.startAnimation(animation);
                // Going back leaves the first screen's own choice as it was, so a new tap here is
                // recalculated from the same A1 and B1.
                finish();

                overridePendingTransition(R.anim.main_faidin, R.anim.main_faidout);
                break;
        }
    }

    private void Choose_Images() {

        // Any tap sets both A2 and B2, so checking A2 alone is enough to know a choice exists.
        if (type_person_picture_A2.isEmpty()) {
            Toast.makeText(context, R.string.please_select_your_choice, Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(PersonSelectedPicture2Activity.this, PersonActivity.class);
            // Only the totals go forward, and A1 and B1 are not sent because their values are
            // already part of A2 and B2.
            intent.putExtra("type_person_picture_A2", type_person_picture_A2);
            intent.putExtra("type_person_picture_B2", type_person_picture_B2);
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
