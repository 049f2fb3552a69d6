package com.elneno.activities;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.elneno.R;
import com.elneno.adapters.AutoCompleteAdapter;

import java.io.IOException;
import java.util.List;

/**
 * The location picker (also the one ProfileFragment opens). The address field suggests places
 * (AutoCompleteAdapter); a chosen suggestion, or the typed address on Done, is turned into
 * coordinates with Geocoder and returned with RESULT_OK:
 * "type" (TYPE_ADDRESS, never empty), "select_latitude", "select_longitude" and
 * "complete_data_type" (the address text). The back image finishes without a result.
 * MainActivity also passes "lat" and "lng"; the address search does not need them.
 */
public class LocationSelectActivity extends AppCompatActivity {

    /** The "type" of a result: a place found from an address. MainActivity acts on any non-empty type. */
    public static final String TYPE_ADDRESS = "address";

    LocationSelectActivity context;
    ImageView img_location_back;
    AutoCompleteTextView auto_location_address;
    Button btn_location_done;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_select);
        context = this;

        img_location_back = findViewById(R.id.img_location_back);
        auto_location_address = findViewById(R.id.auto_location_address);
        btn_location_done = findViewById(R.id.btn_location_done);

        auto_location_address.setAdapter(new AutoCompleteAdapter(context, android.R.layout.simple_dropdown_item_1line, android.R.id.text1));
        auto_location_address.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectAddress(String.valueOf(parent.getItemAtPosition(position)));
            }
        });

        btn_location_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectAddress(auto_location_address.getText().toString().trim());
            }
        });

        img_location_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /** Finds the address's coordinates and returns them; says so and stays when there are none. */
    private void selectAddress(String address) {
        if (address.isEmpty()) {
            Toast.makeText(context, R.string.provide_location, Toast.LENGTH_SHORT).show();
            return;
        }
        Address location = getLocationFromAddress(address);
        if (location == null) {
            Toast.makeText(context, R.string.select_location_not_found, Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("type", TYPE_ADDRESS);
        intent.putExtra("select_latitude", String.valueOf(location.getLatitude()));
        intent.putExtra("select_longitude", String.valueOf(location.getLongitude()));
        intent.putExtra("complete_data_type", address);
        setResult(RESULT_OK, intent);
        finish();
    }

    /** The first place Geocoder finds for the address, or null. */
    private Address getLocationFromAddress(String address) {
        Geocoder coder = new Geocoder(context);
        try {
            // May throw an IOException
            List<Address> addresses = coder.getFromLocationName(address, 1);
            if (addresses != null && !addresses.isEmpty() && addresses.get(0).hasLatitude() && addresses.get(0).hasLongitude()) {
                return addresses.get(0);
            }
        } catch (IOException | IllegalArgumentException e) {
            e.printStackTrace();
        }
        return null;
    }
}
