package com.elneno.model_classes.get_filter_data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of filters: {"data":{"distance":50,"age_preference":"18,65","religion_preference":"1,3"}}.
 * Every field may be null.
 */
public class Get_filter_data {

    @SerializedName("data")
    @Expose
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        @SerializedName("distance")
        @Expose
        private Integer distance;
        @SerializedName("age_preference")
        @Expose
        private String agePreference;
        @SerializedName("religion_preference")
        @Expose
        private String religionPreference;

        public Integer getDistance() {
            return distance;
        }

        public String getAgePreference() {
            return agePreference;
        }

        public String getReligionPreference() {
            return religionPreference;
        }
    }
}
