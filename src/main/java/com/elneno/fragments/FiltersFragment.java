/*
 * Shows a user's match filters (gender, religious preference, age range and distance) and sends
 * each change to the server as soon as the user makes it. onCreateView inflates the layout,
 * Installization binds the views and sets their defaults, and EventListeners then attaches the
 * listeners. These keep the current selection in fields and call one of the preference methods.
 * filters_api fetches the saved filters and writes them back into the same controls, with the
 * restoring flag keeping the religion boxes from sending while they are set. The religion and
 * filter requests share one progress dialog, which both of their callbacks and onDestroyView
 * dismiss.
 */
package com.elneno.fragments;

import android.app.ProgressDialog;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SwitchCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.elneno.retrofit.ApiFactory;
import com.elneno.R;
import com.elneno.custom_views.Checkbox_Semi_bold;
import com.elneno.custom_views.SFUI_DISPLAY_REGULAR;
import com.elneno.custom_views.Text_Semi_bold;
import com.elneno.model_classes.get_filter_data.Get_filter_data;
import com.elneno.model_classes.religion_preference.Religion_preference_response;
import com.elneno.parsar.GetAsyncSimple;
import com.elneno.retrofit.Constant;
import com.elneno.utils.AppController;

import java.util.Arrays;
import java.util.List;

import okhttp3.FormBody;

