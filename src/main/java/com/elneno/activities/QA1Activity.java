/*
 * Runs a four-question screen in which each question is a pair of buttons, and turns the answers
 * into an extrovert-or-introvert verdict before moving on to PersonSelectPicture1Activity.
 * Installization reads the running scores and profile values from the launching intent and binds
 * the views, and EventListeners routes every tap to onClick. For an option tap, onClick redraws
 * that question's pair and records a per-option counter plus a per-question answered flag. Tapping
 * the next arrow folds the four counter pairs into the incoming scores in four chained stages and
 * stores "E" or "I" in the AppController string store. It then calls validation_on_selection,
 * which starts the next screen only when all four flags are set.
 */
package com.elneno.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.elneno.R;
import com.elneno.custom_views.Text_Vew_Normal;
import com.elneno.retrofit.Constant;
import com.elneno.utils.AppController;

/**
 * The activity itself is the click listener for all ten tappable views, so the single switch in
 * onClick handles every tap on this screen.
 */
public class QA1Activity extends AppCompatActivity implements View.OnClickListener {

    QA1Activity context;
    Text_Vew_Normal btn_likepeace, btn_liketoparty, btn_beautonomous, btn_takeinitiatives, btn_liketalking, btn_speakfreely,
            btn_beingalone, btn_starttheconversation;
    ImageView img_back, btn_following_q1;
    String type_for_IM = "", type_for_looking_for = "";
    String get_dateofbirth_picker = " ",
            edit_search_address = "";
    public String curent_lat = "",
            current_lang = "",
            state = "",
            country = "",
            city_name = "",
            curret_area = "";
    String image_path = "";
    String type_tedancy_picture_A2 = "", type_tedancy_picture_B2 = "";
    String type_extroverted = "", type_introverted = "";
    String value_extroverted, value_introverted;
    String type_extroverted1 = "", type_introverted1 = "";
    String type_extroverted2 = "", type_introverted2 = "";
    String type_extroverted3 = "", type_introverted3 = "";

    /**
     * Each adjacent pair of counters belongs to one question; a tap sets the chosen side to 1 and
     * the other to 0, so within a pair at most one is 1, and both stay 0 until that question is
     * answered.
     */
    int count_likepeace = 0, count_liketoparty = 0, count_beautonomous = 0, count_takeinitiatives = 0, count_liketalking = 0, count_speakfreely = 0,
            count_beingalone = 0, count_starttheconversation = 0;

