/*
 * One step of a picture-choice flow. It receives two score strings and the profile data from
 * earlier screens as Intent extras, lets the user pick the realist or the intuitive image, and
 * passes everything on to QuestionAnswer2Activity. onCreate reads the extras and binds the views
 * in Installization, and EventListeners sends every tap to the single onClick. Choosing an image
 * sets both type_realist and type_intuitive. The continue button, via Choose_Images, refuses to
 * move on while type_intuitive is still empty.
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

public class PersonActivity extends AppCompatActivity implements View.OnClickListener {
    //set Layout class
    PersonActivity context;

    //set imageview
    ImageView img_realist, img_intuitive, img_intuitive_selected, img_realist_selected, btn_following_person, img_back;
    /**
     * Scores from the previous screen; they must hold integer text, because onClick parses them
     * with Integer.parseInt.
     */
    String type_person_picture_A2 = "";
    String type_person_picture_B2 = "";
    /**
     * Outgoing scores. Both stay empty until an image is tapped, and that is how Choose_Images
     * tells whether a choice exists.
     */
    String type_realist = "";
    String type_intuitive = "";
    //set normal variable from previous screen
    String type_for_IM = "";
    String type_for_looking_for = "";
    String get_dateofbirth_picker = " ";

    /**
     * Forwarded untouched. state and curret_area are not filled from the Intent here and are not
     * sent on.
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
        setContentView(R.layout.activity_person);

        // On API 19 and later the window may extend beyond the screen, drawing beneath the system
        // bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }

        Installization();
        EventListeners();

    }

    private void Installization() {
        context = this;

        // A missing extra comes back as null and overwrites the field's initial value.
        type_person_picture_A2 = getIntent().getStringExtra("type_person_picture_A2");
        type_person_picture_B2 = getIntent().getStringExtra("type_person_picture_B2");
        get_dateofbirth_picker = getIntent().getStringExtra("get_dateofbirth_picker");
        edit_search_address = getIntent().getStringExtra("edit_search_address");
        curent_lat = getIntent().getStringExtra("curent_lat");
        current_lang = getIntent().getStringExtra("current_lang");
        city_name = getIntent().getStringExtra("city_name");
        country = getIntent().getStringExtra("country");

        type_for_IM = getIntent().getStringExtra("type_for_IM");
        type_for_looking_for = getIntent().getStringExtra("type_for_looking_for");
        image_path = getIntent().getStringExtra("image_path");


        btn_following_person = findViewById(R.id.btn_following_person);
        img_realist = findViewById(R.id.img_realist);
        img_realist_selected = findViewById(R.id.img_realist_selected);

        img_intuitive = findViewById(R.id.img_intuitive);
        img_intuitive_selected = findViewById(R.id.img_intuitive_selected);

        img_back = findViewById(R.id.img_back);
    }

    private void EventListeners() {

        btn_following_person.setOnClickListener(this);
        img_realist.setOnClickListener(this);
        img_realist_selected.setOnClickListener(this);
        img_intuitive.setOnClickListener(this);
        img_intuitive_selected.setOnClickListener(this);
        img_back.setOnClickListener(this);

    }


    /**
     * Each image has a plain and a selected view. Visibility is swapped so that one highlighted
     * choice shows at a time, and tapping again replaces the earlier scores.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_following_person:

                Animation animation_order_now = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.buttonback);
                btn_following_person.startAnimation(animation_order_now);
                Choose_Images();
                break;


            case R.id.img_realist:
                if (img_realist.isClickable()) {
                    // The realist pick adds one to its own score and keeps the other; for example,
                    // A2 "1" and B2 "4" yield type_realist "2" and type_intuitive "4".
                    type_realist = String.valueOf(Integer.parseInt(type_person_picture_A2) + 1);
                    type_intuitive = String.valueOf(Integer.parseInt(type_person_picture_B2) + 0);
                }
                // Highlights realist and returns intuitive to its plain image.
                img_realist_selected.setVisibility(View.VISIBLE);
                img_realist.setVisibility(View.GONE);
                img_intuitive.setVisibility(View.VISIBLE);
                img_intuitive_selected.setVisibility(View.GONE);
                break;


            case R.id.img_intuitive:

                if (img_intuitive.isClickable()) {
                    // The intuitive pick adds one to B2 and keeps A2; with A2 "1" and B2 "4" this
                    // yields type_realist "1" and type_intuitive "5".
                    type_intuitive = String.valueOf(Integer.parseInt(type_person_picture_B2) + 1);
                    type_realist = String.valueOf(Integer.parseInt(type_person_picture_A2) + 0);
                }
                img_intuitive_selected.setVisibility(View.VISIBLE);
                img_intuitive.setVisibility(View.GONE);
                img_realist.setVisibility(View.VISIBLE);
                img_realist_selected.setVisibility(View.GONE);
                break;

            case R.id.img_back:

                Animation animation_order_logo = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.buttonback);
                img_back.startAnimation(animation_order_logo);
                // Closes this screen and applies the fade animation to the return to the previous
                // one.
                finish();

                overridePendingTransition(R.anim.main_faidin, R.anim.main_faidout);

                break;

        }

    }

    private void Choose_Images() {
        // Any image tap fills both scores at once, so testing type_intuitive alone is enough to
        // detect that no choice was made.
        if (type_intuitive.isEmpty()) {
            Toast.makeText(context, R.string.please_select_your_choice, Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(PersonActivity.this, QuestionAnswer2Activity.class);
            intent.putExtra("type_realist", type_realist);
            intent.putExtra("type_intuitive", type_intuitive);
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
            // This screen stays on the back stack, and the next one opens with the fade
            // transition.
            overridePendingTransition(R.anim.main_faidin, R.anim.main_faidout);
        }
    }

}