import org.florescu.android.rangeseekbar.RangeSeekBar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FiltersFragment extends Fragment {
    View view;
    FiltersFragment conetxt;
    SwitchCompat switch_male, switch_female;
    RelativeLayout relative_compatibility;
    Checkbox_Semi_bold checkbox_liberal, checkbox_traditional, checkbox_religious, checkbox_other;
    Text_Semi_bold tv_age_min, tv_age_max, tv_distance_min, tv_distance_max;
    RangeSeekBar rangeSeekBarAge;
    /**
     * Last age bounds reported by the range bar's change listener, as text; age_preference reads
     * the bar itself, not these.
     */
    String minValue = "", maxValue = "";
    ProgressDialog progressDialog;
    SeekBar seekbar_distance;
    /**
     * gender_preference holds the last code a switch chose; each religion field holds its box's
     * code ("1" to "4") while ticked and "" otherwise; distance_value holds the last distance
     * above 4 as text.
     */
    String gender_preference = "", liberal_type = "", traditional_type = "", religious_type = "", other_type = "",
            distance_value = "";
    /**
     * True only while filters_api sets the religion boxes; setChecked runs the box listeners at
     * once, on the same thread, so the flag is seen by every call it must suppress.
     */
    boolean restoring;
    SFUI_DISPLAY_REGULAR tv_totaldistance, tv_agepreferences;
    TextView dummyAdd;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.fragment_filters, container, false);
        // Installization has to come first: EventListeners uses the views it binds, and because
        // the defaults are set before any listener is attached, setting them sends nothing.
        Installization();
        EventListeners();
        return view;
    }

    private void Installization() {
        conetxt = this;
        // Not cancelable, so the dialog stays until hide_Progress dismisses it.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(getString(R.string.loading));
        progressDialog.setCancelable(false);
        switch_male = view.findViewById(R.id.switch_male);
        switch_female = view.findViewById(R.id.switch_female);
        dummyAdd = view.findViewById(R.id.dummyAdd);
        relative_compatibility = view.findViewById(R.id.relative_compatibility);
        checkbox_liberal = view.findViewById(R.id.checkbox_liberal);
        checkbox_traditional = view.findViewById(R.id.checkbox_traditional);
        checkbox_religious = view.findViewById(R.id.checkbox_religious);
        checkbox_other = view.findViewById(R.id.checkbox_other);
        rangeSeekBarAge = view.findViewById(R.id.distance_range);
        seekbar_distance = view.findViewById(R.id.seekbar_distance);
        // SRC_IN paints the purple over the bar's progress drawable, keeping only the drawable's
        // shape.
        seekbar_distance.getProgressDrawable().setColorFilter(getResources().getColor(R.color.ColorPurpals), PorterDuff.Mode.SRC_IN);
        tv_age_min = view.findViewById(R.id.tv_age_min);
        tv_age_max = view.findViewById(R.id.tv_age_max);
        tv_distance_min = view.findViewById(R.id.tv_distance_min);
        tv_distance_max = view.findViewById(R.id.tv_distance_max);
        // Ages run from 18 to 65; only the lower bound is selected explicitly, while the labels
        // show both ends.
        rangeSeekBarAge.setRangeValues(18, 65);
        rangeSeekBarAge.setSelectedMinValue(18);
        tv_age_min.setText("18");
        tv_age_max.setText("65");
        tv_distance_min.setText("5");
        // Distance runs from 0 to 500 and starts at 5, the smallest value the change listener
        // records.
        seekbar_distance.setMax(500);
        seekbar_distance.setProgress(5);
        tv_distance_max.setText("mi.");
    }

    private void EventListeners() {
        // Switching male on sends "1", which gender_preference turns into "3" when female is on
        // too; switching it off sends "2" and forces female on, so turning one switch off always
        // leaves the other on.
        switch_male.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    gender_preference = "1";
                    // This changes nothing, as the switch is already on; a CompoundButton calls
                    // its listener only on a real change, so setting an already-checked switch
                    // starts no second request.
                    switch_male.setChecked(true);
                    gender_preference(gender_preference);
                } else {
                    gender_preference = "2";
                    switch_male.setChecked(false);
                    switch_female.setChecked(true);
                    gender_preference(gender_preference);
                }
            }
        });

        // Mirror of the male switch: on sends "2", or "3" with male also on; off sends "1" and
        // forces male on.
        switch_female.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    gender_preference = "2";
                    switch_female.setChecked(true);
                    gender_preference(gender_preference);
                } else {
                    gender_preference = "1";
                    switch_female.setChecked(false);
                    switch_male.setChecked(true);
                    gender_preference(gender_preference);
                }
            }
        });

        // Each box sets its own code, then resends the whole set of ticked codes; swapping the
        // background and text colour marks its state. Example: ticking liberal while religious is
        // ticked sends "1,3".
        checkbox_liberal.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    checkbox_liberal.setBackground(getResources().getDrawable(R.drawable.bg_checkbox_purple));
                    checkbox_liberal.setTextColor(getResources().getColor(R.color.ColorWhite));
                    liberal_type = "1";
                    religion_preference_api(liberal_type, traditional_type, religious_type, other_type);
                    Log.e("value", liberal_type + "===");
                } else {
                    checkbox_liberal.setBackground(getResources().getDrawable(R.drawable.bg_checkbox_grey));
                    checkbox_liberal.setTextColor(getResources().getColor(R.color.ColorPurpals));
                    liberal_type = "";
                    religion_preference_api(liberal_type, traditional_type, religious_type, other_type);
                }
            }
        });

        // Same pattern as the liberal box, with code "2".
        checkbox_traditional.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    checkbox_traditional.setBackground(getResources().getDrawable(R.drawable.bg_checkbox_purple));
                    checkbox_traditional.setTextColor(getResources().getColor(R.color.ColorWhite));
                    traditional_type = "2";
                    religion_preference_api(liberal_type, traditional_type, religious_type, other_type);
                    Log.e("value", traditional_type + "===");
                } else {
                    checkbox_traditional.setBackground(getResources().getDrawable(R.drawable.bg_checkbox_grey));
                    checkbox_traditional.setTextColor(getResources().getColor(R.color.ColorPurpals));
                    traditional_type = "";
                    religion_preference_api(liberal_type, traditional_type, religious_type, other_type);
                }
            }
        });

        // Same pattern as the liberal box, with code "3".
        checkbox_religious.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    checkbox_religious.setBackground(getResources().getDrawable(R.drawable.bg_checkbox_purple));
                    checkbox_religious.setTextColor(getResources().getColor(R.color.ColorWhite));
                    religious_type = "3";
                    religion_preference_api(liberal_type, traditional_type, religious_type, other_type);
                    Log.e("value", religious_type + "===");
                } else {
                    checkbox_religious.setBackground(getResources().getDrawable(R.drawable.bg_checkbox_grey));
                    checkbox_religious.setTextColor(getResources().getColor(R.color.ColorPurpals));
                    religious_type = "";
                    religion_preference_api(liberal_type, traditional_type, religious_type, other_type);
                }
            }
        });

        // Same pattern as the liberal box, with code "4".
        checkbox_other.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    checkbox_other.setBackground(getResources().getDrawable(R.drawable.bg_checkbox_purple));
                    checkbox_other.setTextColor(getResources().getColor(R.color.ColorWhite));
                    other_type = "4";
                    religion_preference_api(liberal_type, traditional_type, religious_type, other_type);
                    Log.e("value", other_type + "===");
                } else {
                    checkbox_other.setBackground(getResources().getDrawable(R.drawable.bg_checkbox_grey));
                    checkbox_other.setTextColor(getResources().getColor(R.color.ColorPurpals));
                    other_type = "";
                    religion_preference_api(liberal_type, traditional_type, religious_type, other_type);
                }
            }
        });

        // Only updates the labels and fields; the server is told from the touch listener below.
        // dummyAdd shows only while the upper bound sits at 65, the top of the range, so dragging
        // it to 64 hides it.
        rangeSeekBarAge.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener() {
            @Override
            public void onRangeSeekBarValuesChanged(RangeSeekBar bar, Object minValue, Object maxValue) {
                FiltersFragment.this.minValue = String.valueOf(minValue);
                FiltersFragment.this.maxValue = String.valueOf(maxValue);
                tv_age_min.setText(String.valueOf(minValue));
                tv_age_max.setText(String.valueOf(maxValue));
                // The bounds arrive as Object and go through String.valueOf before parsing, which
                // relies on the integer range set by setRangeValues(18, 65).
                if (Integer.parseInt(String.valueOf(maxValue)) < 65) {
                    dummyAdd.setVisibility(View.GONE);
                } else {
                    dummyAdd.setVisibility(View.VISIBLE);
                }
            }
        });

        // Sends the age range once the user lifts the finger off the range bar
        rangeSeekBarAge.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                // ACTION_MASK strips the pointer-index bits so the comparison below holds whatever
                // pointer data the event carries.
                int actionCode = action & MotionEvent.ACTION_MASK;
                if (actionCode == MotionEvent.ACTION_UP) {
                    // The bar's values as they stand before it handles this touch, e.g. "25,40":
                    // the defaults or the restored filters when the change listener has not run.
                    String value = rangeSeekBarAge.getSelectedMinValue() + "," + rangeSeekBarAge.getSelectedMaxValue();
                    Log.e("value", value + "===");
                    age_preference(value);
                }
                // Returning false leaves the touch to the bar itself, so dragging still moves its
                // thumbs.
                return false;
            }
        });
        // Without this, the change listener, and so the age labels, would run only at the end of
        // a drag.
        rangeSeekBarAge.setNotifyWhileDragging(true);
        // onProgressChanged also runs when filters_api calls setProgress, so a restored distance
        // updates distance_value as well.
        seekbar_distance.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Values 0 to 4 leave the label and distance_value unchanged; restoring a null
                // distance sets the bar to 0 while the label keeps "5".
                if (i > 4) {
                    tv_distance_min.setText(String.valueOf(i));
                    distance_value = String.valueOf(i);
                }
                Log.d("distance_value" + distance_value, "==seek");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Sends only when a drag ends, with the last value above 4; if the bar has not
                // passed through a value above 4 since the listener was attached, distance_value
                // is still "".
                distance_preference(distance_value);
            }
        });
    }

    /**
     * Hands the distance as form field "distance", with the stored auth key, to GetAsyncSimple;
     * the reply is not used.
     */
    private void distance_preference(String distance_value) {
        FormBody.Builder formBuilder = new FormBody.Builder();
        formBuilder.add("distance", distance_value);
        FormBody requestBody = formBuilder.build();
        new GetAsyncSimple(getActivity(), ApiFactory.SERVER + "/elneno/public/api/distance_preference", requestBody, AppController.getInstance().getString(Constant.AUTH_KEY)) {
            @Override
            public void getValueParse(String response) {
                if (response != null) {
                    response.equalsIgnoreCase("");
                }
            }

            @Override
            public void retry() {
            }
        }.execute();
    }

    /**
     * Sends "1", "2" or "3" as form field gender_preference; the caller's code becomes "3"
     * whenever both switches are on, e.g. turning female on while male is on sends "3".
     */
    private void gender_preference(String gender_preference) {
        // Both switches on means "both genders"
        if (switch_male.isChecked() && switch_female.isChecked()) {
            gender_preference = "3";
        }
        Log.e("gender_preference:", gender_preference);
        FormBody.Builder formBuilder = new FormBody.Builder();
        formBuilder.add("gender_preference", gender_preference);
        FormBody requestBody = formBuilder.build();
        // A copy is needed because the anonymous class below may capture only effectively final
        // locals, and the parameter may be reassigned above.
        String finalGender_preference = gender_preference;
        new GetAsyncSimple(getActivity(), ApiFactory.SERVER + "/elneno/public/api/gender_preference", requestBody, AppController.getInstance().getString(Constant.AUTH_KEY)) {
            @Override
            public void getValueParse(String response) {
                if (response != null && !response.equalsIgnoreCase("")) {
                    // The code is saved locally only after a non-empty reply; filters_api reads it
                    // back to set the switches.
                    AppController.getInstance().setString(Constant.LOOKING_FOR, finalGender_preference);
                }
            }

            @Override
            public void retry() {
            }
        }.execute();
    }

    /**
     * The parameters shadow the fields, so the joining below changes only local copies and each
     * field keeps its single code.
     */
    private void religion_preference_api(String liberal_type, String traditional_type, String religious_type, String other_type) {
        // Boxes ticked by a restore send nothing: the server has the selection, and one request a
        // box, answered in any order, could leave it with a part of it.
        if (restoring) return;
        // Joins the selected types into a comma-separated list, ending up in other_type
        if (liberal_type.isEmpty()) liberal_type = "";
        // Each step carries the list so far forward: with "1", "", "3", "4", traditional becomes
        // "1", religious "1,3" and other "1,3,4". With no box ticked the result is "" and that is
        // what gets sent.
        if (!traditional_type.isEmpty()) {
            if (!liberal_type.isEmpty()) traditional_type = liberal_type + "," + traditional_type;
        } else {
            traditional_type = liberal_type;
        }
        if (!religious_type.isEmpty()) {
            if (!traditional_type.isEmpty()) religious_type = traditional_type + "," + religious_type;
        } else {
            religious_type = traditional_type;
        }
        if (!other_type.isEmpty()) {
            if (!religious_type.isEmpty()) other_type = religious_type + "," + other_type;
        } else {
            other_type = religious_type;
        }
        Log.e("value", other_type + "");
        // The dialog is shown for each request and dismissed in both callbacks, which Retrofit
        // delivers on the main thread on Android.
        show_Progress();
        AppController.getInstance().getApiFactory().getCommonApi().religion_preference_api(AppController.getInstance().getString(Constant.AUTH_KEY),
                other_type).enqueue(new Callback<Religion_preference_response>() {
            @Override
            public void onResponse(Call<Religion_preference_response> call, Response<Religion_preference_response> response) {
                hide_Progress();
                if (response.isSuccessful()) {
                    response.body().getMessage();
                }
            }

            @Override
            public void onFailure(Call<Religion_preference_response> call, Throwable t) {
                hide_Progress();
                Toast.makeText(AppController.getInstance(), R.string.internet_error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Sends the range as "min,max", e.g. "25,40", in form field age_preference; the reply is not
     * used.
     */
    private void age_preference(String value) {
        FormBody.Builder formBuilder = new FormBody.Builder();
        formBuilder.add("age_preference", value);
        FormBody requestBody = formBuilder.build();
        new GetAsyncSimple(getActivity(), ApiFactory.SERVER + "/elneno/public/api/age_preference", requestBody, AppController.getInstance().getString(Constant.AUTH_KEY)) {
            @Override
            public void getValueParse(String response) {
                if (response != null) {
                    response.equalsIgnoreCase("");
                }
            }

            @Override
            public void retry() {
            }
        }.execute();
    }

    /**
     * Loads the saved filters and writes them into the controls: distance and age from the reply,
     * the religion boxes from its codes, and the switches from the locally saved gender code.
     */
    public void filters_api() {
        show_Progress();
        AppController.getInstance().getApiFactory().getCommonApi().filters_api(AppController.getInstance().getString(Constant.AUTH_KEY)).enqueue(new Callback<Get_filter_data>() {
            @Override
            public void onResponse(Call<Get_filter_data> call, Response<Get_filter_data> response) {
                hide_Progress();
                // Nothing to restore once the screen is gone: its boxes' listeners need it.
                if (response.isSuccessful() && isAdded()) {
                    Get_filter_data resp = response.body();
                    if (resp.getData() != null) {
                        // A null distance resets the label to 5 and the bar to 0.
                        if (resp.getData().getDistance() == null) {
                            tv_distance_min.setText("5");
                            seekbar_distance.setProgress(0);
                        } else {
                            tv_distance_min.setText(String.valueOf(resp.getData().getDistance()));
                            seekbar_distance.setProgress(resp.getData().getDistance().intValue());
                        }
                    }
                    if (resp.getData() != null) {
                        if (resp.getData().getAgePreference() == null) {
                            tv_age_min.setText("18");
                            tv_age_max.setText("65");
                            rangeSeekBarAge.setSelectedMaxValue(65);
                            rangeSeekBarAge.setSelectedMinValue(18);
                        } else {
                            // Age preference comes as "min,max"
                            List<String> myList = Arrays.asList(resp.getData().getAgePreference().split("\\s*,\\s*"));
                            if (myList.size() > 1) {
                                tv_age_min.setText(myList.get(0));
                                tv_age_max.setText(myList.get(1));
                            }
                            try {
                                rangeSeekBarAge.setSelectedMaxValue(Integer.parseInt(myList.get(1)));
                                rangeSeekBarAge.setSelectedMinValue(Integer.parseInt(myList.get(0)));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // The flag covers only the box updates; the switches below are set after it is
                    // cleared.
                    restoring = true;
                    if (resp.getData() != null) {
                        if (resp.getData().getReligionPreference() == null) {
                            checkbox_liberal.setChecked(false);
                            checkbox_traditional.setChecked(false);
                            checkbox_religious.setChecked(false);
                            checkbox_other.setChecked(false);
                        } else {
                            String religionPreference = resp.getData().getReligionPreference();
                            // contains matches the digit anywhere in the text, so "1,3" ticks
                            // liberal and religious; boxes whose code is absent are not unticked
                            // here.
                            if (religionPreference.contains("1")) {
                                checkbox_liberal.setChecked(true);
                            }
                            if (religionPreference.contains("2")) {
                                checkbox_traditional.setChecked(true);
                            }
                            if (religionPreference.contains("3")) {
                                checkbox_religious.setChecked(true);
                            }
                            if (religionPreference.contains("4")) {
                                checkbox_other.setChecked(true);
                            }
                        }
                    }
                    restoring = false;
                    // Setting a switch runs its listener, which sends the gender again. In the
                    // last branch female goes on first, then male, and that second call sees both
                    // on and sends "3".
                    if (AppController.getInstance().getString(Constant.LOOKING_FOR).equals("1")) {
                        switch_male.setChecked(true);
                    } else if (AppController.getInstance().getString(Constant.LOOKING_FOR).equals("2")) {
                        switch_female.setChecked(true);
                    } else {
                        switch_female.setChecked(true);
                        switch_male.setChecked(true);
                    }
                }
            }

            @Override
            public void onFailure(Call<Get_filter_data> call, Throwable t) {
                hide_Progress();
                Toast.makeText(AppController.getInstance(), R.string.internet_error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void show_Progress() {
        progressDialog.show();
    }

    /**
     * Called from the request callbacks and from onDestroyView.
     */
    public void hide_Progress() {
        progressDialog.dismiss();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A reply that comes later finds the dialog already gone.
        hide_Progress();
    }
}
