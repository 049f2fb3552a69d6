package com.elneno.model_classes.religion_preference;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of religion_preference: {"message":"..."}.
 */
public class Religion_preference_response {

    @SerializedName("message")
    @Expose
    private String message;

    public String getMessage() {
        return message;
    }
}
