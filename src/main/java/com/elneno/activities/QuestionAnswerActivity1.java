/*
 * Runs the second step of a personality questionnaire: four two-option questions, each nudging an
 * extroverted or introverted score received from the previous screen. Profile data and both
 * starting scores arrive as intent extras in Installization, which also wires a checked-change
 * listener per radio button so each pair stays exclusive and its counters hold 0 or 1. Pressing
 * the next button in onClick chains the four answers into final scores, saves "E" or "I" through
 * AppController under Constant.i_am_tendency, then calls validation_on_selection. That method
 * either shows a toast for an unanswered pair or opens PersonSelectPicture1Activity with the
 * profile extras.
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

/**
 * Implements View.OnClickListener itself, so EventListeners registers this activity as the click
 * handler for both the back image and the next button, and onClick tells them apart by view id.
 */
public class QuestionAnswerActivity1 extends AppCompatActivity implements View.OnClickListener{
    /**
     * Holds this activity so the anonymous listeners and the toasts in validation_on_selection can
     * use it as a Context.
     */
    QuestionAnswerActivity1 context;
    ImageView img_back,btn_following_q1;
    Radio_Button_Normal radio_btn_likepeace,radio_btn_liketoparty;
    Radio_Button_Normal radio_btn_beautonomous,radio_btn_takeinitiatives,radio_btn_liketalking,radio_btn_speakfreely;
    Radio_Button_Normal radio_btn_beingalone,radio_btn_starttheconversation;
    RadioGroup main_radioGroup1,main_radioGroup2,main_radioGroup3,main_radioGroup4;
    /**
     * These values come from intent extras in Installization and are only read again to be
     * forwarded in validation_on_selection; any extra missing from the incoming intent leaves the
     * field null, replacing the default.
     */
    String type_for_IM = "",type_for_looking_for="",get_dateofbirth_picker= " ",edit_search_address="";
    public String curent_lat = "",current_lang = "",state = "",country = "",city_name = "",curret_area="";
    String image_path="",type_tedancy_picture_A2="",type_tedancy_picture_B2 ="";
    /**
     * type_extroverted and type_introverted start as the incoming scores but are overwritten on
     * each press of the next button; the numbered copies hold the running totals after questions
     * two, three and four.
     */
    String type_extroverted  ="", type_introverted  ="",type_extroverted1  ="", type_introverted1  ="";
    String type_extroverted2  ="", type_introverted2  ="",type_extroverted3 ="", type_introverted3 ="";

    /**
     * Keeps the incoming scores untouched, so onClick always starts from them and pressing the
     * next button twice gives the same result instead of adding the answers again.
     */
    String value_extroverted,value_introverted;

