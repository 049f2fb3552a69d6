/*
 * Gson fills a nested Success object from the reply's "success" key, which gives the new profile's
 * id and personality type.
 */
package com.elneno.model_classes;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of CreateProfile: {"success":{"id":5,"personality_type":"ENFP"}}.
 */
public class Create_Profile_Response {

    /**
     * This stays null when the reply has no "success" key, so check it before reading id.
     */
    @SerializedName("success")
    @Expose
    private Success success;

    public Success getSuccess() {
        return success;
    }

    public static class Success {

        /**
         * Integer rather than int, so a missing id stays null instead of becoming 0.
         */
        @SerializedName("id")
        @Expose
        private Integer id;
        @SerializedName("personality_type")
        @Expose
        private String personalityType;

        public Integer getId() {
            return id;
        }

        public String getPersonalityType() {
            return personalityType;
        }
    }
}
