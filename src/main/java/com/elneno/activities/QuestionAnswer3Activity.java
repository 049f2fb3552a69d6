/*
 * Runs a four-question quiz in which each question is a pair of Radio_Button_Normal buttons, and
 * turns the answers into a stored "T" or "F" under Constant.i_tend_to_react through AppController.
 * Installization reads the values passed in by the previous screen, looks up the views and gives
 * every button a listener that restyles its pair and sets that pair's scores. Each tap on
 * btn_following_q3 folds the four pairs' scores into the incoming thought and logic counts and
 * stores the flag. It then calls validation_on_selection, which either shows a toast or opens
 * MySelfSelectPicture1Activity with the carried values. img_back just closes the screen with a
 * fade.
 */
package com.elneno.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.elneno.R;
import com.elneno.custom_views.Radio_Button_Normal;
import com.elneno.retrofit.Constant;
import com.elneno.utils.AppController;

public class QuestionAnswer3Activity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Holds this activity so that validation_on_selection can use it as the Toast context.
     */
    QuestionAnswer3Activity context;
    ImageView btn_following_q3, img_back;
    RadioGroup main_radioGroup1, main_radioGroup2, main_radioGroup3, main_radioGroup4;
    /**
     * The eight buttons form four pairs: gentleperson/frankperson, helpothers/takelogical,
     * preferpeace/thetruth and difficulttoaccept/acceptcriticism. When checked, the first of a
     * pair gets the bg_top drawable and the second gets bg_bottom.
     */
    Radio_Button_Normal radio_btn_gentleperson, radio_btn_frankperson, radio_btn_helpothers, radio_btn_takelogical, radio_btn_preferpeace,
            radio_btn_thetruth, radio_btn_difficulttoaccept, radio_btn_acceptcriticism;

    /**
     * throught and logic are overwritten on every tap of the next button. value_throught and
     * value_logic keep the incoming numbers, so repeated taps restart from the same base instead
     * of adding up, and the numbered strings hold the running totals after each question.
     */
    String throught = "", logic = "", throught1 = "", logic1 = "", throught2 = "", logic2 = "", throught3 = "", logic3 = "", value_throught = "", value_logic = "";
    /**
     * Each score is 0 or 1. Checking a button sets its own score to 1 and its partner's to 0, so
     * at most one score per pair is 1.
     */
    int gentleperson_score = 0, frankperson_score = 0, helpothers_score = 0, takelogical_score = 0, preferpeace_score = 0, thetruth_score = 0, difficulttoaccept_score = 0, acceptcriticism_score = 0;

    /**
     * These values are received from the previous screen only to be passed on unchanged in
     * validation_on_selection.
     */
    String type_for_IM = "", type_for_looking_for = "";
    /**
     * The " " default is replaced in Installization by whatever getStringExtra returns, which is
     * null when the extra is absent.
     */
    String get_dateofbirth_picker = " ";
    String edit_search_address = "";
    public String curent_lat = "", current_lang = "", state = "", country = "", city_name = "", curret_area = "";
    String image_path = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_answer3);

        // FLAG_LAYOUT_NO_LIMITS lets the window lay out past the screen decorations. It is applied
        // only from KitKat upward.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
        // Installization must run first, because EventListeners registers clicks on views that
        // Installization looks up.
        Installization();
        EventListeners();
    }

    private void Installization() {
        context = this;

        throught = getIntent().getStringExtra("throught");
        logic = getIntent().getStringExtra("logic");
        // The base copies are taken before any tap can overwrite throught and logic. onClick
        // parses them as integers, so they must hold digits.
        value_throught = throught;
        value_logic = logic;
        get_dateofbirth_picker = getIntent().getStringExtra("get_dateofbirth_picker");
        edit_search_address = getIntent().getStringExtra("edit_search_address");
        curent_lat = getIntent().getStringExtra("curent_lat");
        current_lang = getIntent().getStringExtra("current_lang");
        city_name = getIntent().getStringExtra("city_name");
        country = getIntent().getStringExtra("country");
        type_for_IM = getIntent().getStringExtra("type_for_IM");
        type_for_looking_for = getIntent().getStringExtra("type_for_looking_for");
        image_path = getIntent().getStringExtra("image_path");

        // The view lookups must come after setContentView in onCreate, or findViewById finds
        // nothing.
        img_back = findViewById(R.id.img_back);
        btn_following_q3 = findViewById(R.id.btn_following_q3);
        main_radioGroup1 = findViewById(R.id.main_radioGroup1);
        main_radioGroup2 = findViewById(R.id.main_radioGroup2);
        main_radioGroup3 = findViewById(R.id.main_radioGroup3);
        main_radioGroup4 = findViewById(R.id.main_radioGroup4);
        radio_btn_gentleperson = findViewById(R.id.radio_btn_gentleperson);
        radio_btn_frankperson = findViewById(R.id.radio_btn_frankperson);
        radio_btn_helpothers = findViewById(R.id.radio_btn_helpothers);
        radio_btn_takelogical = findViewById(R.id.radio_btn_takelogical);
        radio_btn_preferpeace = findViewById(R.id.radio_btn_preferpeace);
        radio_btn_thetruth = findViewById(R.id.radio_btn_thetruth);
        radio_btn_difficulttoaccept = findViewById(R.id.radio_btn_difficulttoaccept);
        radio_btn_acceptcriticism = findViewById(R.id.radio_btn_acceptcriticism);

        // A listener acts only when its button becomes checked. Unchecking the partner fires the
        // partner's listener with isChecked false, which does nothing, so the two listeners do not
        // call each other in a loop.
        radio_btn_gentleperson.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    radio_btn_gentleperson.setBackground(getResources().getDrawable(R.drawable.bg_top));
                    radio_btn_gentleperson.setTextColor(getResources().getColor(R.color.ColorPurpals));
                    radio_btn_frankperson.setBackgroundColor(Color.TRANSPARENT);
                    radio_btn_frankperson.setTextColor(getResources().getColor(R.color.ColorWhite));

                    radio_btn_gentleperson.setChecked(true);
                    radio_btn_frankperson.setChecked(false);
                    // Zeroing both scores and then adding one always leaves gentleperson_score at
                    // 1 and frankperson_score at 0, whatever the earlier values were.
                    frankperson_score = 0;
                    gentleperson_score = 0;
                    gentleperson_score = gentleperson_score + 1;
                }
            }
        });
        // Mirror of the handler above: frankperson_score ends at 1, gentleperson_score at 0, and
        // frankperson takes the bg_bottom style.
        radio_btn_frankperson.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    radio_btn_gentleperson.setBackgroundColor(Color.TRANSPARENT);
                    radio_btn_gentleperson.setTextColor(getResources().getColor(R.color.ColorWhite));
                    radio_btn_frankperson.setBackground(getResources().getDrawable(R.drawable.bg_bottom));
                    radio_btn_frankperson.setTextColor(getResources().getColor(R.color.ColorPurpals));

                    radio_btn_gentleperson.setChecked(false);
                    radio_btn_frankperson.setChecked(true);
                    gentleperson_score = 0;
                    frankperson_score = 0;
                    frankperson_score = frankperson_score + 1;
                }
            }
        });

        // Second pair. helpothers later adds to the thought side, and takelogical adds to the
        // logic side.
        radio_btn_helpothers.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    radio_btn_helpothers.setBackground(getResources().getDrawable(R.drawable.bg_top));
                    radio_btn_helpothers.setTextColor(getResources().getColor(R.color.ColorPurpals));
                    radio_btn_takelogical.setBackgroundColor(Color.TRANSPARENT);
                    radio_btn_takelogical.setTextColor(getResources().getColor(R.color.ColorWhite));

                    radio_btn_helpothers.setChecked(true);
                    radio_btn_takelogical.setChecked(false);
                    takelogical_score = 0;
                    helpothers_score = 0;
                    helpothers_score = helpothers_score + 1;
                }
            }
        });
        // Mirror of the helpothers handler: takelogical_score ends at 1 and helpothers_score at 0.
        radio_btn_takelogical.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    radio_btn_helpothers.setBackgroundColor(Color.TRANSPARENT);
                    radio_btn_helpothers.setTextColor(getResources().getColor(R.color.ColorWhite));
                    radio_btn_takelogical.setBackground(getResources().getDrawable(R.drawable.bg_bottom));
                    radio_btn_takelogical.setTextColor(getResources().getColor(R.color.ColorPurpals));

                    radio_btn_helpothers.setChecked(false);
                    radio_btn_takelogical.setChecked(true);
                    helpothers_score = 0;
                    takelogical_score = 0;
                    takelogical_score = takelogical_score + 1;
                }
            }
        });

        // Third pair. preferpeace counts toward thought and thetruth toward logic.
        radio_btn_preferpeace.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    radio_btn_preferpeace.setBackground(getResources().getDrawable(R.drawable.bg_top));
                    radio_btn_preferpeace.setTextColor(getResources().getColor(R.color.ColorPurpals));
                    radio_btn_thetruth.setBackgroundColor(Color.TRANSPARENT);
                    radio_btn_thetruth.setTextColor(getResources().getColor(R.color.ColorWhite));

                    radio_btn_preferpeace.setChecked(true);
                    radio_btn_thetruth.setChecked(false);
                    thetruth_score = 0;
                    preferpeace_score = 0;
                    preferpeace_score = preferpeace_score + 1;
                }
            }
        });
        // Mirror of the preferpeace handler: thetruth_score ends at 1 and preferpeace_score at 0.
        radio_btn_thetruth.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    radio_btn_preferpeace.setBackgroundColor(Color.TRANSPARENT);
                    radio_btn_preferpeace.setTextColor(getResources().getColor(R.color.ColorWhite));
                    radio_btn_thetruth.setBackground(getResources().getDrawable(R.drawable.bg_bottom));
                    radio_btn_thetruth.setTextColor(getResources().getColor(R.color.ColorPurpals));

                    radio_btn_preferpeace.setChecked(false);
                    radio_btn_thetruth.setChecked(true);
                    preferpeace_score = 0;
                    thetruth_score = 0;
                    thetruth_score = thetruth_score + 1;
                }
            }
        });

        // Fourth pair. difficulttoaccept counts toward thought and acceptcriticism toward logic.
        radio_btn_difficulttoaccept.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    radio_btn_difficulttoaccept.setBackground(getResources().getDrawable(R.drawable.bg_top));
                    radio_btn_difficulttoaccept.setTextColor(getResources().getColor(R.color.ColorPurpals));
                    radio_btn_acceptcriticism.setBackgroundColor(Color.TRANSPARENT);
                    radio_btn_acceptcriticism.setTextColor(getResources().getColor(R.color.ColorWhite));

                    radio_btn_difficulttoaccept.setChecked(true);
                    radio_btn_acceptcriticism.setChecked(false);
                    acceptcriticism_score = 0;
                    difficulttoaccept_score = 0;
                    difficulttoaccept_score = difficulttoaccept_score + 1;
                }
            }
        });
        // Mirror of the difficulttoaccept handler: acceptcriticism_score ends at 1 and
        // difficulttoaccept_score at 0.
        radio_btn_acceptcriticism.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    radio_btn_difficulttoaccept.setBackgroundColor(Color.TRANSPARENT);
                    radio_btn_difficulttoaccept.setTextColor(getResources().getColor(R.color.ColorWhite));
                    radio_btn_acceptcriticism.setBackground(getResources().getDrawable(R.drawable.bg_bottom));
                    radio_btn_acceptcriticism.setTextColor(getResources().getColor(R.color.ColorPurpals));

                    radio_btn_difficulttoaccept.setChecked(false);
                    radio_btn_acceptcriticism.setChecked(true);
                    difficulttoaccept_score = 0;
                    acceptcriticism_score = 0;
                    acceptcriticism_score = acceptcriticism_score + 1;
                }
            }
        });
    }

    private void EventListeners() {
        // Both clickable views are routed to onClick, which branches on the view id.
        btn_following_q3.setOnClickListener(this);
        img_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_following_q3:
                // The press animation starts before the scoring, so it plays whether or not the
                // answers pass validation.
                Animation nextAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.buttonback);
                btn_following_q3.startAnimation(nextAnimation);

                // Worked example with value_throught "2" and value_logic "3". If gentleperson is
                // checked (score 1, frank 0), throught becomes "3" and logic "3". If frankperson
                // is checked, gentleperson_score is 0, so throught stays "2" and logic becomes
                // "4". If neither is checked, both scores are 0 and nothing changes.
                if (radio_btn_gentleperson.isChecked()) {
                    throught = String.valueOf(Integer.parseInt(value_throught) + gentleperson_score);
                    logic = String.valueOf(Integer.parseInt(value_logic) - frankperson_score);
                } else {
                    throught = String.valueOf(Integer.parseInt(value_throught) - gentleperson_score);
                    logic = String.valueOf(Integer.parseInt(value_logic) + frankperson_score);
                }

                // Each step parses the previous step's string result, so the four pairs chain:
                // thought gains one point per first-option answer, and logic gains one per
                // second-option answer.
                if (radio_btn_helpothers.isChecked()) {
                    throught1 = String.valueOf(Integer.parseInt(throught) + helpothers_score);
                    logic1 = String.valueOf(Integer.parseInt(logic) - takelogical_score);
                } else {
                    throught1 = String.valueOf(Integer.parseInt(throught) - helpothers_score);
                    logic1 = String.valueOf(Integer.parseInt(logic) + takelogical_score);
                }

                // Third link in the chain, reading throught1 and logic1 produced by the helpothers
                // step.
                if (radio_btn_preferpeace.isChecked()) {
                    throught2 = String.valueOf(Integer.parseInt(throught1) + preferpeace_score);
                    logic2 = String.valueOf(Integer.parseInt(logic1) - thetruth_score);
                } else {
                    throught2 = String.valueOf(Integer.parseInt(throught1) - preferpeace_score);
                    logic2 = String.valueOf(Integer.parseInt(logic1) + thetruth_score);
                }

                // Last step. With all four answered, throught3 minus the base plus logic3 minus
                // the base always adds up to 4.
                if (radio_btn_difficulttoaccept.isChecked()) {
                    throught3 = String.valueOf(Integer.parseInt(throught2) + difficulttoaccept_score);
                    logic3 = String.valueOf(Integer.parseInt(logic2) - acceptcriticism_score);
                } else {
                    throught3 = String.valueOf(Integer.parseInt(throught2) - difficulttoaccept_score);
                    logic3 = String.valueOf(Integer.parseInt(logic2) + acceptcriticism_score);
                }

                // "T" when the thought score outweighs the logic score, otherwise "F"
                if (Integer.parseInt(throught3) > Integer.parseInt(logic3)) {
                    // Continuing the example with base 2 and 3, answering gentleperson,
                    // helpothers, thetruth and acceptcriticism gives 4 against 5, which stores
                    // "F".
                    AppController.getInstance().setString(Constant.i_tend_to_react, "T");
                } else {
                    // Equal totals land here too, so a tie stores "F".
                    AppController.getInstance().setString(Constant.i_tend_to_react, "F");
                }
                // Validation runs after the flag has been written. A tap with unanswered questions
                // still updates the stored value, but the screen does not move on.
                validation_on_selection();
                break;
            case R.id.img_back:
                Animation backAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.buttonback);
                img_back.startAnimation(backAnimation);
                // finish closes this screen. The transition override right after it gives the
                // close a fade instead of the default animation.
                finish();
                overridePendingTransition(R.anim.main_faidin, R.anim.main_faidout);
                break;
        }
    }
    private void validation_on_selection() {
        // Pairs are checked in question order. The first pair with neither button checked shows
        // the toast and returns, so a tap shows at most one toast.
        if (radio_btn_gentleperson.isChecked() == false && radio_btn_frankperson.isChecked() == false) {
            Toast.makeText(context, R.string.Please_answer_all_the_questions, Toast.LENGTH_SHORT).show();
            return;
        }else if (radio_btn_helpothers.isChecked() == false && radio_btn_takelogical.isChecked() == false) {
            Toast.makeText(context, R.string.Please_answer_all_the_questions, Toast.LENGTH_SHORT).show();
            return;
        }else if (radio_btn_preferpeace.isChecked() == false && radio_btn_thetruth.isChecked() == false) {
            Toast.makeText(context, R.string.Please_answer_all_the_questions, Toast.LENGTH_SHORT).show();
            return;
        }else if (radio_btn_difficulttoaccept.isChecked() == false && radio_btn_acceptcriticism.isChecked() == false) {
            Toast.makeText(context, R.string.Please_answer_all_the_questions, Toast.LENGTH_SHORT).show();
            return;
        }else
            {
        // Only the nine carried extras go forward. The quiz result reaches later screens through
        // AppController, not through this intent.
        Intent intent = new Intent(this, MySelfSelectPicture1Activity.class);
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
        // This activity is not finished here, so pressing back on the next screen returns to the
        // quiz with its selections still in place.
        overridePendingTransition(R.anim.main_faidin, R.anim.main_faidout);
            }
    }

}