    /**
     * One counter per answer; each listener zeroes both counters of its pair and then sets its own
     * to 1, so every counter is only ever 0 or 1 and at most one per pair is 1.
     */
    int likePeaceCount=0,likeToPartyCount=0,beAutonomousCount=0,takeInitiativesCount=0;
    int likeTalkingCount=0,speakFreelyCount=0,beingAloneCount=0,startConversationCount=0;
    String tadancy_incremant_value = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_answer1);
        // FLAG_LAYOUT_NO_LIMITS lets the window draw past the screen decor, such as under the
        // status bar; the version check limits it to KitKat and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
        // Installization must run before EventListeners, because it assigns the views that
        // EventListeners attaches click handlers to.
        Installization();
        EventListeners();
    }

    /**
     * Reads the incoming extras, looks up the views and gives each of the eight radio buttons a
     * listener that restyles its pair and records which option was picked.
     */
    private void Installization() {
        context = this;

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

        // Both scores must be integer text, since onClick passes them to Integer.parseInt; a
        // missing or non-numeric extra makes that call throw when the next button is pressed.
        type_extroverted = getIntent().getStringExtra("type_extroverted");
        type_introverted = getIntent().getStringExtra("type_introverted");
        value_extroverted = type_extroverted;
        value_introverted = type_introverted;


        img_back = findViewById(R.id.img_back);
        btn_following_q1 = findViewById(R.id.btn_following_q1);
        // The radio groups are looked up here but nothing else in this class reads them;
        // exclusivity within each pair is enforced by the listeners below.
        main_radioGroup1 = findViewById(R.id.main_radioGroup1);
        main_radioGroup2 = findViewById(R.id.main_radioGroup2);
        main_radioGroup3 = findViewById(R.id.main_radioGroup3);
        main_radioGroup4 = findViewById(R.id.main_radioGroup4);
        radio_btn_likepeace = findViewById(R.id.radio_btn_likepeace);
        radio_btn_liketoparty = findViewById(R.id.radio_btn_liketoparty);
        radio_btn_beautonomous = findViewById(R.id.radio_btn_beautonomous);
        radio_btn_takeinitiatives = findViewById(R.id.radio_btn_takeinitiatives);
        radio_btn_liketalking = findViewById(R.id.radio_btn_liketalking);
        radio_btn_speakfreely = findViewById(R.id.radio_btn_speakfreely);
        radio_btn_beingalone = findViewById(R.id.radio_btn_beingalone);
        radio_btn_starttheconversation = findViewById(R.id.radio_btn_starttheconversation);

        // Checking the first option of question one highlights it with the top background and
        // purple text and clears the second option to transparent with white text.
        radio_btn_likepeace.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Only the checked event does work; the unchecked event fired when the partner
                // calls setChecked(false) on this button falls through and changes nothing.
                if (b){
                    radio_btn_likepeace.setBackground(getResources().getDrawable(R.drawable.bg_top));
                    radio_btn_likepeace.setTextColor(getResources().getColor(R.color.ColorPurpals));

                    radio_btn_liketoparty.setBackgroundColor(Color.TRANSPARENT);
                    radio_btn_liketoparty.setTextColor(getResources().getColor(R.color.ColorWhite));

                    // Unchecking the partner here keeps the pair exclusive even when the buttons
                    // do not sit in one RadioGroup; checking an already checked button fires no
                    // new event, so this does not loop.
                    radio_btn_likepeace.setChecked(true);
                    radio_btn_liketoparty.setChecked(false);

                    // Resetting both counters before setting this one to 1 means switching answers
                    // back and forth never lets a counter grow past 1.
                    likeToPartyCount = 0;
                    likePeaceCount = 0;
                    likePeaceCount = likePeaceCount + 1;
                    Log.d("value","==="+likePeaceCount);
                    Log.d("value","==="+likeToPartyCount);
                }

            }
        });

        // Mirror of the listener above for the second option of question one, using the bottom
        // background so the two options read as one stacked control.
        radio_btn_liketoparty.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b){
                    radio_btn_likepeace.setBackgroundColor(Color.TRANSPARENT);
                    radio_btn_likepeace.setTextColor(getResources().getColor(R.color.ColorWhite));

                    radio_btn_liketoparty.setBackground(getResources().getDrawable(R.drawable.bg_bottom));
                    radio_btn_liketoparty.setTextColor(getResources().getColor(R.color.ColorPurpals));

                    radio_btn_likepeace.setChecked(false);
                    radio_btn_liketoparty.setChecked(true);

                    likePeaceCount = 0;
                    likeToPartyCount = 0;
                    likeToPartyCount = likeToPartyCount + 1;
                    Log.d("value","==="+likeToPartyCount);
                    Log.d("value","==="+likePeaceCount);
                }

            }
        });


        // Question two follows the same pattern: the first option gets the top background and sets
        // beAutonomousCount to 1, and the second option is cleared.
        radio_btn_beautonomous.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b){
                    radio_btn_beautonomous.setBackground(getResources().getDrawable(R.drawable.bg_top));
                    radio_btn_beautonomous.setTextColor(getResources().getColor(R.color.ColorPurpals));

                    radio_btn_takeinitiatives.setBackgroundColor(Color.TRANSPARENT);
                    radio_btn_takeinitiatives.setTextColor(getResources().getColor(R.color.ColorWhite));

                    radio_btn_beautonomous.setChecked(true);
                    radio_btn_takeinitiatives.setChecked(false);

                    // Both counters are cleared first so only the answer picked last is counted
                    // when onClick runs.
                    takeInitiativesCount= 0;
                    beAutonomousCount = 0;
                    beAutonomousCount = beAutonomousCount + 1;


                }

            }
        });

        // Second option of question two; it clears beAutonomousCount and sets takeInitiativesCount
        // to 1.
        radio_btn_takeinitiatives.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b){
                    radio_btn_beautonomous.setBackgroundColor(Color.TRANSPARENT);
                    radio_btn_beautonomous.setTextColor(getResources().getColor(R.color.ColorWhite));

                    radio_btn_takeinitiatives.setBackground(getResources().getDrawable(R.drawable.bg_bottom));
                    radio_btn_takeinitiatives.setTextColor(getResources().getColor(R.color.ColorPurpals));

                    radio_btn_takeinitiatives.setChecked(true);
                    radio_btn_beautonomous.setChecked(false);

                    beAutonomousCount = 0;
                    takeInitiativesCount = 0;
                    takeInitiativesCount = takeInitiativesCount + 1;

                }

            }
        });

        // Question three, first option: styled as the top half and sets likeTalkingCount to 1 with
        // speakFreelyCount at 0.
        radio_btn_liketalking.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b){
                    radio_btn_liketalking.setBackground(getResources().getDrawable(R.drawable.bg_top));
                    radio_btn_liketalking.setTextColor(getResources().getColor(R.color.ColorPurpals));

                    radio_btn_speakfreely.setBackgroundColor(Color.TRANSPARENT);
                    radio_btn_speakfreely.setTextColor(getResources().getColor(R.color.ColorWhite));

                    radio_btn_liketalking.setChecked(true);
                    radio_btn_speakfreely.setChecked(false);

                    speakFreelyCount = 0;
                    likeTalkingCount = 0;
                    likeTalkingCount = likeTalkingCount + 1;


                }

            }
        });

        // Question three, second option: bottom background, sets speakFreelyCount to 1 and clears
        // likeTalkingCount.
        radio_btn_speakfreely.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b){
                    radio_btn_liketalking.setBackgroundColor(Color.TRANSPARENT);
                    radio_btn_liketalking.setTextColor(getResources().getColor(R.color.ColorWhite));

                    radio_btn_speakfreely.setBackground(getResources().getDrawable(R.drawable.bg_bottom));
                    radio_btn_speakfreely.setTextColor(getResources().getColor(R.color.ColorPurpals));

                    radio_btn_liketalking.setChecked(false);
                    radio_btn_speakfreely.setChecked(true);

                    likeTalkingCount = 0;
                    speakFreelyCount = 0;
                    speakFreelyCount = speakFreelyCount + 1;

                }

            }
        });


        // Question four, first option: top background, sets beingAloneCount to 1 and clears
        // startConversationCount.
        radio_btn_beingalone.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b){
                    radio_btn_beingalone.setBackground(getResources().getDrawable(R.drawable.bg_top));
                    radio_btn_beingalone.setTextColor(getResources().getColor(R.color.ColorPurpals));

                    radio_btn_starttheconversation.setBackgroundColor(Color.TRANSPARENT);
                    radio_btn_starttheconversation.setTextColor(getResources().getColor(R.color.ColorWhite));

                    radio_btn_beingalone.setChecked(true);
                    radio_btn_starttheconversation.setChecked(false);

                    startConversationCount = 0;
                    beingAloneCount = 0;
                    beingAloneCount = beingAloneCount + 1;

                }

            }
        });

        // Question four, second option: bottom background, sets startConversationCount to 1 and
        // clears beingAloneCount.
        radio_btn_starttheconversation.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b){
                    radio_btn_beingalone.setBackgroundColor(Color.TRANSPARENT);
                    radio_btn_beingalone.setTextColor(getResources().getColor(R.color.ColorWhite));

                    radio_btn_starttheconversation.setBackground(getResources().getDrawable(R.drawable.bg_bottom));
                    radio_btn_starttheconversation.setTextColor(getResources().getColor(R.color.ColorPurpals));

                    radio_btn_starttheconversation.setChecked(true);
                    radio_btn_beingalone.setChecked(false);

                    beingAloneCount = 0;
                    startConversationCount = 0;
                    startConversationCount = startConversationCount + 1;
                }
            }
        });

    }

    /**
     * Both views route to onClick on this activity, which chooses the action from the clicked
     * view's id.
     */
    private void EventListeners() {
        btn_following_q1.setOnClickListener(this);
        img_back.setOnClickListener(this);
    }
    @Override
    public void onClick(View view) {
        Animation animation = null;

        switch (view.getId()){
            case R.id.btn_following_q1:
                // The press animation only plays on the button; the score work below runs
                // immediately, without waiting for it to finish.
                animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.buttonback);
                btn_following_q1.startAnimation(animation);


                // Because the partner counter is 0 whenever this option is checked, the net effect
                // is extroverted +1 with introverted unchanged; choosing the other option gives
                // introverted +1, and leaving the pair unanswered leaves both scores as they were.
                if (radio_btn_likepeace.isChecked()) {
                    type_extroverted = String.valueOf(Integer.parseInt(value_extroverted) + likePeaceCount);
                    type_introverted = String.valueOf(Integer.parseInt(value_introverted) - likeToPartyCount);
                    Log.d("value","==="+type_extroverted);
                    Log.d("value","==="+type_introverted);

                    } else {
                        // When the second option is checked, likePeaceCount is 0, so extroverted
                        // stays put and introverted rises by likeToPartyCount, which is 1.
                        type_extroverted = String.valueOf(Integer.parseInt(value_extroverted) - likePeaceCount);
                        type_introverted = String.valueOf(Integer.parseInt(value_introverted) + likeToPartyCount);
                    Log.d("value","==="+type_extroverted);
                    Log.d("value","==="+type_introverted);
                }

                    // Each later question reads the previous step's output, so the order of these
                    // four blocks matters; the numbered fields carry the running totals forward.
                    if (radio_btn_beautonomous.isChecked()) {
                        type_extroverted1 = String.valueOf(Integer.parseInt(type_extroverted) + beAutonomousCount);
                        type_introverted1 = String.valueOf(Integer.parseInt(type_introverted) - takeInitiativesCount);
                    Log.d("value","==="+type_extroverted1);
                    Log.d("value","==="+type_introverted1);
                    } else {
                        type_extroverted1 = String.valueOf(Integer.parseInt(type_extroverted) - beAutonomousCount);
                        type_introverted1 = String.valueOf(Integer.parseInt(type_introverted) + takeInitiativesCount);
                    Log.d("value","==="+type_extroverted1);
                    Log.d("value","==="+type_introverted1);
                }

                // Same rule for question three, starting from the totals after question two.
                if (radio_btn_liketalking.isChecked()) {
                    type_extroverted2 = String.valueOf(Integer.parseInt(type_extroverted1) + likeTalkingCount);
                    type_introverted2 = String.valueOf(Integer.parseInt(type_introverted1) - speakFreelyCount);
                    Log.d("value","==="+type_extroverted2);
                    Log.d("value","==="+type_introverted2);
                } else {
                    type_extroverted2 = String.valueOf(Integer.parseInt(type_extroverted1) - likeTalkingCount);
                    type_introverted2 = String.valueOf(Integer.parseInt(type_introverted1) + speakFreelyCount);
                    Log.d("value","==="+type_extroverted2);
                    Log.d("value","==="+type_introverted2);
                }

                // Example: starting at 2 and 1, answering first, second, second, first gives 3/1,
                // 3/2, 3/3, then 4/3 here, so "E" is stored below.
                if (radio_btn_beingalone.isChecked()) {
                    type_extroverted3 = String.valueOf(Integer.parseInt(type_extroverted2) + beingAloneCount);
                    type_introverted3 = String.valueOf(Integer.parseInt(type_introverted2) - startConversationCount);
                    Log.d("value","==="+type_extroverted3);
                    Log.d("value","==="+type_introverted3);
                } else {
                    type_extroverted3 = String.valueOf(Integer.parseInt(type_extroverted2) - beingAloneCount);
                    type_introverted3 = String.valueOf(Integer.parseInt(type_introverted2) + startConversationCount);
                    Log.d("value","==="+type_extroverted3);
                    Log.d("value","==="+type_introverted3);
                }

                // Store "E" when the extroverted score is higher, otherwise "I"
                if (Integer.parseInt(type_extroverted3) > Integer.parseInt(type_introverted3)) {
                    // A tie fails the strictly greater test and falls to the else branch, so equal
                    // scores store "I".
                    AppController.getInstance().setString(Constant.i_am_tendency,"E");
                    Log.d("grater_then","==="+type_extroverted3 +"   extroverted_value");
                } else {
                    AppController.getInstance().setString(Constant.i_am_tendency,"I");
                    Log.d("grater_then","==="+type_introverted3 +"  introverted_value");
                }

                // The tendency is written before this check, so it is saved even when an
                // unanswered pair stops navigation with a toast.
                validation_on_selection();

                break;
            // Finishes this screen with a fade transition and returns to whatever started it;
            // nothing computed here is passed back.
            case R.id.img_back:
                animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.buttonback);
                img_back.startAnimation(animation);
                finish();
                overridePendingTransition(R.anim.main_faidin, R.anim.main_faidout);
                break;
        }
    }
    /**
     * Goes forward only when each of the four pairs has one option checked; questions are checked
     * in order and only one toast is shown per press.
     */
    private void validation_on_selection() {

        if (!radio_btn_likepeace.isChecked() && !radio_btn_liketoparty.isChecked()){
            Toast.makeText(context,R.string.Please_answer_all_the_questions,Toast.LENGTH_SHORT).show();
        }else if (!radio_btn_beautonomous.isChecked() && !radio_btn_takeinitiatives.isChecked()){
            Toast.makeText(context,R.string.Please_answer_all_the_questions,Toast.LENGTH_SHORT).show();
        }else if (!radio_btn_liketalking.isChecked() && !radio_btn_speakfreely.isChecked()){
            Toast.makeText(context,R.string.Please_answer_all_the_questions,Toast.LENGTH_SHORT).show();
        }else if (!radio_btn_beingalone.isChecked() && !radio_btn_starttheconversation.isChecked()){
            Toast.makeText(context,R.string.Please_answer_all_the_questions,Toast.LENGTH_SHORT).show();
        }else {
            // Forwards the profile extras collected on earlier screens; the scores are not passed
            // on, as the result travels through AppController instead.
            Intent intent = new Intent(QuestionAnswerActivity1.this,PersonSelectPicture1Activity.class);
            intent.putExtra("get_dateofbirth_picker",get_dateofbirth_picker);
            intent.putExtra("edit_search_address",edit_search_address);
            intent.putExtra("curent_lat",curent_lat);
            intent.putExtra("current_lang",current_lang);
            intent.putExtra("city_name",city_name);
            intent.putExtra("country",country);
            intent.putExtra("type_for_IM",type_for_IM);
            intent.putExtra("type_for_looking_for",type_for_looking_for);
            intent.putExtra("image_path",image_path);
            // This activity is not finished, so pressing back on the next screen returns here with
            // the answers still selected.
            startActivity(intent);
            overridePendingTransition(R.anim.main_faidin, R.anim.main_faidout);
        }

    }
}
