package com.elneno.activities;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.elneno.R;
import com.elneno.adapters.AutoCompleteAdapter;
import com.elneno.custom_views.SFUI_DISPLAY_REGULAR;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * New-profile screen, reached from SignInActivity when the account has no profile yet. It collects
 * the date of birth, the address with its coordinates, city and country, the user's gender and the
 * gender looked for, and hands them to ProfilePictureActivity as the eight string extras it reads.
 */
public class NewProfileActivity extends AppCompatActivity implements View.OnClickListener,
        DatePickerDialog.OnDateSetListener, AdapterView.OnItemClickListener {

    /**
     * The date of birth is written as day/month/year with two-digit day and month, e.g. 07/03/1995.
     */
    static final String DATE_FORMAT = "dd/MM/yyyy";

    SFUI_DISPLAY_REGULAR tv_dateofbirth;
    AutoCompleteTextView edit_search_address;
    RadioGroup radio_i_am, radio_looking_for;
    Button btn_next;
    NewProfileActivity context;
    /**
     * The chosen date, kept so the picker reopens on it. Null until a date is set.
     */
    Calendar dateOfBirth;

    /**
     * Filled when a suggestion is chosen and the Geocoder finds it. chosen_address is the text the
     * coordinates belong to; once the field no longer shows it, the address counts as not given.
     */
    String chosen_address = "", curent_lat = "", current_lang = "", city_name = "", country = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_profile);
        Installization();
        EventListeners();
    }

    private void Installization() {
        context = this;
        tv_dateofbirth = findViewById(R.id.tv_dateofbirth);
        edit_search_address = findViewById(R.id.edit_search_address);
        radio_i_am = findViewById(R.id.radio_i_am);
        radio_looking_for = findViewById(R.id.radio_looking_for);
        btn_next = findViewById(R.id.btn_next);
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/SFUI_DISPLAY_REGULAR.otf");
        btn_next.setTypeface(typeface);
        // The adapter fetches the suggestions itself, off the main thread, from its Filter. Its
        // rows are the platform's one-line list item, whose root is the TextView it fills.
        edit_search_address.setAdapter(new AutoCompleteAdapter(context, android.R.layout.simple_list_item_1, android.R.id.text1));
    }

    private void EventListeners() {
        tv_dateofbirth.setOnClickListener(this);
        edit_search_address.setOnItemClickListener(this);
        btn_next.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_dateofbirth:
                showDatePicker();
                break;
            case R.id.btn_next:
                Animation buttonAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.buttonback);
                btn_next.startAnimation(buttonAnim);
                next_validation();
                break;
        }
    }

    /**
     * Opens on the chosen date, or else on the day 18 years before today.
     */
    private void showDatePicker() {
        Calendar opening = Calendar.getInstance();
        opening.add(Calendar.YEAR, -18);
        Calendar shown = dateOfBirth != null ? dateOfBirth : opening;
        DatePickerDialog dialog = new DatePickerDialog(context, this,
                shown.get(Calendar.YEAR), shown.get(Calendar.MONTH), shown.get(Calendar.DAY_OF_MONTH));
        dialog.show();
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        // month counts from 0, as in Calendar.
        dateOfBirth = Calendar.getInstance();
        dateOfBirth.clear();
        dateOfBirth.set(year, month, dayOfMonth);
        tv_dateofbirth.setText(new SimpleDateFormat(DATE_FORMAT, Locale.US).format(dateOfBirth.getTime()));
    }

    /**
     * A suggestion was chosen: the field already shows it. The Geocoder turns it into coordinates,
     * city and country on the main thread, as ProfileFragment does.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String address = String.valueOf(parent.getItemAtPosition(position));
        chosen_address = "";
        curent_lat = "";
        current_lang = "";
        city_name = "";
        country = "";
        try {
            List<Address> addresses = new Geocoder(context).getFromLocationName(address, 1);
            if (addresses != null && !addresses.isEmpty()) {
                Address location = addresses.get(0);
                curent_lat = String.valueOf(location.getLatitude());
                current_lang = String.valueOf(location.getLongitude());
                // Either may be unknown for a place; "" is sent then, never null, since the
                // CreateProfile request is built from these strings.
                city_name = location.getLocality() != null ? location.getLocality() : "";
                country = location.getCountryName() != null ? location.getCountryName() : "";
                chosen_address = address;
            }
        } catch (IOException | IllegalArgumentException e) {
            e.printStackTrace();
        }
        if (chosen_address.isEmpty()) {
            Toast.makeText(context, R.string.provide_location, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The gender codes of FiltersFragment: "1" male, "2" female, "3" both; "" when nothing is
     * checked in the group.
     */
    private String gender_code(RadioGroup group) {
        switch (group.getCheckedRadioButtonId()) {
            case R.id.rb_i_am_male:
            case R.id.rb_looking_male:
                return "1";
            case R.id.rb_i_am_female:
            case R.id.rb_looking_female:
                return "2";
            case R.id.rb_looking_both:
                return "3";
            default:
                return "";
        }
    }

    /**
     * Goes on only when every field is given: a date, an address the Geocoder found (and still
     * shown in the field), and a choice in both groups.
     */
    private void next_validation() {
        String address = edit_search_address.getText().toString();
        String type_for_IM = gender_code(radio_i_am);
        String type_for_looking_for = gender_code(radio_looking_for);
        if (dateOfBirth == null || chosen_address.isEmpty() || !address.equals(chosen_address)
                || type_for_IM.isEmpty() || type_for_looking_for.isEmpty()) {
            Toast.makeText(context, R.string.fill_all_fields, Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(context, ProfilePictureActivity.class);
        intent.putExtra("get_dateofbirth_picker", tv_dateofbirth.getText().toString());
        intent.putExtra("edit_search_address", address);
        intent.putExtra("curent_lat", curent_lat);
        intent.putExtra("current_lang", current_lang);
        intent.putExtra("city_name", city_name);
        intent.putExtra("country", country);
        intent.putExtra("type_for_IM", type_for_IM);
        intent.putExtra("type_for_looking_for", type_for_looking_for);
        startActivity(intent);
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }
}
