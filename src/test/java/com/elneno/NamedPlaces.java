package com.elneno;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The device's geocoder for tests (use with @Config(shadows = NamedPlaces.class)): it finds the places a test
 * names with {@link #put}, as a device's geocoder service would find real ones.
 */
@Implements(Geocoder.class)
public class NamedPlaces {
    private static final Map<String, Address> places = new HashMap<>();

    public static void put(String name, double latitude, double longitude, String city, String country) {
        Address address = new Address(Locale.ENGLISH);
        address.setLatitude(latitude);
        address.setLongitude(longitude);
        address.setLocality(city);
        address.setCountryName(country);
        address.setAddressLine(0, name);
        places.put(name, address);
    }

    @Implementation
    protected List<Address> getFromLocationName(String name, int maxResults) {
        List<Address> found = new ArrayList<>();
        if (places.containsKey(name)) {
            found.add(places.get(name));
        }
        return found;
    }
}