    String tadancy_incremant_value = "";
    /**
     * Answered flags for questions one to four; they start empty, become "true" when either option
     * of their question is tapped and are never cleared, and emptiness is all
     * validation_on_selection tests.
     */
    String first_item_select = "", second_item_select = "", three_item_select = "", four_item_select = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activtiy_qa1);

        // On KitKat and later the window is allowed to lay out beyond the screen's decor limits,
        // so the layout can draw under the system bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }

        // Installization must run first because it binds the views that EventListeners attaches
        // listeners to; in the other order the view fields would still be null and the
        // setOnClickListener calls would throw NullPointerException.
        Installization();
        EventListeners();
    }


    private void Installization() {

        context = QA1Activity.this;

        // getStringExtra gives null for any key the launching intent lacks, which replaces the
        // empty-string defaults; most of these values are only carried forward unchanged by
        // validation_on_selection.
        get_dateofbirth_picker = getIntent().getStringExtra("get_dateofbirth_picker");
        edit_search_address = getIntent().getStringExtra("edit_search_address");
        curent_lat = getIntent().getStringExtra("curent_lat");
        current_lang = getIntent().getStringExtra("current_lang");
        city_name = getIntent().getStringExtra("city_name");
        country = getIntent().getStringExtra("country");
        type_for_IM = getIntent().getStringExtra("type_for_IM");
        type_for_looking_for = getIntent().getStringExtra("type_for_looking_for");
        image_path = getIntent().getStringExtra("image_path");
        type_tedancy_picture_A2 = getIntent().getStringExtra("type_tedancy_picture_A2");
        type_tedancy_picture_B2 = getIntent().getStringExtra("type_tedancy_picture_B2");
        // Both scores arrive as strings and must hold decimal integers, since onClick parses them
        // with Integer.parseInt; null or non-numeric text makes that call throw
        // NumberFormatException as soon as the next arrow is tapped.
        type_extroverted = getIntent().getStringExtra("type_extroverted");
        type_introverted = getIntent().getStringExtra("type_introverted");

        // These copies are never changed afterwards, while type_extroverted and type_introverted
        // are overwritten by the first scoring stage; every tap on the next arrow starts from the
        // copies, so repeated taps give the same totals instead of adding up.
        value_extroverted = type_extroverted;
        value_introverted = type_introverted;


        btn_likepeace = findViewById(R.id.btn_likepeace);
        btn_liketoparty = findViewById(R.id.btn_liketoparty);
        btn_beautonomous = findViewById(R.id.btn_beautonomous);
        btn_takeinitiatives = findViewById(R.id.btn_takeinitiatives);
        btn_liketalking = findViewById(R.id.btn_liketalking);
        btn_speakfreely = findViewById(R.id.btn_speakfreely);
        btn_beingalone = findViewById(R.id.btn_beingalone);
        btn_starttheconversation = findViewById(R.id.btn_starttheconversation);
        btn_following_q1 = findViewById(R.id.btn_following_q1);
        img_back = findViewById(R.id.img_back);


    }

    //================================================================== CLICK LISTER =================================================//

    private void EventListeners() {
        btn_likepeace.setOnClickListener(this);
        btn_liketoparty.setOnClickListener(this);
        btn_beautonomous.setOnClickListener(this);
        btn_takeinitiatives.setOnClickListener(this);
        btn_liketalking.setOnClickListener(this);
        btn_speakfreely.setOnClickListener(this);
        btn_beingalone.setOnClickListener(this);
        btn_starttheconversation.setOnClickListener(this);
        btn_following_q1.setOnClickListener(this);
        img_back.setOnClickListener(this);

    }

    /**
     * Each question's two options follow one pattern: the chosen button gets a drawable background
     * (bg_top for the first option, bg_bottom for the second) and ColorPurpals text, while the
     * other goes transparent with ColorWhite text, and then the pair's counters and the answered
     * flag are updated.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.btn_likepeace:

                btn_likepeace.setBackground(getResources().getDrawable(R.drawable.bg_top));
                btn_likepeace.setTextColor(getResources().getColor(R.color.ColorPurpals));

                btn_liketoparty.setBackgroundColor(Color.TRANSPARENT);
                btn_liketoparty.setTextColor(getResources().getColor(R.color.ColorWhite));

                // Both counters of the pair are cleared before the chosen one is incremented, so
                // tapping the same option again keeps it at 1 rather than counting up, and
                // switching options moves the 1 to the other side.
                count_liketoparty = 0;
                count_likepeace = 0;
                count_likepeace += 1;


                Log.e("value", "===" + count_likepeace);
                first_item_select = "true";

                break;

            case R.id.btn_liketoparty:

                btn_likepeace.setBackgroundColor(Color.TRANSPARENT);
                btn_likepeace.setTextColor(getResources().getColor(R.color.ColorWhite));

                btn_liketoparty.setBackground(getResources().getDrawable(R.drawable.bg_bottom));
                btn_liketoparty.setTextColor(getResources().getColor(R.color.ColorPurpals));

                count_likepeace = 0;
                count_liketoparty = 0;
                count_liketoparty += 1;

                first_item_select = "true";


                Log.e("value", "===" + count_liketoparty);


                break;

            case R.id.btn_beautonomous:

                btn_beautonomous.setBackground(getResources().getDrawable(R.drawable.bg_top));
                btn_beautonomous.setTextColor(getResources().getColor(R.color.ColorPurpals));

                btn_takeinitiatives.setBackgroundColor(Color.TRANSPARENT);
                btn_takeinitiatives.setTextColor(getResources().getColor(R.color.ColorWhite));

                count_takeinitiatives = 0;
                count_beautonomous = 0;
                count_beautonomous += 1;

                second_item_select = "true";


                Log.e("value", "===" + count_beautonomous);


                break;

            case R.id.btn_takeinitiatives:

                btn_beautonomous.setBackgroundColor(Color.TRANSPARENT);
                btn_beautonomous.setTextColor(getResources().getColor(R.color.ColorWhite));

                btn_takeinitiatives.setBackground(getResources().getDrawable(R.drawable.bg_bottom));
                btn_takeinitiatives.setTextColor(getResources().getColor(R.color.ColorPurpals));

                count_beautonomous = 0;
                count_takeinitiatives = 0;
                count_takeinitiatives += 1;

                second_item_select = "true";


                Log.e("value", "===" + count_takeinitiatives);


                break;

            case R.id.btn_liketalking:

                btn_liketalking.setBackground(getResources().getDrawable(R.drawable.bg_top));
                btn_liketalking.setTextColor(getResources().getColor(R.color.ColorPurpals));

                btn_speakfreely.setBackgroundColor(Color.TRANSPARENT);
                btn_speakfreely.setTextColor(getResources().getColor(R.color.ColorWhite));

                count_speakfreely = 0;
                count_liketalking = 0;
                count_liketalking += 1;

                three_item_select = "true";

                Log.e("value", "===" + count_liketalking);


                break;

            case R.id.btn_speakfreely:

                btn_liketalking.setBackgroundColor(Color.TRANSPARENT);
                btn_liketalking.setTextColor(getResources().getColor(R.color.ColorWhite));

                btn_speakfreely.setBackground(getResources().getDrawable(R.drawable.bg_bottom));
                btn_speakfreely.setTextColor(getResources().getColor(R.color.ColorPurpals));

                count_liketalking = 0;
                count_speakfreely = 0;
                count_speakfreely += 1;

                three_item_select = "true";

                Log.e("value", "===" + count_speakfreely);


                break;

            case R.id.btn_beingalone:

                btn_beingalone.setBackground(getResources().getDrawable(R.drawable.bg_top));
                btn_beingalone.setTextColor(getResources().getColor(R.color.ColorPurpals));

                btn_starttheconversation.setBackgroundColor(Color.TRANSPARENT);
                btn_starttheconversation.setTextColor(getResources().getColor(R.color.ColorWhite));

                count_starttheconversation = 0;
                count_beingalone = 0;
                count_beingalone += 1;

                four_item_select = "true";

                Log.e("value", "===" + count_beingalone);

                break;

            case R.id.btn_starttheconversation:

                btn_beingalone.setBackgroundColor(Color.TRANSPARENT);
                btn_beingalone.setTextColor(getResources().getColor(R.color.ColorWhite));

                btn_starttheconversation.setBackground(getResources().getDrawable(R.drawable.bg_bottom));
                btn_starttheconversation.setTextColor(getResources().getColor(R.color.ColorPurpals));

                count_beingalone = 0;
                count_starttheconversation = 0;
                count_starttheconversation += 1;

                four_item_select = "true";

                Log.e("value", "===" + count_starttheconversation);


                break;


            case R.id.btn_following_q1:


                // Only one side changes per stage: in this branch count_likepeace is 0, so the
                // subtraction removes nothing, and in the else branch count_liketoparty is 0. Each
                // stage therefore adds 1 to exactly one score, or to neither when both counters
                // are 0 because the question was left unanswered.
                if (count_likepeace == 0) {

                    type_extroverted = String.valueOf(Integer.parseInt(value_extroverted) - count_likepeace);
                    type_introverted = String.valueOf(Integer.parseInt(value_introverted) + count_liketoparty);

                    Log.e("value", "===" + type_extroverted);
                    Log.e("value", "===" + type_introverted);
                } else {

                    // The first option adds its count to the extroverted score, and the second
                    // (the branch above) adds its count to the introverted score. For example, with
                    // incoming 5 and 3 and the first option chosen, the results are 6 and 3. With the
                    // second option chosen, they are 5 and 4.
                    type_extroverted = String.valueOf(Integer.parseInt(value_extroverted) + count_likepeace);
                    type_introverted = String.valueOf(Integer.parseInt(value_introverted) - count_liketoparty);

                    Log.e("value", "===" + type_extroverted);
                    Log.e("value", "===" + type_introverted);
                }

                // Stages two to four repeat the same rule on the previous stage's totals. The
                // final pair is therefore the incoming scores plus the number of first options and
                // second options chosen; for example, 5 and 5 with first options on questions one
                // and two and second options on three and four gives 7 and 7.
                if (count_beautonomous == 0) {

                    type_extroverted1 = String.valueOf(Integer.parseInt(type_extroverted) - count_beautonomous);
                    type_introverted1 = String.valueOf(Integer.parseInt(type_introverted) + count_takeinitiatives);


                    Log.e("value", "===" + type_extroverted1);
                    Log.e("value", "===" + type_introverted1);


                } else {

                    type_extroverted1 = String.valueOf(Integer.parseInt(type_extroverted) + count_beautonomous);
                    type_introverted1 = String.valueOf(Integer.parseInt(type_introverted) - count_takeinitiatives);


                    Log.e("value", "===" + type_extroverted1);
                    Log.e("value", "===" + type_introverted1);
                }

                if (count_liketalking == 0) {

                    type_extroverted2 = String.valueOf(Integer.parseInt(type_extroverted1) - count_liketalking);
                    type_introverted2 = String.valueOf(Integer.parseInt(type_introverted1) + count_speakfreely);

                    Log.e("value", "===" + type_extroverted2);
                    Log.e("value", "===" + type_introverted2);


                } else {

                    type_extroverted2 = String.valueOf(Integer.parseInt(type_extroverted1) + count_liketalking);
                    type_introverted2 = String.valueOf(Integer.parseInt(type_introverted1) - count_speakfreely);

                    Log.e("value", "===" + type_extroverted2);
                    Log.e("value", "===" + type_introverted2);
                }

                if (count_beingalone == 0) {

                    type_extroverted3 = String.valueOf(Integer.parseInt(type_extroverted2) - count_beingalone);
                    type_introverted3 = String.valueOf(Integer.parseInt(type_introverted2) + count_starttheconversation);

                    Log.e("value", "===" + type_extroverted3);
                    Log.e("value", "===" + type_introverted3);


                } else {

                    type_extroverted3 = String.valueOf(Integer.parseInt(type_extroverted2) + count_beingalone);
                    type_introverted3 = String.valueOf(Integer.parseInt(type_introverted2) - count_starttheconversation);

                    Log.e("value", "===" + type_extroverted3);
                    Log.e("value", "===" + type_introverted3);
                }


                // The comparison is strict, so a tie goes to "I"; the 7 and 7 from the example
                // above store "I". The value is written before validation_on_selection runs, so it
                // is stored even when the toast then asks for more answers.
                if (Integer.parseInt(type_extroverted3) > Integer.parseInt(type_introverted3)) {


                    AppController.getInstance().setString(Constant.i_am_tendency, "E");

                    Log.e("grater_then", "===" + type_extroverted3 + "   extroverted_value");

                } else {

                    AppController.getInstance().setString(Constant.i_am_tendency, "I");

                    Log.e("grater_then", "===" + type_introverted3 + "  introverted_value");

                }
                // Validation comes after the scoring, so an unanswered question has simply added
                // nothing to either score by the time the toast is shown.
                validation_on_selection();


                break;


            // The back arrow closes this screen with the same fade pair used when moving forward;
            // overridePendingTransition is called right after finish so the fade applies to this
            // exit.
            case R.id.img_back:

                finish();
                overridePendingTransition(R.anim.main_faidin, R.anim.main_faidout);

                break;
        }
    }

    /**
     * Checks the four flags in question order and shows the same toast for the first unanswered
     * question found; only when every flag is set does it open PersonSelectPicture1Activity.
     */
    private void validation_on_selection() {


        if (first_item_select.isEmpty()) {

            Toast.makeText(context, R.string.Please_answer_all_the_questions, Toast.LENGTH_SHORT).show();

        } else if (second_item_select.isEmpty()) {

            Toast.makeText(context, R.string.Please_answer_all_the_questions, Toast.LENGTH_SHORT).show();

        } else if (three_item_select.isEmpty()) {

            Toast.makeText(context, R.string.Please_answer_all_the_questions, Toast.LENGTH_SHORT).show();

        } else if (four_item_select.isEmpty()) {

            Toast.makeText(context, R.string.Please_answer_all_the_questions, Toast.LENGTH_SHORT).show();

        } else {


            // Forwards the nine profile values read in Installization; the scores and the two
            // picture types are not put in the intent, so the computed tendency is kept only in
            // the AppController store.
            Intent i = new Intent(QA1Activity.this, PersonSelectPicture1Activity.class);
            i.putExtra("get_dateofbirth_picker", get_dateofbirth_picker);
            i.putExtra("edit_search_address", edit_search_address);
            i.putExtra("curent_lat", curent_lat);
            i.putExtra("current_lang", current_lang);
            i.putExtra("city_name", city_name);
            i.putExtra("country", country);
            i.putExtra("type_for_IM", type_for_IM);
            i.putExtra("type_for_looking_for", type_for_looking_for);
            i.putExtra("image_path", image_path);
            // This activity is not finished here, so it stays on the back stack and going back
            // from the next screen returns to it with the chosen answers still highlighted.
            startActivity(i);
            overridePendingTransition(R.anim.main_faidin, R.anim.main_faidout);


        }
    }

}
