/*
 * Feeds place suggestions to an autocomplete dropdown by querying the Places autocomplete web
 * service. The Filter's performFiltering runs on a background worker, calls autocomplete with the
 * typed text and returns a list of {description, place_id} pairs. publishResults then swaps that
 * list into resultList on the main thread and notifies the view. getCount and getItem read only
 * resultList, so the dropdown is empty until the first filtering pass publishes.
 */
package com.elneno.adapters;

import android.content.Context;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AutoCompleteAdapter extends ArrayAdapter implements Filterable {

    /**
     * Each entry is {description, place_id}; null means no results, which getCount reports as 0.
     */
    private ArrayList<String[]> resultList;

    /**
     * The system property elneno.places can override this base URL; without it the public Places
     * endpoint is used.
     */
    private static final String PLACES_API_BASE = System.getProperty("elneno.places", "https://maps.googleapis.com/maps/api/place");

    private static final String TYPE_AUTOCOMPLETE = "/autocomplete";

    private static final String PLACES_DETAIL_API_BASE = "https://maps.googleapis.com/maps/api/place";

    private static final String OUT_JSON = "/json";

    public AutoCompleteAdapter(Context context, int resource, int textViewResourceId) {
        super(context, resource);

    }

    @Override
    public int getCount() {
        return resultList == null ? 0 : resultList.size();
    }

    @Override
    public String getItem(int position) {
        // Returns only the description shown in the dropdown; the place_id at index 1 stays in
        // resultList.
        return resultList.get(position)[0];
    }

    @Override
    public Filter getFilter() {

        Filter filter = new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults filterResults = new FilterResults();
                // A null constraint skips the lookup and returns results with no values and count
                // 0.
                if (constraint != null) {
                    // Retrieve the autocomplete results. The list the dropdown reads is replaced
                    // only in publishResults, on the main thread.
                    ArrayList<String[]> resultList = autocomplete(constraint.toString());

                    //Assign the data to the FilterResults
                    if (resultList != null) {
                        filterResults.values = resultList;
                        filterResults.count = resultList.size();
                    }
                }
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // With count 0 the dropdown is invalidated rather than refreshed; when no list
                // came back, resultList becomes null and getCount reports 0.
                resultList = results != null ? (ArrayList<String[]>) results.values : null;
                if (results != null && results.count > 0) {
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }
        };
        return filter;
    }

    // To autocomplete results based on the given user input
    public ArrayList<String[]> autocomplete(String input) {
        HttpURLConnection conn = null;
        StringBuilder jsonResults = new StringBuilder();
        try {
            StringBuilder sb = new StringBuilder(PLACES_API_BASE + TYPE_AUTOCOMPLETE + "/json?key=YOUR_PLACES_API_KEY");
            // The input is URL-encoded as UTF-8 so spaces and symbols survive in the query; for
            // example, "Rue de Paris" becomes "Rue+de+Paris".
            sb.append("&input=" + URLEncoder.encode(input, "utf8"));
            URL url = new URL(sb.toString());
            System.out.println("URL: " + url);
            conn = (HttpURLConnection) url.openConnection();
            InputStreamReader in = new InputStreamReader(conn.getInputStream());
            // Load the results into a StringBuilder
            int read;
            char[] buff = new char[1024];
            // Reads the response in 1024-char chunks until the end of the stream, appending only
            // the chars actually read.
            while ((read = in.read(buff)) != -1) {
                jsonResults.append(buff, 0, read);
            }
        } catch (MalformedURLException e) {
            Log.e("Error", "Error processing Places API URL", e);
            // URL or network failures return null, which performFiltering treats as no results.
            return null;
        } catch (IOException e) {
            Log.e("Error", "Error connecting to Places API", e);
            return null;
        } finally {
            // The connection is released whether the read succeeded or failed.
            if (conn != null) {
                conn.disconnect();
            }

        }
        ArrayList<String[]> resultList = null;
        // A JSONException before the loop leaves resultList null; one thrown inside the loop
        // returns the entries already parsed.
        try {
            Log.e("predictionsssssss", jsonResults.toString());
            JSONObject jsonObj = new JSONObject(jsonResults.toString());
            JSONArray predsJsonArray = jsonObj.getJSONArray("predictions");
            // Extract the Place descriptions from the results
            resultList = new ArrayList<>(predsJsonArray.length());
            for (int i = 0; i < predsJsonArray.length(); i++) {

                Log.e("results", "results " + predsJsonArray.getJSONObject(i).getString("description") + "  " + predsJsonArray.getJSONObject(i).getString("place_id"));
                String[] arr = {predsJsonArray.getJSONObject(i).getString("description"), predsJsonArray.getJSONObject(i).getString("place_id")};
                resultList.add(arr);
            }
            return resultList;
        } catch (JSONException e) {
            Log.e("Error", "Cannot process JSON results", e);
        }
        return resultList;
    }
}
