/*
 * Runs the second page of a personality questionnaire, with four two-choice questions, and turns
 * the answers into one saved letter. The previous screen passes two numeric scores and some
 * profile values in the intent; each radio listener styles its pair and records which side was
 * picked as a 0/1 count. Pressing Next adds those counts to the incoming scores across four
 * chained steps and stores "S" or "N" through AppController. Then, once every question is
 * answered, it opens ReactSelectPicture1Activity with the profile values.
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

public class QuestionAnswer2Activity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Set to this activity in Installization; used as the Toast context when validation fails.
     */
    QuestionAnswer2Activity context;
    ImageView img_back, btn_following_q2;

    RadioGroup main_radioGroup1;
    RadioGroup main_radioGroup2;
    RadioGroup main_radioGroup3;
    RadioGroup main_radioGroup4;
    Radio_Button_Normal radio_btn_judgeonideas, radio_btn_judgeonfacts,
            radio_btn_talkwith, radio_btn_implesubjects, radio_btn_prefertodo,
            radio_btn_prefertorely, radio_btn_togetlost, radio_btn_provenmethods;

    /**
     * Parsed as integers in onClick; the unsuffixed pair is the score after the first question,
     * and the 1, 2 and 3 pairs carry the running totals after each later question, kept as decimal
     * strings and re-parsed at every step.
     */
    String type_realist = "", type_intuitive = "";
    String type_realist1 = "", type_intuitive1 = "";
    String type_realist2 = "", type_intuitive2 = "";
    String type_realist3 = "", type_intuitive3 = "";
    /**
     * Copies of the scores from the previous screen that onClick never changes, so pressing Next
     * again restarts from the same base instead of adding onto the last result held in
     * type_realist.
     */
    String value_realist = " ", value_intuitive = "";
    /**
     * Each question owns two counts; the listeners keep the picked side at 1 and its partner at 0,
     * and both stay 0 until that question is answered.
     */
    int ideasCount = 0;
    int factsCount = 0;
    int talkwithCount = 0;
    int implesubjectsCount = 0;
    int prefertodoCount = 0;
    int prefertorelyCount = 0;
    int togetlostCount = 0;
    int provenmethodsCount = 0;

    /**
     * Read from the intent and passed unchanged to the next screen; this class never reads them
     * otherwise.
     */
    String type_for_IM = "", type_for_looking_for = "";
    String get_dateofbirth_picker = " ";
    String edit_search_address = "";
    public String curent_lat = "";
    public String current_lang = "";
    public String state = "";
    public String country = "", city_name = "", curret_area = "";
    String image_path = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_answer2);

        // let the window extend beyond the screen bounds (under the status bar)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
        // Installization must run first, because EventListeners sets listeners on views that it
        // looks up.
        Installization();
        EventListeners();
    }

    private void Installization() {
        context = QuestionAnswer2Activity.this;

        // getStringExtra returns null for a missing key; the two type values must hold integer
        // strings, or Integer.parseInt in onClick throws NumberFormatException.
        type_realist = getIntent().getStringExtra("type_realist");
        type_intuitive = getIntent().getStringExtra("type_intuitive");
        get_dateofbirth_picker = getIntent().getStringExtra("get_dateofbirth_picker");
        edit_search_address = getIntent().getStringExtra("edit_search_address");
        curent_lat = getIntent().getStringExtra("curent_lat");
        current_lang = getIntent().getStringExtra("current_lang");
        city_name = getIntent().getStringExtra("city_name");
        country = getIntent().getStringExtra("country");
        type_for_IM = getIntent().getStringExtra("type_for_IM");
        type_for_looking_for = getIntent().getStringExtra("type_for_looking_for");
        image_path = getIntent().getStringExtra("image_path");

        value_realist = type_realist;
        value_intuitive = type_intuitive;

        img_back = findViewById(R.id.img_back);
        btn_following_q2 = findViewById(R.id.btn_following_q2);
        main_radioGroup1 = findViewById(R.id.main_radioGroup1);
        main_radioGroup2 = findViewById(R.id.main_radioGroup2);
        main_radioGroup3 = findViewById(R.id.main_radioGroup3);
        main_radioGroup4 = findViewById(R.id.main_radioGroup4);
        radio_btn_judgeonideas = findViewById(R.id.radio_btn_judgeonideas);
        radio_btn_judgeonfacts = findViewById(R.id.radio_btn_judgeonfacts);
        radio_btn_talkwith = findViewById(R.id.radio_btn_talkwith);
        radio_btn_implesubjects = findViewById(R.id.radio_btn_implesubjects);
        radio_btn_prefertodo = findViewById(R.id.radio_btn_prefertodo);
        radio_btn_prefertorely = findViewById(R.id.radio_btn_prefertorely);
        radio_btn_togetlost = findViewById(R.id.radio_btn_togetlost);
        radio_btn_provenmethods = findViewById(R.id.radio_btn_provenmethods);

        // All eight listeners follow one pattern: the checked button gets a highlight drawable and
        // purple text, its partner turns transparent with white text, and the counts record the
        // choice.
        radio_btn_judgeonideas.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    radio_btn_judgeonideas.setBackground(getResources().getDrawable(R.drawable.bg_top));
                    radio_btn_judgeonideas.setTextColor(getResources().getColor(R.color.ColorPurpals));

                    radio_btn_judgeonfacts.setBackgroundColor(Color.TRANSPARENT);
                    radio_btn_judgeonfacts.setTextColor(getResources().getColor(R.color.ColorWhite));

                    // The button is already checked, so setChecked(true) changes nothing;
                    // unchecking the partner calls the partner's listener with false, which its
                    // isChecked guard ignores, so the pair stays exclusive without any loop.
                    radio_btn_judgeonideas.setChecked(true);
                    radio_btn_judgeonfacts.setChecked(false);
                    // Clearing both counts before adding 1 keeps them at 0 and 1 however often the
                    // user switches sides.
                    factsCount = 0;
                    ideasCount = 0;
                    ideasCount = ideasCount + 1;
                }
            }
        });

        // Mirror of the handler above for the second answer of the first question, using the
        // bottom-edge drawable instead.
        radio_btn_judgeonfacts.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    radio_btn_judgeonideas.setBackgroundColor(Color.TRANSPARENT);
                    radio_btn_judgeonideas.setTextColor(getResources().getColor(R.color.ColorWhite));

                    radio_btn_judgeonfacts.setBackground(getResources().getDrawable(R.drawable.bg_bottom));
                    radio_btn_judgeonfacts.setTextColor(getResources().getColor(R.color.ColorPurpals));

                    radio_btn_judgeonideas.setChecked(false);
                    radio_btn_judgeonfacts.setChecked(true);
                    ideasCount = 0;
                    factsCount = 0;
                    factsCount = factsCount + 1;
                }
            }
        });

        // Second question; same styling and count rules as the first.
        radio_btn_talkwith.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    radio_btn_talkwith.setBackground(getResources().getDrawable(R.drawable.bg_top));
                    radio_btn_talkwith.setTextColor(getResources().getColor(R.color.ColorPurpals));

                    radio_btn_implesubjects.setBackgroundColor(Color.TRANSPARENT);
                    radio_btn_implesubjects.setTextColor(getResources().getColor(R.color.ColorWhite));

                    radio_btn_talkwith.setChecked(true);
                    radio_btn_implesubjects.setChecked(false);
                    implesubjectsCount = 0;
                    talkwithCount = 0;
                    talkwithCount = talkwithCount + 1;
                }
            }
        });

        radio_btn_implesubjects.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    radio_btn_talkwith.setBackgroundColor(Color.TRANSPARENT);
                    radio_btn_talkwith.setTextColor(getResources().getColor(R.color.ColorWhite));

                    radio_btn_implesubjects.setBackground(getResources().getDrawable(R.drawable.bg_bottom));
                    radio_btn_implesubjects.setTextColor(getResources().getColor(R.color.ColorPurpals));

                    radio_btn_talkwith.setChecked(false);
                    radio_btn_implesubjects.setChecked(true);
                    talkwithCount = 0;
                    implesubjectsCount = 0;
                    implesubjectsCount = implesubjectsCount + 1;
                }
            }
        });

        // Third question; same styling and count rules as the first.
        radio_btn_prefertodo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    radio_btn_prefertodo.setBackground(getResources().getDrawable(R.drawable.bg_top));
                    radio_btn_prefertodo.setTextColor(getResources().getColor(R.color.ColorPurpals));

                    radio_btn_prefertorely.setBackgroundColor(Color.TRANSPARENT);
                    radio_btn_prefertorely.setTextColor(getResources().getColor(R.color.ColorWhite));

                    radio_btn_prefertodo.setChecked(true);
                    radio_btn_prefertorely.setChecked(false);
                    prefertorelyCount = 0;
                    prefertodoCount = 0;
                    prefertodoCount = prefertodoCount + 1;
                }
            }
        });

        radio_btn_prefertorely.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    radio_btn_prefertodo.setBackgroundColor(Color.TRANSPARENT);
                    radio_btn_prefertodo.setTextColor(getResources().getColor(R.color.ColorWhite));

                    radio_btn_prefertorely.setBackground(getResources().getDrawable(R.drawable.bg_bottom));
                    radio_btn_prefertorely.setTextColor(getResources().getColor(R.color.ColorPurpals));

                    radio_btn_prefertodo.setChecked(false);
                    radio_btn_prefertorely.setChecked(true);
                    prefertodoCount = 0;
                    prefertorelyCount = 0;
                    prefertorelyCount = prefertorelyCount + 1;
                }
            }
        });

        // Fourth question; same styling and count rules as the first.
        radio_btn_togetlost.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    radio_btn_togetlost.setBackground(getResources().getDrawable(R.drawable.bg_top));
                    radio_btn_togetlost.setTextColor(getResources().getColor(R.color.ColorPurpals));

                    radio_btn_provenmethods.setBackgroundColor(Color.TRANSPARENT);
                    radio_btn_provenmethods.setTextColor(getResources().getColor(R.color.ColorWhite));

                    radio_btn_togetlost.setChecked(true);
                    radio_btn_provenmethods.setChecked(false);
                    provenmethodsCount = 0;
                    togetlostCount = 0;
                    togetlostCount = togetlostCount + 1;
                }
            }
        });

        radio_btn_provenmethods.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    radio_btn_togetlost.setBackgroundColor(Color.TRANSPARENT);
                    radio_btn_togetlost.setTextColor(getResources().getColor(R.color.ColorWhite));

                    radio_btn_provenmethods.setBackground(getResources().getDrawable(R.drawable.bg_bottom));
                    radio_btn_provenmethods.setTextColor(getResources().getColor(R.color.ColorPurpals));

                    radio_btn_togetlost.setChecked(false);
                    radio_btn_provenmethods.setChecked(true);
                    togetlostCount = 0;
                    provenmethodsCount = 0;
                    provenmethodsCount = provenmethodsCount + 1;
                }
            }
        });

    }

    /**
     * Both clickable views go to onClick, which tells them apart by view id.
     */
    private void EventListeners() {
        img_back.setOnClickListener(this);
        btn_following_q2.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_back:
                Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.buttonback);
                img_back.startAnimation(animation);
                // finish is called right after the press animation starts, and
                // overridePendingTransition then sets the fade used while this screen closes.
                finish();
                overridePendingTransition(R.anim.main_faidin,R.anim.main_faidout);
                break;
            case R.id.btn_following_q2:
                Animation nextAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.buttonback);
                btn_following_q2.startAnimation(nextAnimation);
                // Each step adds the first-side count to the realist score or the second-side
                // count to the intuitive score; the unused count is 0, so the subtractions never
                // change anything. Example: base 2 and 3 with answers ideas, implesubjects,
                // prefertodo, togetlost gives 3/3, then 3/4, then 4/4, then 5/4.
                if(radio_btn_judgeonideas.isChecked()){
                    type_realist = String.valueOf(Integer.parseInt(value_realist) + ideasCount);
                    type_intuitive = String.valueOf(Integer.parseInt(value_intuitive) - factsCount);
                } else{
                    type_realist = String.valueOf(Integer.parseInt(value_realist) - ideasCount);
                    type_intuitive = String.valueOf(Integer.parseInt(value_intuitive) + factsCount);
                }

                // Each later step starts from the totals of the step before, so the order of these
                // four blocks sets which strings hold the final result.
                if(radio_btn_talkwith.isChecked()){
                    type_realist1 = String.valueOf(Integer.parseInt(type_realist) + talkwithCount);
                    type_intuitive1 = String.valueOf(Integer.parseInt(type_intuitive) - implesubjectsCount);
                } else{
                    type_realist1 = String.valueOf(Integer.parseInt(type_realist) - talkwithCount);
                    type_intuitive1 = String.valueOf(Integer.parseInt(type_intuitive) + implesubjectsCount);
                }

                if(radio_btn_prefertodo.isChecked()){
                    type_realist2 = String.valueOf(Integer.parseInt(type_realist1) + prefertodoCount);
                    type_intuitive2 = String.valueOf(Integer.parseInt(type_intuitive1) - prefertorelyCount);
                } else{
                    type_realist2 = String.valueOf(Integer.parseInt(type_realist1) - prefertodoCount);
                    type_intuitive2 = String.valueOf(Integer.parseInt(type_intuitive1) + prefertorelyCount);
                }

                if(radio_btn_togetlost.isChecked()){
                    type_realist3 = String.valueOf(Integer.parseInt(type_realist2) + togetlostCount);
                    type_intuitive3 = String.valueOf(Integer.parseInt(type_intuitive2) - provenmethodsCount);
                } else{
                    type_realist3 = String.valueOf(Integer.parseInt(type_realist2) - togetlostCount);
                    type_intuitive3 = String.valueOf(Integer.parseInt(type_intuitive2) + provenmethodsCount);
                }

                // Only a strictly higher realist total gives "S"; a tie, such as unanswered
                // questions leaving both bases equal, gives "N".
                if(Integer.parseInt(type_realist3) > Integer.parseInt(type_intuitive3)){
                    // The letter is saved before validation_on_selection runs, so it is written
                    // even when that method then shows the toast and stays on this screen.
                    AppController.getInstance().setString(Constant.i_am_person,"S");
                } else{
                    AppController.getInstance().setString(Constant.i_am_person,"N");
                }

                validation_on_selection();
                break;
        }
    }

    /**
     * Checks the four questions in order and shows one toast for the first pair with neither
     * button checked; navigation happens only when all four have an answer.
     */
    private  void validation_on_selection(){
        if(!radio_btn_judgeonideas.isChecked() && !radio_btn_judgeonfacts.isChecked()){
            Toast.makeText(context,R.string.Please_answer_all_the_questions,Toast.LENGTH_SHORT).show();
        }  else if(!radio_btn_talkwith.isChecked() && !radio_btn_implesubjects.isChecked()){
            Toast.makeText(context,R.string.Please_answer_all_the_questions,Toast.LENGTH_SHORT).show();
        } else if(!radio_btn_prefertodo.isChecked() && !radio_btn_prefertorely.isChecked()){
            Toast.makeText(context,R.string.Please_answer_all_the_questions,Toast.LENGTH_SHORT).show();
        } else if(!radio_btn_togetlost.isChecked() && !radio_btn_provenmethods.isChecked()){
            Toast.makeText(context,R.string.Please_answer_all_the_questions,Toast.LENGTH_SHORT).show();
        }else {
            // The numeric scores are not put in the intent; only the letter saved in onClick
            // carries the answers onward, along with the forwarded profile values.
            Intent intent = new Intent(this, ReactSelectPicture1Activity.class);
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
            // This screen is not finished here, so going back from the next screen returns here
            // with the choices still set.
            overridePendingTransition(R.anim.main_faidin, R.anim.main_faidout);
        }
    }
}
